/*
 * Holds one row of the draft work-order list. newInstance finds the party, date, assigner,
 * keyword, work-order id and number views, hooks the detail button, and setitemtext fills the
 * views for each bound row. The button reads its extras from the row's own text views when
 * clicked. It therefore always sends whatever setitemtext last wrote into this recycled row.
 */
package in.co.welretix.cms.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.DraftWorkMoreDetail;

public class DraftWorkDetailHolder extends RecyclerView.ViewHolder {
    Button button_detail,button_cancel,button_accept,button_edit;
    TextView textparty_name,textworkorder_date,textassigned_by,textkey_word,work_order_no;
    TextView wo_id;


    public DraftWorkDetailHolder(View itemView, TextView party_name, TextView workorder_date, TextView assigned_by, TextView keyword, TextView woid,Button detail,TextView work_order_no) {
        super(itemView);
        this.textparty_name=party_name;
        this.textworkorder_date=workorder_date;
        this.textassigned_by=assigned_by;
        this.textkey_word=keyword;
        this.wo_id=woid;
        this.work_order_no=work_order_no;
        this.button_cancel=button_cancel;
        this.button_accept=button_accept;
        this.button_edit=button_edit;
    }
    public static DraftWorkDetailHolder newInstance(View itemView)
    {
        TextView text_textparty_name=(TextView)itemView.findViewById(R.id.party_name);
        TextView text_textworkorder_date=(TextView)itemView.findViewById(R.id.work_order_date);
        TextView text_textassigned_by=(TextView)itemView.findViewById(R.id.assingned_by);
        TextView text_textkey_word=(TextView)itemView.findViewById(R.id.keyword);
        TextView text_wo_id=(TextView)itemView.findViewById(R.id.wo_id);
        TextView work_order_no=(TextView) itemView.findViewById(R.id.work_order_no);

        Button tv_button_detail=(Button)itemView.findViewById(R.id.detail);

        // Opens DraftWorkMoreDetail with the extras woid and text_textworkorder_date. Both are
        // turned into Strings with toString, so the receiver must read them as Strings under these
        // exact keys.
        tv_button_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(v.getContext(), DraftWorkMoreDetail.class);
                intent.putExtra("woid",text_wo_id.getText().toString());
                intent.putExtra("text_textworkorder_date",text_textworkorder_date.getText().toString());
                v.getContext().startActivity(intent);
            }
        });
        return new DraftWorkDetailHolder(itemView,text_textparty_name,text_textworkorder_date,text_textassigned_by,text_textkey_word,text_wo_id,tv_button_detail,work_order_no);

    }
    /**
     * Arguments must follow this order. wo_id lands in the view the detail button reads, so a
     * misplaced value there opens the wrong work order.
     */
    public void setitemtext(String party_name,String workorder_date,String assigned_by,String keyword,String wo_id,String work_order_no)
    {
        this.textparty_name.setText(party_name);
        this.textworkorder_date.setText(workorder_date);
        this.textassigned_by.setText(assigned_by);
        this.textkey_word.setText(keyword);
        this.wo_id.setText(wo_id);
        this.work_order_no.setText(work_order_no);
    }
}
