/*
 * Binds an open work order to a row and makes the row launch two screens. newInstance looks up ten
 * TextViews, a FrameLayout and an ImageButton by id and attaches click listeners before the holder
 * exists. The listeners read the views' text at click time, so they send whatever the latest
 * setitemtext call wrote. Tapping the frame opens OpenWOMoreDetail with every shown field; tapping
 * the button opens FillTimeSheet with only the wo_did text.
 */
package in.co.welretix.cms.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.FillTimeSheet;
import in.co.welretix.cms.activity.OpenWOMoreDetail;

public class OpenWorkOrderHolder extends RecyclerView.ViewHolder {

    TextView textparty_name, text_work_order_no, text_work_desc, wo_did, wo_date, compy_name, assigned_by, status, keyword, our_target_date;
    FrameLayout frameLayout;
    ImageButton fillTimesheet;

    /**
     * The argument order differs from the field declarations: the ImageButton and FrameLayout come
     * between wo_did and wo_date, and newInstance must pass them in that order.
     */
    public OpenWorkOrderHolder(View view, TextView textparty_name, TextView text_work_order_no,
                               TextView text_work_desc, TextView wo_did, ImageButton fillTimesheet, FrameLayout frameLayout,
                               TextView wo_date, TextView compy_name, TextView assigned_by, TextView status, TextView keyword, TextView our_target_date) {
        super(view);
        this.textparty_name = textparty_name;
        this.text_work_order_no = text_work_order_no;
        this.text_work_desc = text_work_desc;
        this.fillTimesheet = fillTimesheet;
        this.wo_did = wo_did;
        this.frameLayout = frameLayout;
        this.wo_date = wo_date;
        this.compy_name = compy_name;
        this.assigned_by = assigned_by;
        this.status = status;
        this.keyword = keyword;
        this.our_target_date = our_target_date;
    }

    /**
     * The click listeners below capture these local views rather than holder fields, so they work
     * before the holder is constructed.
     */
    public static OpenWorkOrderHolder newInstance(View view) {
        TextView partyNameView = (TextView) view.findViewById(R.id.party_name);
        final TextView workOrderNoView = (TextView) view.findViewById(R.id.wo_no);
        final TextView workDescView = (TextView) view.findViewById(R.id.work_desc);
        final TextView woDidView = (TextView) view.findViewById(R.id.wo_did);
        final FrameLayout frameLayoutView = (FrameLayout) view.findViewById(R.id.frame_tv);
        final ImageButton fillTimesheetView = (ImageButton) view.findViewById(R.id.imgButton_filltime);
        final TextView woDateView = (TextView) view.findViewById(R.id.wo_date);
        final TextView compNameView = (TextView) view.findViewById(R.id.comp_name);
        final TextView assignedByView = (TextView) view.findViewById(R.id.assigned_by);
        final TextView statusView = (TextView) view.findViewById(R.id.status);
        final TextView keywordView = (TextView) view.findViewById(R.id.keyword);
        final TextView ourTargetDateView = (TextView) view.findViewById(R.id.our_target_date);

        // Each extra is the view's current text as a String under the key shown. The receiving
        // screen must read the same keys, for example the description under "Remarks" and the
        // target date under "OurTarget".
        frameLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(v.getContext(), OpenWOMoreDetail.class);
                i.putExtra("wo_OrderNo", workOrderNoView.getText().toString());
                i.putExtra("companyname", compNameView.getText().toString());
                i.putExtra("Wo_Date", woDateView.getText().toString());
                i.putExtra("AssignBy", assignedByView.getText().toString());
                i.putExtra("status", statusView.getText().toString());
                i.putExtra("Keyword", keywordView.getText().toString());
                i.putExtra("Remarks", workDescView.getText().toString());
                i.putExtra("OurTarget", ourTargetDateView.getText().toString());
                i.putExtra("partyname", partyNameView.getText().toString());
                i.putExtra("WODID", woDidView.getText().toString());
                // Started from the tapped view's context, which is the context the row was
                // inflated with.
                v.getContext().startActivity(i);
            }
        });

        // The timesheet screen receives only the id read from wo_did. If a row is bound with an
        // empty id, an empty string is sent.
        fillTimesheetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), FillTimeSheet.class);
                intent.putExtra("wo_did", woDidView.getText().toString());
                v.getContext().startActivity(intent);
            }
        });

        return new OpenWorkOrderHolder(view, partyNameView, workOrderNoView, workDescView, woDidView, fillTimesheetView, frameLayoutView, woDateView, compNameView, assignedByView, statusView, keywordView, ourTargetDateView);
    }

    /**
     * did must be set on every bind, because both click handlers read wo_did and the timesheet
     * button sends nothing else.
     */
    public void setitemtext(String partyname_text, String workorder_no, String desc, String did, String WO_Date,
                            String COMP_NAME, String ASSingd_by, String STAtus, String KEYWORd, String OURTarget_date) {
        textparty_name.setText(partyname_text);
        text_work_order_no.setText(workorder_no);
        text_work_desc.setText(desc);
        wo_did.setText(did);
        wo_date.setText(WO_Date);
        compy_name.setText(COMP_NAME);
        assigned_by.setText(ASSingd_by);
        status.setText(STAtus);
        keyword.setText(KEYWORd);
        our_target_date.setText(OURTarget_date);
    }
}
