/*
 * Holds one row of the leave table. newInstance looks up the serial, name, total, used and
 * available columns plus the apply view, and wires the apply click. setItemText later fills the
 * five columns each time the row is bound. Rows are meant to be created through newInstance; the
 * constructor only stores the views it is given.
 */
package in.co.welretix.cms.holder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.FragmentHandler;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.constents.PassedInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplayForLeaveHolder extends RecyclerView.ViewHolder {
    static List<CharSequence> list = new ArrayList<>();
    TextView sl_no, name, total, used, avl, apply;
    View view;

    public ApplayForLeaveHolder(View itemView, TextView sl_no, TextView name, TextView total, TextView used, TextView avl, TextView apply) {
        super(itemView);
        this.sl_no = sl_no;
        this.name = name;
        this.total = total;
        this.used = used;
        this.avl = avl;
        this.apply = apply;
    }
    public static ApplayForLeaveHolder newInstance(View itemView) {
        TextView sl_no =itemView.findViewById(R.id.sl_no);
        TextView name = itemView.findViewById(R.id.name);
        TextView total = itemView.findViewById(R.id.total);
        TextView used = itemView.findViewById(R.id.used);
        TextView avl = itemView.findViewById(R.id.avelabel);
        TextView apply= (TextView) itemView.findViewById(R.id.applay);
        // The intent carries only the TYPE tag. Every row's apply view therefore opens
        // FragmentHandler with the same tag and no hint of which leave row was tapped.
        apply.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         Intent intent=new Intent(v.getContext(), FragmentHandler.class);
                                         intent.putExtra(Constants.TYPE, PassedInfo.LEAVE_DETAIL_TO_APPLLAY_TAG);
                                         v.getContext().startActivity(intent);
                                     }
                                 });
        return new ApplayForLeaveHolder(itemView, sl_no, name, total, used, avl, apply);

    }
        /**
         * Fills only the five text columns in argument order; the apply view's text is not set
         * here.
         */
        public void setItemText(String slno,String nam,String tota,String use,String av) {
            sl_no.setText(slno);
            name.setText(nam);
            total.setText(tota);
            used.setText(use);
            avl.setText(av);
        }
}
