/*
 * Shows one employee's attendance for a single day. On start it checks connectivity, builds the
 * calendar and time boxes, asks the server which punch icon to show, and loads today's record;
 * tapping a calendar date loads that date instead. Both loaders post to the same
 * AttendanceDetailsByDate endpoint with the machine ID from PreferencesClass. They fill the shared
 * fields intime, outtime, TotalTime, DaysName and AttendanceDATEDis, which the time-box click
 * handler later forwards to ChangeRequestAttendanceDailyReport. Without a connection the activity
 * swaps to an offline layout whose button opens system Settings, and the activity is recreated on
 * return.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.stacktips.view.CalendarListener;
import com.stacktips.view.CustomCalendarView;
import com.stacktips.view.DayDecorator;
import com.stacktips.view.DayView;
import com.stacktips.view.utils.CalendarUtils;

import in.co.welretix.cms.R;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.constents.PassedInfo;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceDailyReport extends AppCompatActivity implements View.OnClickListener {

    // Log tag
    private static final String TAG = AttendanceDailyReport.class.getSimpleName();
    TextView Tv_intime;
    TextView Tv_outtime;
    TextView Tv_totaltime;
    TextView Tv_day;
    TextView Tv_year;
    RelativeLayout item,no_item;
    /**
     * Values from the latest parsed result row; every load overwrites them, so they describe the
     * last row of the most recent response.
     */
    String AttendanceDATEDis;
    String intime;
    String outtime;
    String TotalTime;
    String DaysName;
    String dateselect;
    LinearLayout in_time_main,out_time_main,total_time_main,date_day_main,msg_layout;
    CustomCalendarView calendarView;
    ImageView punchattendace,attendace_with_img;
    ConnectionDetector cd;
    /**
     * Last connectivity result, refreshed in onCreate and on each calendar tap; a false value also
     * means the offline layout is the one showing.
     */
    Boolean isInternetPresent = false;

    PreferencesClass preferencesClass;
    /**
     * Shared by both loaders; each call replaces it with a new dialog, and the checkPermison
     * response also dismisses whichever dialog is current.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_daily_report);
        cd = new ConnectionDetector(getApplicationContext());
        preferencesClass = new PreferencesClass(this);
        isInternetPresent = cd.isInternetOn();
        // Views must be bound before either request is queued, because the response callbacks
        // write straight into them.
        if (isInternetPresent) {
            defineViews();
            checkPermison();
            define_toolbar_aernoiternate();
            downlodlistforfirsttime();
        } else {
            // Swaps in the offline layout, so none of the report views exist and no request is
            // sent.
            setContentView(R.layout.no_internet_connection);
            TextView textView = (TextView) findViewById(R.id.no_internet);
            if (textView != null) {
                textView.setText(R.string.no_internet);
            }
            Button btnsetting = (Button) findViewById(R.id.setting_button);
            assert btnsetting != null;
            define_toolbar_aernoiternate();

            btnsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is the one onActivityResult looks for to recreate the
                    // activity and retry the connection check.
                    startActivityForResult(
                            new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    /**
     * Binds the report views and wires their listeners: the two punch icons open their punch
     * screens, the in-time and out-time boxes route to this activity's onClick, and the calendar
     * loads the tapped date. The calendar starts on the current month, begins weeks on Monday and
     * hides days of adjacent months.
     */
    private void defineViews() {

        punchattendace = (ImageView) findViewById(R.id.punchAttenance);
        attendace_with_img = (ImageView) findViewById(R.id.punchAttenance_with_img);
        attendace_with_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AttendanceDailyReport.this,PunchAttendanceWithImg.class);
                startActivity(intent);
            }
        });
        punchattendace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AttendanceDailyReport.this,PunchAttendance.class);
                startActivity(intent);
            }
        });

        msg_layout = (LinearLayout) findViewById(R.id.mesg_layout);
        date_day_main = (LinearLayout) findViewById(R.id.date_day_main);
        in_time_main = (LinearLayout) findViewById(R.id.in_time_main);
        out_time_main = (LinearLayout) findViewById(R.id.out_time_main);
        total_time_main = (LinearLayout) findViewById(R.id.total_time_main);
        item = (RelativeLayout) findViewById(R.id.att_item);
        no_item = (RelativeLayout) findViewById(R.id.no_relativelayout);
        Tv_intime = (TextView) findViewById(R.id.tv_intime);
        Tv_outtime = (TextView) findViewById(R.id.tv_outtime);
        in_time_main.setOnClickListener(this);
        out_time_main.setOnClickListener(this);
        Tv_totaltime = (TextView) findViewById(R.id.tv_totaltime);
        Tv_day = (TextView) findViewById(R.id.day);
        Tv_year = (TextView) findViewById(R.id.date);

        calendarView = (CustomCalendarView) findViewById(R.id.calendar_view);
        Calendar currentCalendar = Calendar.getInstance(Locale.getDefault());
        calendarView.setFirstDayOfWeek(Calendar.MONDAY);
        calendarView.setShowOverflowDate(false);
        calendarView.refreshCalendar(currentCalendar);

        calendarView.setCalendarListener(new CalendarListener() {
            @Override
            public void onDateSelected(Date date) {
                // Connectivity is checked again on each tap rather than reusing the onCreate
                // result.
                cd = new ConnectionDetector(AttendanceDailyReport.this);
                isInternetPresent = cd.isInternetOn();
                if (isInternetPresent) {
                    // dd-MM-yyyy pads day and month to two digits, so day 5 of month 3 is sent as
                    // 05-03- followed by the year.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    dateselect = df.format(date);
                    downlodlistforcallanderclick();
                } else {
                    // Replacing the layout drops the calendar and report; only a return from
                    // Settings rebuilds them through recreate. isInternetPresent is now false, so
                    // onPause leaves this screen in place.
                    setContentView(R.layout.no_internet_connection);
                    TextView textView = (TextView) findViewById(R.id.no_internet);
                    if (textView != null) {
                        textView.setText(R.string.no_internet);
                    }
                    Button btnsetting = (Button) findViewById(R.id.setting_button);
                    assert btnsetting != null;
                    define_toolbar_aernoiternate();
                    btnsetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(
                                    new Intent(Settings.ACTION_SETTINGS), 0);
                        }
                    });
                }
            }

            @Override
            public void onMonthChanged(Date date) {
                SimpleDateFormat df = new SimpleDateFormat("MM-yyyy");
            }
        });

        List<DayDecorator> decorators = new ArrayList<>();
        // Refreshing again after setDecorators redraws the month with the decorator applied.
        decorators.add(new DisabledColorDecorator());
        calendarView.setDecorators(decorators);
        calendarView.refreshCalendar(currentCalendar);
    }

    // Greys out days that are already past
    private class DisabledColorDecorator implements DayDecorator {
        @Override
        public void decorate(DayView dayView) {
            if (CalendarUtils.isPastDay(dayView.getDate())) {
                int color = Color.parseColor("#a9afb9");
                dayView.setBackgroundColor(color);
            }
        }
    }



    /**
     * Loads today's record when the screen opens: it shows a cancelable progress dialog, queues
     * the request and lets the callbacks fill the report.
     */
    void downlodlistforfirsttime(){

        pd = new ProgressDialog(AttendanceDailyReport.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();

        Map<String, String> jsonParams = new HashMap<String, String>();
         // Calendar.MONTH counts from 0, hence the +1. Day and month are not padded, so day 5 with
         // month index 2 builds 5-3- followed by the year, unlike the two-digit form the calendar
         // path sends.
         int  mYear = Calendar.getInstance().get(Calendar.YEAR);
         int  mMonth = Calendar.getInstance().get(Calendar.MONTH);
         int  curMonth = mMonth + 1;
         int  day = Calendar.getInstance().get(Calendar.DATE);

        String dat_tody = day + "-" +  curMonth + "-" + mYear;
        Log.d("month","" + curMonth);
        Log.d("Year",dat_tody);

        jsonParams.put("", "");
        // The machine ID and date travel in the query string; the JSON body is built from
        // jsonParams.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address)+"MachineAttendance/AttendanceDetailsByDate?MachineID=" +  preferencesClass.getEmp_MachineID() + "&Date=" + dat_tody, new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    // Parsing json object response
                    // response will be a json object

                    pd.dismiss();
                    // The dialog is dismissed before the status is read, so it closes even if
                    // parsing fails. Status 0 shows the empty-state layout and status 1 shows the
                    // report. Any other status leaves both layouts as they were.
                    if (response.getString("status").equals("0")) {
                        no_item.setVisibility(View.VISIBLE);
                        item.setVisibility(View.GONE);

                    } else if (response.getString("status").equals("1")) {
                        no_item.setVisibility(View.GONE);
                        item.setVisibility(View.VISIBLE);
                        JSONArray jarry = response.getJSONArray("result");
                        // Each row overwrites the shared fields and the views, so with several
                        // rows the screen and the change-request extras reflect the last one. An
                        // empty array shows the report layout with the previous values.
                        for (int i = 0, size = jarry.length(); i < size; i++) {
                            JSONObject  objJson = jarry.getJSONObject(i);
                            AttendanceDATEDis = objJson.getString("AttendanceDATEDis");
                            intime = objJson.getString("INTIME");
                            outtime = objJson.getString("OUTTIME");
                            TotalTime = objJson.getString("TotalTime");
                            DaysName = objJson.getString("DaysName");
                            // Branch order matters. A Sunday always takes the second scheme even
                            // when its in-time is empty, and only a non-Sunday with an empty
                            // INTIME shows msg_layout. Example: empty INTIME with DaysName Monday
                            // takes this branch, and empty INTIME with DaysName Sunday takes the
                            // next one.
                            if(intime.equals("") && !DaysName.equals("Sunday")) {
                                in_time_main.setBackgroundColor(Color.parseColor("#F39C11"));
                                out_time_main.setBackgroundColor(Color.parseColor("#F39C11"));
                                total_time_main.setBackgroundColor(Color.parseColor("#F39C11"));
                                msg_layout.setVisibility(View.VISIBLE);
                                Tv_intime.setText(intime);
                                Tv_outtime.setText(outtime);
                                Tv_totaltime.setText(TotalTime);
                                Tv_day.setText(DaysName);
                                Tv_year.setText(AttendanceDATEDis);
                            } else if(DaysName.equals("Sunday")){
                                in_time_main.setBackgroundColor(Color.parseColor("#DD4C39"));
                                out_time_main.setBackgroundColor(Color.parseColor("#C43524"));
                                total_time_main.setBackgroundColor(Color.parseColor("#C43524"));
                                msg_layout.setVisibility(View.GONE);
                                Tv_intime.setText(intime);
                                Tv_outtime.setText(outtime);
                                Tv_totaltime.setText(TotalTime);
                                Tv_day.setText(DaysName);
                                Tv_year.setText(AttendanceDATEDis);
                            } else {
                                in_time_main.setBackgroundColor(Color.parseColor("#00C0EF"));
                                out_time_main.setBackgroundColor(Color.parseColor("#00C0EF"));
                                total_time_main.setBackgroundColor(Color.parseColor("#00C0EF"));
                                msg_layout.setVisibility(View.GONE);
                                Tv_intime.setText(intime);

                                Tv_outtime.setText(outtime);
                                Tv_totaltime.setText(TotalTime);
                                Tv_day.setText(DaysName);
                                Tv_year.setText(AttendanceDATEDis);
                            }
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    // A missing key such as status, result or a row field ends parsing here; views
                    // already set keep their values.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or server error the dialog closes and a toast asks the user to
                // retry; the report is left unchanged.
                pd.dismiss();
                Toast.makeText(AttendanceDailyReport.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    /**
     * Same request and rendering as downlodlistforfirsttime, but the date comes from dateselect,
     * which the calendar listener sets just before calling this.
     */
    void downlodlistforcallanderclick(){

        pd = new ProgressDialog(AttendanceDailyReport.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();

        Map<String, String> jsonParams = new HashMap<String, String>();
        // jsonParams is left empty here, so the request body is an empty JSON object.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address)+"MachineAttendance/AttendanceDetailsByDate?MachineID=" +  preferencesClass.getEmp_MachineID() + "&Date=" + dateselect, new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    // Parsing json object response
                    // response will be a json object

                    pd.dismiss();
                    // Status handling and row rendering match the first-load response exactly.
                    if (response.getString("status").equals("0")) {
                        no_item.setVisibility(View.VISIBLE);
                        item.setVisibility(View.GONE);

                    } else if (response.getString("status").equals("1")) {
                        no_item.setVisibility(View.GONE);
                        item.setVisibility(View.VISIBLE);
                        JSONArray jarry = response.getJSONArray("result");
                        for (int i = 0, size = jarry.length(); i < size; i++) {
                            JSONObject  objJson = jarry.getJSONObject(i);
                            AttendanceDATEDis = objJson.getString("AttendanceDATEDis");
                            intime = objJson.getString("INTIME");
                            outtime = objJson.getString("OUTTIME");
                            TotalTime = objJson.getString("TotalTime");
                            DaysName = objJson.getString("DaysName");
                            if(intime.equals("") && !DaysName.equals("Sunday")) {
                                in_time_main.setBackgroundColor(Color.parseColor("#F39C11"));
                                out_time_main.setBackgroundColor(Color.parseColor("#F39C11"));
                                total_time_main.setBackgroundColor(Color.parseColor("#F39C11"));
                                msg_layout.setVisibility(View.VISIBLE);
                                Tv_intime.setText(intime);
                                Tv_outtime.setText(outtime);
                                Tv_totaltime.setText(TotalTime);
                                Tv_day.setText(DaysName);
                                Tv_year.setText(AttendanceDATEDis);
                            } else if(DaysName.equals("Sunday")){
                                in_time_main.setBackgroundColor(Color.parseColor("#DD4C39"));
                                out_time_main.setBackgroundColor(Color.parseColor("#C43524"));
                                total_time_main.setBackgroundColor(Color.parseColor("#C43524"));
                                msg_layout.setVisibility(View.GONE);
                                Tv_intime.setText(intime);
                                Tv_outtime.setText(outtime);
                                Tv_totaltime.setText(TotalTime);
                                Tv_day.setText(DaysName);
                                Tv_year.setText(AttendanceDATEDis);
                            } else {
                                in_time_main.setBackgroundColor(Color.parseColor("#00C0EF"));
                                out_time_main.setBackgroundColor(Color.parseColor("#00C0EF"));
                                total_time_main.setBackgroundColor(Color.parseColor("#00C0EF"));
                                msg_layout.setVisibility(View.GONE);
                                Tv_intime.setText(intime);
                                Tv_outtime.setText(outtime);
                                Tv_totaltime.setText(TotalTime);
                                Tv_day.setText(DaysName);
                                Tv_year.setText(AttendanceDATEDis);
                            }
                            pd.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(AttendanceDailyReport.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, used by both Settings buttons, triggers recreate, which reruns
        // onCreate and its connectivity check.
        if (requestCode == 0)
            recreate();
    }


    /**
     * Looks the toolbar up in whichever layout is current, so it must run after setContentView. It
     * is called for both the report and the offline layout, and the back arrow calls
     * onBackPressed.
     */
    private void define_toolbar_aernoiternate() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle(R.string.attendance_detail);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Both time boxes open the same change-request screen: TYPE CHANGE_IN_TIME_TAG for the
        // in-time box, CHANGE_OUT_TIME_TAG for the out-time box. The extras are the values from the
        // latest response and stay null until one has been parsed.
        switch (view.getId()) {
            case R.id.in_time_main:
                Intent intent = new Intent(AttendanceDailyReport.this, ChangeRequestAttendanceDailyReport.class);
                intent.putExtra(Constants.TYPE, PassedInfo.CHANGE_IN_TIME_TAG);
                intent.putExtra("intime", intime);
                intent.putExtra("outtime",outtime);
                intent.putExtra("AttendanceDATEDis", AttendanceDATEDis);
                intent.putExtra("DaysName", DaysName);
                intent.putExtra("TotalTime", TotalTime);
                startActivity(intent);
                break;
            case R.id.out_time_main:
                Intent intent1 = new Intent(AttendanceDailyReport.this, ChangeRequestAttendanceDailyReport.class);
                intent1.putExtra(Constants.TYPE, PassedInfo.CHANGE_OUT_TIME_TAG);
                intent1.putExtra("intime", intime);
                intent1.putExtra("outtime",outtime);
                intent1.putExtra("AttendanceDATEDis", AttendanceDATEDis);
                intent1.putExtra("DaysName", DaysName);
                intent1.putExtra("TotalTime", TotalTime);
                startActivity(intent1);
                break;
        }
    }
    /**
     * Asks the server for the user's rights, keyed by the user token, and switches the punch
     * icons. Only an entry with AR_PID 3 and AR_Right True shows the plain punch icon and hides
     * the image one; otherwise both keep the visibility set in the layout.
     */
    void checkPermison(){
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address)+"PayrolMainActivity/RightDetails?StrUserId=" +  preferencesClass.getUserToken(), new JSONObject(jsonParams), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());

                try {
                    // Parsing json object response
                    // response will be a json object

                    pd.dismiss();
                    // This response also dismisses the report's progress dialog held in pd.
                    if (response.getString("status").equals("0")) {
                        pd.dismiss();

                    } else if (response.getString("status").equals("1")) {
                        pd.dismiss();
                        JSONArray jarry = response.getJSONArray("result");
                        // Entries are checked in order; one matching entry is enough, and no later
                        // entry switches the icons back.
                        for (int i = 0, size = jarry.length(); i < size; i++) {
                            JSONObject  objJson = jarry.getJSONObject(i);
                            String attendance = objJson.getString("AR_PID");
                            String boolean_value = objJson.getString("AR_Right");
                            if(attendance.equals("3") && boolean_value.equals("True")) {
                                punchattendace.setVisibility(View.VISIBLE);
                                attendace_with_img.setVisibility(View.GONE);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            // Errors are ignored, so the icons keep their layout defaults and no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }
    /**
     * Any pause of the report finishes this screen, including when it starts PunchAttendance,
     * PunchAttendanceWithImg or the change-request screen, so those screens never return to this
     * instance. The offline screen stays, so the return from Settings can recreate it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isInternetPresent) finish();
    }
}
