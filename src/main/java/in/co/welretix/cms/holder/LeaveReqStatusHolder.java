/*
 * Binds one leave request to a row. newInstance finds six TextViews and the status LinearLayout by
 * id. setItemText fills them, turning a day count of "0" into a half-day label, stripping markup
 * from the description and tinting the status layout by status.
 */
package in.co.welretix.cms.holder;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class LeaveReqStatusHolder extends RecyclerView.ViewHolder {

    TextView from_date, to_date, no_of_days, shift, desc, status;
    LinearLayout linearLayout_status;

    public LeaveReqStatusHolder(View view, TextView from_date, TextView to_date, TextView no_of_days, TextView shift, TextView desc, TextView status, LinearLayout linearLayout_status) {
        super(view);
        this.from_date = from_date;
        this.to_date = to_date;
        this.no_of_days = no_of_days;
        this.shift = shift;
        this.desc = desc;
        this.status = status;
        this.linearLayout_status = linearLayout_status;
    }

    public static LeaveReqStatusHolder newInstance(View view) {
        TextView from_dateView = (TextView) view.findViewById(R.id.from_date);
        TextView to_dateView = (TextView) view.findViewById(R.id.to_date);
        TextView no_of_daysView = (TextView) view.findViewById(R.id.no_days);
        // The shift text goes into the view with id leve_start_date.
        TextView shiftView = (TextView) view.findViewById(R.id.leve_start_date);
        TextView descView = (TextView) view.findViewById(R.id.desc);
        TextView statusView = (TextView) view.findViewById(R.id.status);
        LinearLayout linearLayout_statusView = (LinearLayout) view.findViewById(R.id.firstLayout);
        return new LeaveReqStatusHolder(view, from_dateView, to_dateView, no_of_daysView, shiftView, descView, statusView, linearLayout_statusView);
    }

    public void setItemText(String f_date, String to_datew, String no_of_day, String shiftt, String des, String statatuss) {
        from_date.setText(f_date);
        to_date.setText(to_datew);
        // The count is compared as text: "0" shows "1/2  Days", while "3" shows "3  Days". A null
        // count throws.
        if (no_of_day.equals("0")) {
            no_of_days.setText("1/2  Days");
        } else {
            no_of_days.setText(no_of_day + "  Days");
        }

        shift.setText(shiftt);
        // Html.fromHtml parses the description as HTML and toString keeps only its text, so
        // "<b>Sick</b>" shows as "Sick".
        desc.setText((Html.fromHtml(des).toString()));
        status.setText(statatuss);

        // Only "Pending" and "Approved" set a colour, compared exactly; any other status clears
        // the background the recycled row last had. A null status throws.
        if (statatuss.equals("Pending")) {
            linearLayout_status.setBackgroundColor(Color.parseColor("#FF0000"));
        } else if (statatuss.equals("Approved")) {
            linearLayout_status.setBackgroundColor(Color.parseColor("#11c0e4"));
        } else {
            linearLayout_status.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
