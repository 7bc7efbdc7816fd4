/*
 * Holds six text views for one work-order detail row in a RecyclerView. newInstance looks them up
 * by id in the row view and hands them to the constructor, and setitemtext writes six strings into
 * them on each bind, with no formatting or hiding.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class WorkOrderMoreDetailHolder extends RecyclerView.ViewHolder {

    TextView text_Keyword,text_wo_desc,text_assigento,text_user_compl_date,text_clint_compl,text_status;

    /**
     * Public, so a caller can pass views directly; newInstance is the path that finds them by id.
     */
    public WorkOrderMoreDetailHolder(View itemView,TextView text_Keyword, TextView text_wo_desc,TextView text_assigento,TextView text_user_compl_date,TextView text_clint_compl,TextView text_status) {
        super(itemView);
        this.text_Keyword = text_Keyword;
        this.text_wo_desc = text_wo_desc;
        this.text_assigento = text_assigento;
        this.text_user_compl_date = text_user_compl_date;
        this.text_clint_compl=text_clint_compl;
        this.text_status =text_status;
    }

    public static WorkOrderMoreDetailHolder newInstance(View parent) {
        // Each lookup searches only this row's view, so ids also used by other layouts do not
        // clash.
        final TextView text_KeywordText = (TextView) parent.findViewById(R.id.keyword);
        final TextView text_wo_descText = (TextView) parent.findViewById(R.id.work_order_desc);
        final TextView text_assigentoText = (TextView) parent.findViewById(R.id.assigned_to);
        final TextView text_user_compl_dateText = (TextView) parent.findViewById(R.id.user_completion_date);
        final TextView text_clint_complText = (TextView) parent.findViewById(R.id.client_completion_date);
        final TextView text_statusText = (TextView) parent.findViewById(R.id.status);


        return new WorkOrderMoreDetailHolder(parent, text_KeywordText, text_wo_descText, text_assigentoText,text_user_compl_dateText,text_clint_complText,text_statusText);
    }

    /**
     * Arguments map one to one, in order, onto the six views; each bind overwrites all of them, so
     * no stale text survives recycling.
     */
    public void setitemtext(String keywordtxt,String workorder_desc,String assign_to,String user_comp_date,String clint_comp_date,String status) {
        text_Keyword.setText(keywordtxt);
        text_wo_desc.setText(workorder_desc);
        text_assigento.setText(assign_to);
        text_user_compl_date.setText(user_comp_date);
        text_clint_compl.setText(clint_comp_date);
        text_status.setText(status);
    }

}
