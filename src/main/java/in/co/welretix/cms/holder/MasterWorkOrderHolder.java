/*
 * Holds the nine TextViews of one work-order row and fills them from strings the adapter supplies.
 * newInstance looks each view up by id once, when the row is created. The constructor stores them
 * field by field, and setitemtext writes the values in that same order, so the holder can be
 * reused for any row the adapter binds to it.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class MasterWorkOrderHolder extends RecyclerView.ViewHolder {

    /**
     * Package-private and set only in the constructor; each must be non-null before setitemtext
     * runs, or that call throws.
     */
    TextView textcomp_name, text_work_order_no, textparty_name, textworkorder_date, text_username, text_status, text_work_desc,
            text_keyword, text_userdate;

    /**
     * Parameter order must match the call in newInstance. Every view is a TextView, so a swapped
     * pair still compiles but shows data in the wrong place.
     */
    public MasterWorkOrderHolder(View view, TextView textcomp_name, TextView text_work_order_no, TextView textparty_name, TextView textworkorder_date,
                                 TextView text_username, TextView text_status, TextView text_work_desc, TextView text_keyword, TextView text_userdate) {
        super(view);
        this.textcomp_name = textcomp_name;
        this.text_work_order_no = text_work_order_no;
        this.textparty_name = textparty_name;
        this.textworkorder_date = textworkorder_date;
        this.text_username = text_username;
        this.text_status = text_status;
        this.text_work_desc = text_work_desc;
        this.text_keyword = text_keyword;
        this.text_userdate = text_userdate;
    }

    public static MasterWorkOrderHolder newInstance(View view) {
        TextView compNameView = (TextView) view.findViewById(R.id.compny_name);
        TextView workOrderNoView = (TextView) view.findViewById(R.id.work_orderno);
        TextView partyNameView = (TextView) view.findViewById(R.id.party_name);
        TextView workOrderDateView = (TextView) view.findViewById(R.id.work_order_date);
        TextView userNameView = (TextView) view.findViewById(R.id.user_name);
        TextView statusView = (TextView) view.findViewById(R.id.status);
        TextView workDescView = (TextView) view.findViewById(R.id.work_desc);
        TextView keywordView = (TextView) view.findViewById(R.id.keyword);
        TextView userDateView = (TextView) view.findViewById(R.id.user_date);
        return new MasterWorkOrderHolder(view, compNameView, workOrderNoView, partyNameView, workOrderDateView, userNameView, statusView, workDescView, keywordView, userDateView);
    }

    /**
     * Writes each argument unchanged to its view, the first to compny_name and the last to
     * user_date; nothing is parsed or formatted here.
     */
    public void setitemtext(String comp_nametxt, String workorder_no, String partyname, String work_order_date, String username, String status, String work_desc, String keyword, String userdate) {
        textcomp_name.setText(comp_nametxt);
        text_work_order_no.setText(workorder_no);
        textparty_name.setText(partyname);
        textworkorder_date.setText(work_order_date);
        text_username.setText(username);
        text_status.setText(status);
        text_work_desc.setText(work_desc);
        text_keyword.setText(keyword);
        text_userdate.setText(userdate);
    }

}
