/*
 * Holds four TextViews for a row showing a date, an in-time, an out-time and a total. They are
 * looked up by id once in newInstance and filled by setItemText each time the adapter binds the
 * row.
 */
package in.co.welretix.cms.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class RecyclerItemViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = RecyclerItemViewHolder.class.getSimpleName();
    /**
     * Final, so a holder always writes to the same views it was built with.
     */
    private final TextView date, intime, outtime, totaltime;
    private final Context context;

    public RecyclerItemViewHolder(View view, TextView date, TextView intime, TextView outtime, TextView totaltime) {
        super(view);
        this.date = date;
        this.intime = intime;
        this.outtime = outtime;
        this.totaltime = totaltime;
        this.context = view.getContext();
    }

    public static RecyclerItemViewHolder newInstance(View view) {
        TextView dateView = (TextView) view.findViewById(R.id.tv_date);
        TextView intimeView = (TextView) view.findViewById(R.id.tv_intime);
        TextView outtimeView = (TextView) view.findViewById(R.id.tv_outtime);
        TextView totaltimeView = (TextView) view.findViewById(R.id.tv_totaltime);
        return new RecyclerItemViewHolder(view, dateView, intimeView, outtimeView, totaltimeView);
    }


    /**
     * Writes the four strings unchanged, in order, to tv_date, tv_intime, tv_outtime and
     * tv_totaltime.
     */
    public void setItemText(String d, String in,String out,String total) {
        date.setText(d);
        intime.setText(in);
        outtime.setText(out);
        totaltime.setText(total);
    }
}
