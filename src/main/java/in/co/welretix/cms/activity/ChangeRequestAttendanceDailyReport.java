/*
 * Lets a user ask for a change to the in-time or out-time of one attendance day. The day's date,
 * weekday, in-time, out-time and total time come in as intent extras and are shown read-only. The
 * new time comes from a 24-hour time picker and the reason from a text field. On submit, an
 * internet check comes first, then getintent picks the in or out request from the Constants.TYPE
 * extra, and checkValidation must pass before either request is sent. Both requests go to the same
 * server path and differ only in EAR_TYPE; a success reply opens MainActivity.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.constents.PassedInfo;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.net.URLEncoder;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangeRequestAttendanceDailyReport extends AppCompatActivity {
    private static final String TAG = AttendanceDailyReport.class.getSimpleName();
    Button submit;
    ImageButton ImgButtonpicktime;
    /**
     * Created once with the current time. The time picker opens at its hour and minute, and
     * onTimeSet writes the chosen values back into it.
     */
    Calendar calendar = Calendar.getInstance();
    Format formatter;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    EditText reason;
    TextView Tvdate,
            Tvintime,
            Tvouttime,
            Tvnewchangetime,
            Tvtotaltime;
    /**
     * time holds the formatted picked time and re holds the URL-encoded reason. Both are read when
     * the request URL is built, so both must be set before sending.
     */
    String time, re,
            intime,
            outtime,
            TotalTime,
            AttendanceDATEDis,
            DaysName;
    String reson1;
    private ProgressDialog pd;
    PreferencesClass preferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_request_attendanc_daily_requst);
        // Set up before the extras are read; it depends only on the layout set just above.
        defineToolbaranoiternate();
        preferencesClass = new PreferencesClass(ChangeRequestAttendanceDailyReport.this);

        Intent in = getIntent();

        // getStringExtra returns null for a missing key. Such a value is then shown as the text
        // "null", for example "null   null" in the date field.
        intime = in.getStringExtra("intime");
        outtime = in.getStringExtra("outtime");
        AttendanceDATEDis = in.getStringExtra("AttendanceDATEDis");
        DaysName = in.getStringExtra("DaysName");
        TotalTime = in.getStringExtra("TotalTime");
        defineview();
    }

    void defineview() {


        Tvdate = (TextView) findViewById(R.id.Tvdate);
        Tvintime = (TextView) findViewById(R.id.Tvintime);
        Tvouttime = (TextView) findViewById(R.id.Tvouttime);
        Tvnewchangetime = (TextView) findViewById(R.id.newchangetime);
        Tvtotaltime = (TextView) findViewById(R.id.Tvtotaltime);
        Tvdate.setText(AttendanceDATEDis + "   " + DaysName);
        Tvintime.setText(intime);
        Tvouttime.setText(outtime);
        Tvtotaltime.setText(TotalTime);
        ImgButtonpicktime = (ImageButton) findViewById(R.id.imgebutton_timer);

        reason = (EditText) findViewById(R.id.et_reason);
        reson1 = reason.getText().toString();
        submit = (Button) findViewById(R.id.buttonsubmit);
        // The submit path runs the internet check, then getintent, then checkValidation, then one
        // of the two request methods.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cd = new ConnectionDetector(ChangeRequestAttendanceDailyReport.this);
                isInternetPresent = cd.isInternetOn();
                if (isInternetPresent) {

                    getintent();
                } else {
                    //if No Internet Connection do This
                    setContentView(R.layout.no_internet_connection);
                    // The original form is replaced. The settings button leads back through
                    // onActivityResult, which recreates the screen with the same intent extras.
                    TextView textView = (TextView) findViewById(R.id.no_internet);

                    if (textView != null) textView.setText(R.string.no_internet);
                    Button btSetting = (Button) findViewById(R.id.setting_button);
                    assert btSetting != null;
                    // Rebinds the toolbar, because the no-internet layout brings its own toolbar
                    // view.
                    defineToolbaranoiternate();
                    btSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                        }
                    });
                }
            }
        });
        ImgButtonpicktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final true argument selects a 24-hour picker. The initial hour and minute
                // come from calendar, so reopening the picker starts at the last chosen time.
                new TimePickerDialog(ChangeRequestAttendanceDailyReport.this, timeSetListener, calendar
                        .get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        });
    }

    /*this method is called when send change intime or out time request */
    void getintent() {
        // getInt returns 0 when the key is absent. A TYPE that matches neither tag falls through
        // the switch, so nothing is sent and no message is shown.
        switch (getIntent().getExtras().getInt(Constants.TYPE)) {
            case PassedInfo.CHANGE_IN_TIME_TAG:
                if (checkValidation()) {
                    sendrequestfor_in_time();
                }
                break;
            case PassedInfo.CHANGE_OUT_TIME_TAG:
                if (checkValidation()) {
                    sendrequestfor_out_time();
                }
                break;
        }
    }

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Only the hour and minute are overwritten. The seconds stay at the value calendar had
            // when the activity was created. For example, picking 9:05 with leftover seconds of 42
            // gives "09:05:42".
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            formatter = new SimpleDateFormat("HH:mm:ss");
            Tvnewchangetime.setText(formatter.format(calendar.getTime()));
            // Read back from the view, so time always equals what the user sees.
            time = Tvnewchangetime.getText().toString();
        }
    };

    /**
     * @ here send server request in time
     */
    void sendrequestfor_in_time() {
        // Each request creates a new dialog in the shared pd field; the listeners dismiss the one
        // that field holds.
        pd = new ProgressDialog(ChangeRequestAttendanceDailyReport.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("", "");

        // The query carries the attendance date, the new time, EAR_TYPE=I, the encoded reason and
        // the machine id from preferences. time is inserted as formatted, for example "09:05:42".
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "PayrolMainActivity/ChangeInTime?date=" +
                AttendanceDATEDis + "&EAR_NEWTIMEV=" + time + "&EAR_TYPE=I&EAR_REMARK=" + re + "&MAD_EMPMID=" + preferencesClass.getEmp_MachineID(),
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();

                            // "0" shows a retry toast and keeps the form. "1" opens MainActivity.
                            // Any other value only dismisses the dialog, and a missing "status"
                            // throws JSONException, which is printed.
                            if (response.getString("status").equals("0")) {
                                Toast.makeText(ChangeRequestAttendanceDailyReport.this, "Try Again", Toast.LENGTH_LONG).show();

                            } else if (response.getString("status").equals("1")) {
                                Toast.makeText(ChangeRequestAttendanceDailyReport.this, "Request Successful", Toast.LENGTH_LONG).show();
                                Intent Change_request = new Intent(ChangeRequestAttendanceDailyReport.this, MainActivity.class);
                                // MainActivity is started without finish(), so this screen stays
                                // in the back stack.
                                startActivity(Change_request);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Network and HTTP errors land here; the form keeps its input for another try.
                Toast.makeText(ChangeRequestAttendanceDailyReport.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    /**
     * @ here send server request out time
     * */
    void sendrequestfor_out_time() {
        pd = new ProgressDialog(ChangeRequestAttendanceDailyReport.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        Map<String, String> jsonParams = new HashMap<>();

        jsonParams.put("", "");

        // Same path and parameters as the in-time request; only EAR_TYPE=O tells the server that
        // the out-time is being changed.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "PayrolMainActivity/ChangeInTime?date=" +
                AttendanceDATEDis + "&EAR_NEWTIMEV=" + time + "&EAR_TYPE=O&EAR_REMARK=" + re + "&MAD_EMPMID=" + preferencesClass.getEmp_MachineID(),
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();

                            if (response.getString("status").equals("0")) {
                                Toast.makeText(ChangeRequestAttendanceDailyReport.this, "Try Again", Toast.LENGTH_LONG).show();

                            } else if (response.getString("status").equals("1")) {
                                Toast.makeText(ChangeRequestAttendanceDailyReport.this, "Request Successful", Toast.LENGTH_LONG).show();
                                Intent Change_request = new Intent(ChangeRequestAttendanceDailyReport.this, MainActivity.class);
                                startActivity(Change_request);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(ChangeRequestAttendanceDailyReport.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    /**
     * Reports only the first failure. Its side effect of setting re is needed by both request
     * methods.
     */
    private boolean checkValidation() {
        boolean ret = true;
        //validating fields
        String newtime;

        newtime = Tvnewchangetime.getText().toString();
        // Encoding an empty reason gives an empty string, so the length check below still detects
        // a blank reason.
        re = URLEncoder.encode(reason.getText().toString());

        // The new-time view is empty until onTimeSet fills it, so this check catches a submit
        // before any time has been picked.
        if (newtime.length() == 0) {

            Toast.makeText(this, "Select Change Request Time", Toast.LENGTH_SHORT).show();
            ret=false;
        }
        else if (re.length() == 0) {
            reason.requestFocus();
            reason.setError("Required");
            ret = false;
        }
        return ret;
    }


    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle(R.string.change_requst);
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
        // Rebuilds the screen from onCreate and the original intent, so the date and time extras
        // are shown again.
        if (requestCode == 0) {
            recreate();
        }
    }
}
