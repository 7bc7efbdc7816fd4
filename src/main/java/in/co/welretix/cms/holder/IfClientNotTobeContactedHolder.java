/*
 * Caches a row's two TextViews so an adapter can fill them on each bind without another lookup:
 * newInstance finds them by id in the row view, and setItemText writes the two strings into them.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class IfClientNotTobeContactedHolder extends RecyclerView.ViewHolder {

    TextView use_Name, Email_ID;

    public IfClientNotTobeContactedHolder(View view, TextView use_Name, TextView Email_ID) {
        super(view);
        this.use_Name = use_Name;
        this.Email_ID = Email_ID;
    }

    public static IfClientNotTobeContactedHolder newInstance(View view) {
        TextView use_NameView = (TextView) view.findViewById(R.id.User_Name);
        TextView Email_IDView = (TextView) view.findViewById(R.id.Email_ID);
        return new IfClientNotTobeContactedHolder(view, use_NameView, Email_IDView);
    }

    /**
     * The second argument is written into the view with id Email_ID, exactly as passed.
     */
    public void setItemText(String name, String mob_no) {
        use_Name.setText(name);
        Email_ID.setText(mob_no);
    }
}
