/*
 * Holds one home-screen row showing a month and its working hours. There is no newInstance
 * factory, so the caller finds the views and passes them to the constructor.
 */
package in.co.welretix.cms.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HomeRecyclerHolder extends RecyclerView.ViewHolder {

    LinearLayout linearstatus;
    TextView textmonth, textworking_hr;

    public HomeRecyclerHolder(View itemView, LinearLayout status, TextView month, TextView working_hr) {
        super(itemView);
        this.linearstatus = status;
        this.textmonth = month;
        this.textworking_hr = working_hr;

    }

    /**
     * Writes month and hours as given; the status layout is not changed here.
     */
    public void setitemtext(String month, String working_hr) {
        this.textmonth.setText(month);
        this.textworking_hr.setText(working_hr);

    }


}
