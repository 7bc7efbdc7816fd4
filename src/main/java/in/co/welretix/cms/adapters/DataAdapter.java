/*
 * Adapts a list of HashMap rows to a RecyclerView with paging by scroll. A null entry renders as a
 * progress row, and any other entry renders as a daily attendance row. When the list uses a
 * LinearLayoutManager, a scroll listener calls onLoadMore near the end, then blocks further calls
 * until setLoaded. Bound rows are blue, turn red on Sunday, and turn orange on other days when
 * INTIME is empty.
 */
package in.co.welretix.cms.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import in.co.welretix.cms.R;
import in.co.welretix.cms.holder.PunchAttendanceHolder;
import in.co.welretix.cms.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class DataAdapter extends RecyclerView.Adapter {
    private static final String TAG = DataAdapter.class.getSimpleName();
    private final int VIEW_ITEM = 1;
    private int VIEW_PROG = 0;
    private final int type;
    /**
     * Number of items from the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until the caller calls setLoaded.
     */
    private boolean loading;
    private Context context;
    private OnLoadMoreListener onLoadMoreListener;
    LinearLayout linearLayout, datamain;
    private ArrayList<HashMap<String, String>> dealerList;

    public DataAdapter(final ArrayList<HashMap<String, String>> dealerList, RecyclerView recyclerView, int type) {
        this.dealerList = dealerList;
        this.type = type;
        // GridLayoutManager extends LinearLayoutManager, so grids also get the scroll listener;
        // other layout managers get no paging.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // With 20 items and last visible position 15, 20 <= 15+5 triggers a
                            // load; at position 14, 20 <= 19 does not.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so later scrolls do
                                // nothing until setLoaded.
                                loading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        VIEW_PROG=0;
        // A null entry selects the progress layout; any other entry selects the item layout.
        return dealerList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh = null;
        context = parent.getContext();
        View v;
        if (viewType == VIEW_ITEM) {
            // Both branches inflate the same layout and holder, so type has no visible effect
            // here.
            switch (type) {

                case 0:
                    v = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.attendance_daliy_report_item, parent, false);
                    vh = PunchAttendanceHolder.newInstance(v);
                    break;


                default:
                    v = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.attendance_daliy_report_item, parent, false);
                    vh = PunchAttendanceHolder.newInstance(v);
                    break;


            }
        } else if (viewType == VIEW_PROG) {

            v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        // Progress rows need no binding and fall through.
        if (holder instanceof PunchAttendanceHolder) {
            HashMap<String, String> home = dealerList.get(position);

            ((PunchAttendanceHolder) holder)
                    .setitemtext(home.get("AttendanceDATEDis"), home.get("INTIME"), home.get("OUTTIME"), home.get("TotalTime"), home.get("DaysName"));
            View rootview=((PunchAttendanceHolder) holder).itemView.findViewById(R.id.maindata);
            // Colours apply in order, each overriding the last. A Sunday with empty INTIME stays
            // red, because the orange check excludes Sunday.
            rootview.setBackgroundColor(Color.parseColor("#00ADD8"));
           if(home.get("DaysName").equals("Sunday"))
           {
               rootview.setBackgroundColor(Color.parseColor("#DD4C39"));

           }

          if(home.get("INTIME").equals("")&&!home.get("DaysName").equals("Sunday")){
              rootview.setBackgroundColor(Color.parseColor("#F39C11"));

          }
        }
    }

    /**
     * Must be called after each load finishes, or onLoadMore never fires again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public int getItemCount() {
        return dealerList.size();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Holder for the spinner row shown for null entries. Its bar comes from progressBar1 in
     * progress_item.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }

        @Override
        public void onClick(View v) {

            Log.d(TAG, "On click Event");
        }
    }

}
