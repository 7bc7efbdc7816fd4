/*
 * Holds one row of a work order's transaction history. newInstance finds the user, entered-on,
 * time and remarks views in the row layout. setItemText writes the four values into them unchanged
 * each time the row is bound.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class FragmentWOTranstionHolder extends RecyclerView.ViewHolder {
    TextView user_name, enterd_on, time, remarks;

    public FragmentWOTranstionHolder(View itemView, TextView user_name, TextView enterd_on, TextView time, TextView remarks) {
        super(itemView);
        this.user_name = user_name;
        this.enterd_on = enterd_on;
        this.time = time;
        this.remarks = remarks;
    }

    public static FragmentWOTranstionHolder newInstance(View itemView) {
        TextView user_name = itemView.findViewById(R.id.user_name);
        TextView enterd_on = itemView.findViewById(R.id.enterd_on);
        TextView time = itemView.findViewById(R.id.time);
        TextView remarks = itemView.findViewById(R.id.remarks);
        return new FragmentWOTranstionHolder(itemView, user_name, enterd_on, time, remarks);

    }

    /**
     * Values are shown as given, so any date or time formatting has to happen before this call.
     */
    public void setItemText(String user_n, String enterd_o, String t, String remark) {

        user_name.setText(user_n);
        enterd_on.setText(enterd_o);
        time.setText(t);
        remarks.setText(remark);
    }
}
