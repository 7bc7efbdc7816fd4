/*
 * Binds a work-order row and wires two buttons to open detail screens for it. newInstance finds
 * five TextViews, the woid TextView and two Buttons by id, and sets the listeners before
 * constructing the holder. Each listener reads the woid view's text at click time and passes it
 * under the extra key "id". The status button opens WorkOrderTransactionDetails and the
 * order-number button opens WorkOrderMoreItemDetail.
 */
package in.co.welretix.cms.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.WorkOrderMoreItemDetail;
import in.co.welretix.cms.activity.WorkOrderTransactionDetails;

public class WorkOrderDetail extends RecyclerView.ViewHolder {

    TextView textcomp_name, textparty_name, textworkorder_date, text_fee, invoice_genrated, wo_id;
    /**
     * The order number and the status are shown on Buttons, so setitemtext sets their labels as
     * well as their text.
     */
    Button text_work_order_no, status;

    public WorkOrderDetail(View view, TextView textcomp_name, TextView textparty_name, TextView textworkorder_date,
                           TextView text_fee, TextView invoice_genrated, Button text_work_order_no, Button status, TextView wo_id) {
        super(view);
        this.textcomp_name = textcomp_name;
        this.textparty_name = textparty_name;
        this.textworkorder_date = textworkorder_date;
        this.text_fee = text_fee;
        this.invoice_genrated = invoice_genrated;
        this.wo_id=wo_id;
        this.text_work_order_no = text_work_order_no;
        this.status=status;
    }

    public static WorkOrderDetail newInstance(View view) {
        TextView compNameView = (TextView) view.findViewById(R.id.comp_name);
        TextView partyNameView = (TextView) view.findViewById(R.id.party_name);
        TextView workOrderDateView = (TextView) view.findViewById(R.id.wo_date);
        TextView feeView = (TextView) view.findViewById(R.id.fee);
        TextView invoiceGenratedView = (TextView) view.findViewById(R.id.invoice_genrated);
        // Declared final because both listeners capture it to read the id at click time.
        final TextView woIdView = (TextView) view.findViewById(R.id.woid);
        Button workOrderNoButton = (Button) view.findViewById(R.id.wo_no);
        Button statusButton = (Button)view.findViewById(R.id.button_status);
        statusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WorkOrderTransactionDetails.class);
                // getText returns a CharSequence, so this goes through the CharSequence overload
                // of putExtra. The receiving screen gets the text's own type, not a String built
                // from it.
                intent.putExtra("id",woIdView.getText());
                v.getContext().startActivity(intent);
            }
        });
        workOrderNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), WorkOrderMoreItemDetail.class);
                // Same id and same key as the status button; only the target screen differs.
                intent.putExtra("id",woIdView.getText());
                v.getContext().startActivity(intent);
            }
        });
        // The constructor takes the two buttons before woIdView, unlike the order of the lookups
        // above.
        return new WorkOrderDetail(view, compNameView, partyNameView, workOrderDateView, feeView, invoiceGenratedView,workOrderNoButton, statusButton, woIdView);
    }

    /**
     * woid must be set on every bind, since both buttons send whatever text the woid view
     * holds. The order number is shown on a Button.
     */
    public void setitemtext(String comp_nametxt, String workorder_no, String partyname, String work_order_date,
                            String fee, String status1, String invoice_genratedd, String woid) {
        textcomp_name.setText(comp_nametxt);
        text_work_order_no.setText(workorder_no);
        textparty_name.setText(partyname);
        textworkorder_date.setText(work_order_date);
        text_fee.setText(fee);
        status.setText(status1);
        invoice_genrated.setText(invoice_genratedd);
        wo_id.setText(woid);
    }
}
