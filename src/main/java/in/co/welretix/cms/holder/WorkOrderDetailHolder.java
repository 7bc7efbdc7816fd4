/*
 * Holds the views of one time-sheet entry row in a RecyclerView list. newInstance looks up each
 * view once and wires the edit button, and setitemtext then fills the row on every bind. Tapping
 * edit reads the current text of nine of the row's views into Intent extras and opens
 * UpdateTimeSheetEntery, so it sends whatever the last setitemtext call wrote. Entries with a
 * blank work-order number, or with the company text "Non Billable Work", hide the work-order and
 * party rows.
 */
package in.co.welretix.cms.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.UpdateTimeSheetEntery;

import java.io.UnsupportedEncodingException;

public class WorkOrderDetailHolder  extends RecyclerView.ViewHolder {

    private TextView textcompny_name_wo_no,textwork_description,textkeyword,textremarks,texttime,textworkorderno,textpartyname,textEdit,textWodid,textdate;
    private Button ButtonEdit;
    private LinearLayout cmp_name;
   	private LinearLayout work_order;
   	private LinearLayout party_name;

    /**
     * Private, so newInstance is the only way to build a holder, and each view lookup happens once
     * per row rather than on every bind.
     */
    private WorkOrderDetailHolder(View parent, TextView compny_name_wo_no, TextView work_description, TextView keyword, TextView remarks, TextView time,
                                 TextView workorderno,TextView partyname,LinearLayout cmp_name,LinearLayout work_order,LinearLayout party_name,Button ButtonEdit,TextView textEdit,TextView textWodid,TextView textdate) {
        super(parent);
        this.textcompny_name_wo_no = compny_name_wo_no;
        this.textwork_description = work_description;
        this.textkeyword = keyword;
        this.textremarks = remarks;
        this.texttime = time;
        this.textworkorderno = workorderno;
        this.textpartyname  =partyname;
        this.cmp_name = cmp_name;
        this.work_order = work_order;
        this.party_name = party_name;
        this.ButtonEdit = ButtonEdit;
        this.textEdit = textEdit;
        this.textWodid = textWodid;
        this.textdate = textdate;
    }

    public static WorkOrderDetailHolder newInstance(View parent) {
        final TextView compny_name_wo_noText = (TextView) parent.findViewById(R.id.compny_name_wo_no);
        final TextView work_descriptionText = (TextView) parent.findViewById(R.id.work_description);
        final TextView keywordText = (TextView) parent.findViewById(R.id.keyword);
        final TextView remarksText = (TextView) parent.findViewById(R.id.remarks);
        final TextView timeText = (TextView) parent.findViewById(R.id.time);
        final TextView Textworkorderno = (TextView) parent.findViewById(R.id.work_orderno);
        final TextView partynameText =(TextView) parent.findViewById(R.id.party_name);
        final LinearLayout cmp_name = (LinearLayout) parent.findViewById(R.id.top);
        final LinearLayout work_order = (LinearLayout) parent.findViewById(R.id.top1);
        final LinearLayout party_name = (LinearLayout) parent.findViewById(R.id.top2);
        final TextView textEdit = (TextView) parent.findViewById(R.id.isedit);
        final TextView textWodid = (TextView) parent.findViewById(R.id.wo_tid);
        final TextView textdate = (TextView) parent.findViewById(R.id.date);

        Button Edit = (Button) parent.findViewById(R.id.Edite_detail);
        // The listener captures the local view references, not their values, and reads the text at
        // click time, so a recycled row sends its current entry and not the one it was created
        // with.
        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(view.getContext(),UpdateTimeSheetEntery.class);
                // These key strings are the names the opened activity must use to read each value
                // back; the isedit text is not sent.
                intent.putExtra("compny_name_wo_noText",compny_name_wo_noText.getText().toString());
                intent.putExtra("work_descriptionText",work_descriptionText.getText().toString());
                intent.putExtra("keywordText",keywordText.getText().toString());
                intent.putExtra("remarksText",remarksText.getText().toString());
                intent.putExtra("timeText",timeText.getText().toString());
                intent.putExtra("Textworkorderno",Textworkorderno.getText().toString());
                intent.putExtra("partynameText",partynameText.getText().toString());
                intent.putExtra("textWodid1",textWodid.getText().toString());
                intent.putExtra("textdate1",textdate.getText().toString());
                view.getContext().startActivity(intent);
            }
        });
        return new WorkOrderDetailHolder(parent, compny_name_wo_noText, work_descriptionText, keywordText, remarksText, timeText,Textworkorderno, partynameText, cmp_name, work_order, party_name, Edit, textEdit, textWodid, textdate);
    }

    /**
     * Call on every bind, because each branch below resets what an earlier entry may have left.
     * comp_txt must not be null, since equals is called on it; work_o_no may be null.
     */
    public void setitemtext(String comp_txt,String work_dic,String keyord_,String remarks_,String time_,String work_o_no,String party,String isedit,String wo_did,String datee) throws UnsupportedEncodingException {


        textcompny_name_wo_no.setText(comp_txt);
        textwork_description.setText(work_dic);
        textkeyword.setText(keyord_);
        // fromHtml parses markup and toString drops the styling, so "<b>Done</b> &amp; checked"
        // shows as "Done & checked".
        textremarks.setText( Html.fromHtml(remarks_).toString());
        texttime.setText(time_);
        textworkorderno.setText(work_o_no);
        textpartyname.setText(party);
        // Storing the flag in a view keeps it with the row for the visibility check below.
        textEdit.setText(isedit);
        textWodid.setText(wo_did);
        textdate.setText(datee);
        // The edit flag is read back from the view rather than from isedit. Any value other than
        // "1" hides the button, which a recycled row may still show.
        if(textEdit.getText().toString().equals("1")){
            ButtonEdit.setVisibility(View.VISIBLE);
        } else {
            ButtonEdit.setVisibility(View.GONE);
        }
        // A recycled row may have hidden these for a non-billable entry.
        work_order.setVisibility(View.VISIBLE);
        party_name.setVisibility(View.VISIBLE);
        // Exact, case-sensitive match. The setText below writes the same text again, so the
        // visible effect is only the hidden rows.
        if( comp_txt.equals("Non Billable Work"))
        {

            work_order.setVisibility(View.GONE);
            party_name.setVisibility(View.GONE);
	        textcompny_name_wo_no.setText("Non Billable Work");
    	}

        // Independent of the company check: an order number of null, "" or "  " hides both rows
        // and replaces the company text with the label even when comp_txt named a company.
        if(work_o_no == null || work_o_no.trim().equals("")){
        	work_order.setVisibility(View.GONE);
	        party_name.setVisibility(View.GONE);
	        textcompny_name_wo_no.setText("Non Billable Work");
        }


    }
}
