package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Time sheet calendar: the signed-in user's time entries of the tapped date, today at start.
 */
public class WorkOrderCalander extends AppCompatActivity {
    private static final String TAG = WorkOrderCalander.class.getSimpleName();
    RecyclerView mRecyclerView;
    RelativeLayout nodata;
    CustomCalendarView calendarView;
    ArrayList<HashMap<String, String>> itemlist;
    ConnectionDetector cd;
    boolean isInternetPresent;
    ProgressDialog pd;
    PreferencesClass preferencesClass;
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
            setContentView(R.layout.no_internet_connection);
            TextView textView = (TextView) findViewById(R.id.no_internet);
            if (textView != null) textView.setText(R.string.no_internet);
            Button btSetting = (Button) findViewById(R.id.setting_button);
            assert btSetting != null;
            defineToolbaranoiternate();
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    private void defineViews() {
        nodata = (RelativeLayout) findViewById(R.id.no_relativelayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        calendarView = (CustomCalendarView) findViewById(R.id.calendar_view);
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        calendarView.refreshCalendar(Calendar.getInstance(Locale.getDefault()));
        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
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
            downloadList(0);
        }
    }

    void downloadList(final int codes) {
        pd = new ProgressDialog(WorkOrderCalander.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> map = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();
        map.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/TimeSheetByDate?strUserID=" + preferencesClass.getUserToken() + "&strDate=" + dateselect, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                mRecyclerView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            } else if (response.getString("status").equals("1")) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.GONE);
                                JSONArray jsonArray = response.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    String[] keys = {"Company Name/WO No", "Work Description", "Keyword", "Remarks", "Time",
                                            "Work order No", "Party Name", "is_edit", "wo_did", "date"};
                                    for (String key : keys) {
                                        hashMap.put(key, jsonObject.getString(key));
                                    }
                                    itemlist.add(hashMap);
                                }
                                RecyclerViewAdapter dAdapter = new RecyclerViewAdapter(itemlist, codes);
                                mRecyclerView.setAdapter(dAdapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            recreate();
        }
    }
}
