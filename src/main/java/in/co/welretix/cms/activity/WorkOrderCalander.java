/*
 * Shows a calendar and, below it, the signed-in user's time entries for the selected date.
 * Connectivity is checked once in onCreate: online builds the calendar and the list, while offline
 * swaps in a no-internet layout with a settings button. Returning from settings recreates the
 * activity so the check runs again. downloadList sends dateselect and the user token through
 * RowsRequest and hands the rows to a RecyclerViewAdapter, showing the no-data panel when the
 * answer is empty.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.function.RowsRequest;
import in.co.welretix.cms.utils.PreferencesClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Time sheet calendar: the signed-in user's time entries of the tapped date, today at start.
 */
public class WorkOrderCalander extends AppCompatActivity {
    RecyclerView mRecyclerView;
    RelativeLayout nodata;
    CustomCalendarView calendarView;
    ConnectionDetector cd;
    /**
     * Set once in onCreate. onResume loads only when it is true, so the offline layout, which has
     * no list views, never triggers a download.
     */
    boolean isInternetPresent;
    ProgressDialog pd;
    PreferencesClass preferencesClass;
    /**
     * Starts as today's date when the activity is constructed; for example, the fifth of March
     * gives "05-03-" followed by the year.
     */
    String dateselect = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_order_calander);
        preferencesClass = new PreferencesClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        if (isInternetPresent) {
            defineViews();
            defineToolbaranoiternate();
        } else {
            // Replaces the layout set above, so the calendar views are never looked up offline.
            setContentView(R.layout.no_internet_connection);
            TextView textView = (TextView) findViewById(R.id.no_internet);
            if (textView != null) textView.setText(R.string.no_internet);
            Button btSetting = (Button) findViewById(R.id.setting_button);
            assert btSetting != null;
            defineToolbaranoiternate();
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is the one onActivityResult watches for.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    private void defineViews() {
        nodata = (RelativeLayout) findViewById(R.id.no_relativelayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A one-column grid, so each entry takes a full row.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        calendarView = (CustomCalendarView) findViewById(R.id.calendar_view);
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        // Opens the calendar on the current month.
        calendarView.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // Only a tapped date changes dateselect. Changing the month does nothing, so the
                // list keeps showing the last selected date.
                dateselect = new SimpleDateFormat("dd-MM-yyyy").format(date);
                downloadList(0);
            }

            @Override
            public void onMonthChanged(Date date) {
            }
        });
    }

    /**
     * Loads again on every return, so an entry changed on the update screen shows at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isInternetPresent) {
            // onResume also follows onCreate, so the first list, for today, loads here and not in
            // onCreate.
            downloadList(0);
        }
    }

    /**
     * codes is passed to RecyclerViewAdapter unchanged; both calls in this screen pass 0.
     */
    void downloadList(final int codes) {
        pd = new ProgressDialog(WorkOrderCalander.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        // RowsRequest copies these keys from every row and drops the whole list if any row lacks
        // one, so a key named here must be present in each server row.
        String[] keys = {"Company Name/WO No", "Work Description", "Keyword", "Remarks", "Time",
                "Work order No", "Party Name", "is_edit", "wo_did", "date"};
        RowsRequest.send(this, "WorkOrder/TimeSheetByDate?strUserID=" + preferencesClass.getUserToken() + "&strDate=" + dateselect, keys, new RowsRequest.Listener() {
            @Override
            public void onRows(ArrayList<HashMap<String, String>> rows) {
                // RowsRequest also calls onRows with an empty list when the request fails, so the
                // dialog closes and the no-data panel shows.
                pd.dismiss();
                // Exactly one of the two views is visible: zero rows hides the list and shows the
                // no-data panel; one or more rows does the reverse.
                mRecyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
                nodata.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                mRecyclerView.setAdapter(new RecyclerViewAdapter(rows, codes));
            }
        });
    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Time Sheet Calendar");
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The result code is not checked; any return from the settings screen counts.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Recreating reruns onCreate, which checks connectivity again and picks the online or
            // offline layout.
            recreate();
        }
    }
}
