/*
 * Holds the four TextViews of a consultant row so an adapter can look them up once and refill them
 * on each bind. newInstance finds them by id and hands them to the constructor, which only stores
 * them. setItemText then writes the strings into them.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class IfOutsideConsultantInvolvedHolder extends RecyclerView.ViewHolder {

    TextView Out_Side_Consultant_Name, Email_ID_Mobile_No, Scope, Fee;

    public IfOutsideConsultantInvolvedHolder(View view, TextView Out_Side_Consultant_Name, TextView Email_ID_Mobile_No, TextView Scope, TextView Fee) {
        super(view);
        this.Out_Side_Consultant_Name = Out_Side_Consultant_Name;
        this.Email_ID_Mobile_No = Email_ID_Mobile_No;
        this.Scope = Scope;
        this.Fee = Fee;
    }

    /**
     * findViewById returns null when the layout has no view with that id; the matching field is
     * then null and its setText call in setItemText throws.
     */
    public static IfOutsideConsultantInvolvedHolder newInstance(View view) {
        TextView Out_Side_Consultant_NameView = (TextView) view.findViewById(R.id.Out_Side_Consultant_Name);
        TextView Email_ID_Mobile_NoView = (TextView) view.findViewById(R.id.Email_ID_Mobile_No);
        TextView ScopeView = (TextView) view.findViewById(R.id.Scope);
        TextView FeeView = (TextView) view.findViewById(R.id.Fee);
        return new IfOutsideConsultantInvolvedHolder(view, Out_Side_Consultant_NameView, Email_ID_Mobile_NoView, ScopeView, FeeView);
    }

    /**
     * Arguments go in order to the name, Email_ID_Mobile_No, Scope and Fee views; the fee is shown
     * as passed, with no number formatting.
     */
    public void setItemText(String name, String mob_no, String scope, String fee) {
        Out_Side_Consultant_Name.setText(name);
        Email_ID_Mobile_No.setText(mob_no);
        Scope.setText(scope);
        Fee.setText(fee);
    }
}
