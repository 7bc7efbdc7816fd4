/*
 * Holds five text views for one work-order transaction row in a RecyclerView. newInstance finds
 * them by id in the row view, and setitemtext writes five strings into them in argument order on
 * every bind.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class WorkOrderTransactionDetailsHolder extends RecyclerView.ViewHolder {

    TextView text_transaction_user_name,text_key_word,text_entered_on,text_time,text_remark;

    /**
     * Public, so views can also be supplied directly instead of found through newInstance.
     */
    public WorkOrderTransactionDetailsHolder(View itemView,TextView text_transaction_user_name, TextView text_key_word,TextView text_entered_on,TextView text_time,TextView text_remark) {
        super(itemView);
        this.text_transaction_user_name = text_transaction_user_name;
        this.text_key_word = text_key_word;
        this.text_entered_on = text_entered_on;
        this.text_time = text_time;
        this.text_remark =text_remark;

    }

    public static WorkOrderTransactionDetailsHolder newInstance(View parent) {
        final TextView text_transaction_user_nameText = (TextView) parent.findViewById(R.id.transaction_user_name);
        final TextView text_key_wordText = (TextView) parent.findViewById(R.id.key_word);
        final TextView text_entered_onText = (TextView) parent.findViewById(R.id.entered_on);
        // This id also appears in another row layout; the lookup is scoped to this parent, so only
        // this row's view is found.
        final TextView text_timeText = (TextView) parent.findViewById(R.id.time);
        final TextView text_remarkText = (TextView) parent.findViewById(R.id.remark);

        return new WorkOrderTransactionDetailsHolder(parent, text_transaction_user_nameText, text_key_wordText, text_entered_onText,text_timeText,text_remarkText);
    }

    /**
     * All five views are overwritten on each call, so a recycled row never keeps an earlier
     * transaction's text.
     */
    public void setitemtext(String text_transaction_user_nameText,String text_key_wordText,String text_entered_onText,String text_timeText,String text_remarkText) {
        text_transaction_user_name.setText(text_transaction_user_nameText);
        text_key_word.setText(text_key_wordText);
        text_entered_on.setText(text_entered_onText);
        text_time.setText(text_timeText);
        text_remark.setText(text_remarkText);

    }
}
