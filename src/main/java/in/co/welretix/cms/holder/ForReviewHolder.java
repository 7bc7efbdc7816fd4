/*
 * Holds one row of the work orders sent for review. newInstance finds twelve text views and the
 * action button in the row layout, hooks the button, and setitemtext writes thirteen values into
 * them each time the row is bound. The button sends this row's wo_did value, read from its text
 * view when clicked, to WorkOrderCheckAndReassign. Which entry opens therefore depends on what
 * setitemtext last wrote into this recycled row.
 */
package in.co.welretix.cms.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.WorkOrderCheckAndReassign;

public class ForReviewHolder extends RecyclerView.ViewHolder {
    TextView textcomp_name,text_work_order_no,textparty_name,textworkorder_date,textassigned_by,text_status,textkey_word,textwork_remarks,
            text_last_entry_date,text_review_sent_by,text_action,wo_id,wo_did;
    Button button_action;
    public ForReviewHolder(View itemView, TextView comp_name, TextView work_order_no, TextView party_name, TextView workorder_date, TextView assigned_by, TextView status, TextView keyword, TextView work_remarks, TextView last_entry_date, TextView review_sent_by, Button action, TextView wo_id,TextView wo_did) {
        super(itemView);
        this.textcomp_name=comp_name;
        this.text_work_order_no=work_order_no;
        this.textparty_name=party_name;
        this.textworkorder_date=workorder_date;
        this.textassigned_by=assigned_by;
        this.text_status=status;
        this.textkey_word=keyword;
        this.textwork_remarks=work_remarks;
        this.text_last_entry_date=last_entry_date;
        this.text_review_sent_by=review_sent_by;
        // text_action holds the action Button, which is a TextView subclass. The action string
        // given to setitemtext therefore becomes the button's label.
        this.text_action=action;
        this.wo_id=wo_id;
        this.wo_did=wo_did;

    }
    public static ForReviewHolder newInstance(View itemView)
    {
        TextView textcomp_nameText =(TextView)itemView.findViewById(R.id.compny_name);
        TextView text_work_order_noText=(TextView)itemView.findViewById(R.id.work_orderno);
        TextView textparty_nameText=(TextView)itemView.findViewById(R.id.party_name);
        TextView textworkorder_dateText=(TextView)itemView.findViewById(R.id.work_order_date);
        TextView textassigned_byText=(TextView)itemView.findViewById(R.id.assigned_by);
        TextView text_statusText=(TextView)itemView.findViewById(R.id.status);
        TextView textkey_wordText=(TextView)itemView.findViewById(R.id.keyword);
        // This view is stored as textwork_remarks, so the work_remarks argument of setitemtext is
        // what appears in the work_desc view.
        TextView text_work_desc=(TextView)itemView.findViewById(R.id.work_desc);
        TextView text_Last_entery_date=(TextView)itemView.findViewById(R.id.last_entry_date);
        TextView textreview_sent_by=(TextView)itemView.findViewById(R.id.review_sent_by);
        Button textaction=(Button) itemView.findViewById(R.id.action);
        TextView text_woid=(TextView)itemView.findViewById(R.id.wo_id);
        TextView text_wodid=(TextView)itemView.findViewById(R.id.wo_did);
        textaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(),WorkOrderCheckAndReassign.class);
                // getText returns a CharSequence, so the extra is stored through the CharSequence
                // overload of putExtra rather than as a String, under the key wo_did.
                intent.putExtra("wo_did",text_wodid.getText());
                v.getContext().startActivity(intent);
            }
        });
        return new ForReviewHolder(itemView,textcomp_nameText,text_work_order_noText,textparty_nameText,textworkorder_dateText,textassigned_byText,text_statusText,textkey_wordText,text_work_desc,text_Last_entery_date,textreview_sent_by,textaction,text_woid,text_wodid);
    }
    /**
     * Thirteen strings in fixed order, each going to the view stored for it in the constructor.
     * Swapping two arguments shows each in the other's place, and a wrong wo_did sends the action
     * button to the wrong entry.
     */
    public void setitemtext(String comp_name,String work_order_no,String party_name,String workorder_date,String assigned_by,String status,String keyword,String work_remarks,String last_entry_date,String review_sent_by,String action,String wo_id,String wo_did)
    {
        this.textcomp_name.setText(comp_name);
        this.text_work_order_no.setText(work_order_no);
        this.textparty_name.setText(party_name);
        this.textworkorder_date.setText(workorder_date);
        this.textassigned_by.setText(assigned_by);
        this.text_status.setText(status);
        this.textkey_word.setText(keyword);
        this.textwork_remarks.setText(work_remarks);
        this.text_last_entry_date.setText(last_entry_date);
        this.text_review_sent_by.setText(review_sent_by);
        this.text_action.setText(action);
        this.wo_id.setText(wo_id);
        this.wo_did.setText(wo_did);
    }
}
