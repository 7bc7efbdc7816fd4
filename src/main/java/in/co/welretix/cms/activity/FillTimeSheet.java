/*
 * Collects a date, a time spent and remarks for one work order detail and posts them with the
 * signed-in user's token. The pickers write their choices into the form fields. Submit rechecks
 * connectivity, then checkValidation copies the fields into strdate, strtime and strremarks, which
 * sendrequest reads, so validation must run first. A status of "1" in the reply closes the screen;
 * "0" or a failed request leaves the form as it is.
 */
package in.co.welretix.cms.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a time entry (date, time spent, remarks) to the work order detail given as "wo_did".
 */
public class FillTimeSheet extends AppCompatActivity {
    private static final String TAG = FillTimeSheet.class.getSimpleName();
    Button submit;
    ImageButton ImgButtonpickdate, ImgButtonpicktime;
    /**
     * Holds the last picked date, starting at the current moment, so the date picker reopens on
     * it.
     */
    Calendar calendar = Calendar.getInstance();
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    EditText date, remarks;
    TextView Tvtime;
    /**
     * wo_did is read once in onCreate; the other three are set only by checkValidation.
     */
    String wo_did, strdate, strtime, strremarks;
    private ProgressDialog pd;
    PreferencesClass preferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fill_time_sheet);
        defineToolbaranoiternate();
        preferencesClass = new PreferencesClass(this);
        wo_did = detailId();
        defineview();
    }

    /**
     * The work order detail the entry is for.
     */
    protected String detailId() {
        // Being protected, this lets a subclass supply the id another way; onCreate calls it
        // before the views are wired.
        return getIntent().getStringExtra("wo_did");
    }

    void defineview() {
        date = (EditText) findViewById(R.id.et_date);
        Tvtime = (TextView) findViewById(R.id.newchangetime);
        remarks = (EditText) findViewById(R.id.et_remarks);
        ImgButtonpickdate = (ImageButton) findViewById(R.id.imgbutton_date);
        ImgButtonpicktime = (ImageButton) findViewById(R.id.imgebutton_timer);
        submit = (Button) findViewById(R.id.buttonsubmit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on each tap rather than once, so going offline after the
                // form opened is caught here.
                cd = new ConnectionDetector(FillTimeSheet.this);
                isInternetPresent = cd.isInternetOn();
                if (isInternetPresent) {
                    if (checkValidation()) {
                        sendrequest();
                    }
                } else {
                    // Going offline replaces the whole form with the no-internet layout; returning
                    // from settings recreates the activity, which sets the form layout again.
                    setContentView(R.layout.no_internet_connection);
                    TextView textView = (TextView) findViewById(R.id.no_internet);
                    if (textView != null) textView.setText(R.string.no_internet);
                    Button btSetting = (Button) findViewById(R.id.setting_button);
                    assert btSetting != null;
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
        ImgButtonpickdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar and DatePickerDialog both count months from 0, so the month passes
                // through with no offset.
                new DatePickerDialog(FillTimeSheet.this, dateSetListener, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        ImgButtonpicktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time picker always opens at 00:00 in 24-hour mode, whatever was chosen
                // before.
                new TimePickerDialog(FillTimeSheet.this, timeSetListener, 0, 0, true).show();
            }
        });
    }

    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            calendar.set(year, monthOfYear, dayOfMonth);
            // Months are 0-based going into Calendar.set but printed 1-based, so monthOfYear 0
            // shows as "01".
            date.setText(new SimpleDateFormat("dd-MM-yyyy").format(calendar.getTime()));
        }
    };

    TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Both parts are zero-padded: 7 hours and 5 minutes become "07:05".
            Tvtime.setText(String.format("%02d:%02d", hourOfDay, minute));
        }
    };

    void sendrequest() {
        pd = new ProgressDialog(FillTimeSheet.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        Map<String, String> jsonParams = new HashMap<>();
        // The body carries only an empty-keyed entry; every value the server reads is in the query
        // string.
        jsonParams.put("", "");
        // strremarks arrives already URL-encoded from checkValidation, while strdate and strtime
        // are appended exactly as read from the fields.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/FillTimeSheet?strWODID=" + wo_did
                + "&strUserID=" + preferencesClass.getUserToken() + "&strDate=" + strdate + "&strTime=" + strtime + "&strRemarks=" + strremarks,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // The dialog is dismissed before "status" is read, so a reply without
                            // it still clears the dialog and the JSONException is only printed; a
                            // status other than "0" or "1" shows nothing.
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                Toast.makeText(FillTimeSheet.this, "Try Again", Toast.LENGTH_LONG).show();
                            } else if (response.getString("status").equals("1")) {
                                Toast.makeText(FillTimeSheet.this, "Time Sheet Saved", Toast.LENGTH_LONG).show();
                                // Only a saved entry closes the screen; after "Try Again" the
                                // filled form stays for another submit.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // A network or HTTP error also closes the dialog and keeps the form.
                Toast.makeText(FillTimeSheet.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private boolean checkValidation() {
        boolean ret = true;
        strdate = date.getText().toString();
        strtime = Tvtime.getText().toString();
        // Encoding happens here, so strremarks already holds the encoded text, e.g. "a b" becomes
        // "a+b"; an empty field still encodes to an empty string.
        strremarks = URLEncoder.encode(remarks.getText().toString());
        // Checks stop at the first empty field in the order date, time, remarks, so only one error
        // shows at a time.
        if (strdate.length() == 0) {
            date.requestFocus();
            date.setError("Required");
            ret = false;
        } else if (strtime.length() == 0) {
            Toast.makeText(this, "Select Time Spent", Toast.LENGTH_SHORT).show();
            ret = false;
        } else if (strremarks.length() == 0) {
            remarks.requestFocus();
            remarks.setError("Required");
            ret = false;
        }
        return ret;
    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Fill Time Sheet");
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
        // Request code 0 comes from the settings button; recreating reruns onCreate with the form
        // layout.
        if (requestCode == 0) {
            recreate();
        }
    }
}
