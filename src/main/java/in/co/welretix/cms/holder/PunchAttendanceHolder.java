/*
 * Shows a date and a day name in a row and colours the row by attendance. newInstance finds the
 * two TextViews and the date_day_main layout. setitemtext picks the layout's background from the
 * in-time and the day name.
 */
package in.co.welretix.cms.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class PunchAttendanceHolder extends RecyclerView.ViewHolder {

        Context context;
        TextView textdate, textDaysName;
        LinearLayout linearLayout;

        public PunchAttendanceHolder(View view, TextView tdate, TextView tday,LinearLayout linearLayout) {
            super(view);
            this.textdate = tdate;
            this.textDaysName = tday;
            this.linearLayout=linearLayout;
            // Context is taken from the row view at construction.
            this.context=view.getContext();
        }

        public static PunchAttendanceHolder newInstance(View view) {
            TextView dateView = (TextView) view.findViewById(R.id.date);
            TextView dayView = (TextView) view.findViewById(R.id.day);
            LinearLayout dateDayMainLayout = (LinearLayout)view.findViewById(R.id.date_day_main);
            return new PunchAttendanceHolder(view, dateView, dayView,dateDayMainLayout);
        }


    /**
     * The day is compared exactly with "Sunday", and a Sunday always gets the second colour,
     * whether or not an in-time exists. Any other day with an empty in-time gets the first colour,
     * and the rest get the third. A null in or day throws.
     */
    public void setitemtext(String d, String in, String out,String total,String day) {
            textdate.setText(d);
            textDaysName.setText(day);
            if(in.equals("") && !day.equals("Sunday")){
                linearLayout.setBackgroundColor(Color.parseColor("#F39C11"));
            }
            else if(day.equals("Sunday")){
                linearLayout.setBackgroundColor(Color.parseColor("#DD4C39"));
            }
            else {
                linearLayout.setBackgroundColor(Color.parseColor("#00C0EF"));
            }
        }
    }
