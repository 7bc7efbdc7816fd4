/*
 * Binds a list of ItemObjact to rows of the notification_item layout. Each holder looks up its
 * three text views once, and binding copies the item's title, description and date-time into them.
 * The list is kept by reference, so changes the caller makes to it show only after the adapter is
 * notified.
 */
package in.co.welretix.cms.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.objacts.ItemObjact;

import java.util.List;

/**
 * One row a notification: its title, description and date-time.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    /**
     * Read on every bind and count, never copied.
     */
    private List<ItemObjact> notificationList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, desc, dateTime;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            desc = (TextView) view.findViewById(R.id.desc);
            dateTime = (TextView) view.findViewById(R.id.date_time);
        }
    }

    public NotificationAdapter(List<ItemObjact> notificationList) {
        this.notificationList = notificationList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the row's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ItemObjact itemObjact = notificationList.get(position);
        holder.title.setText(itemObjact.getM_title());
        holder.desc.setText(itemObjact.getM_desc());
        holder.dateTime.setText(itemObjact.getM_dateTime());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }
}
