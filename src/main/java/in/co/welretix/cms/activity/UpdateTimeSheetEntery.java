/*
 * Lets the user edit one time-sheet entry. onCreate fills read-only labels and the editable time
 * and remarks from intent extras, and a time picker rewrites the time label. Update sends the
 * entry id, the user token, the time and the encoded remarks to the backend in the query string of
 * a POST. Status "1" shows a toast and closes the screen; status "0" or a failed request shows
 * "Try Again" and keeps it open.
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
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one time entry as the calendar's Edit button sends it and changes its time and remarks.
 */
public class UpdateTimeSheetEntery extends AppCompatActivity {
    private static final String TAG = UpdateTimeSheetEntery.class.getSimpleName();
    TextView Tvtime;
    EditText remarks;
    Button update;
    ImageButton ImgButtonpicktime;
    /**
     * strtime and strremarks are captured in the Update click handler just before sendrequest
     * reads them, so they always hold the values of the latest tap.
     */
    String wo_tid, strtime, strremarks;
    /**
     * Replaced on each sendrequest; both listeners dismiss whichever dialog was shown last.
     */
    ProgressDialog pd;
    PreferencesClass preferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_time_sheet_entery);
        defineToolbaranoiternate();
        preferencesClass = new PreferencesClass(this);
        Intent in = getIntent();
        // The entry id is taken from the "textWodid1" extra. If that extra is absent this is null,
        // and the query then carries the text "null".
        wo_tid = in.getStringExtra("textWodid1");
        ((TextView) findViewById(R.id.compny_name_wo_no)).setText(in.getStringExtra("compny_name_wo_noText"));
        ((TextView) findViewById(R.id.work_description)).setText(in.getStringExtra("work_descriptionText"));
        ((TextView) findViewById(R.id.keyword)).setText(in.getStringExtra("keywordText"));
        ((TextView) findViewById(R.id.work_orderno)).setText(in.getStringExtra("Textworkorderno"));
        ((TextView) findViewById(R.id.party_name)).setText(in.getStringExtra("partynameText"));
        ((TextView) findViewById(R.id.date)).setText(in.getStringExtra("textdate1"));
        Tvtime = (TextView) findViewById(R.id.newchangetime);
        // The label starts with the entry's current time, and that value is sent unless the picker
        // changes it.
        Tvtime.setText(in.getStringExtra("timeText"));
        remarks = (EditText) findViewById(R.id.et_remarks);
        remarks.setText(in.getStringExtra("remarksText"));
        ImgButtonpicktime = (ImageButton) findViewById(R.id.imgebutton_timer);
        ImgButtonpicktime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at 00:00 in 24-hour mode, not at the entry's time. %02d pads
                // both parts, so choosing 9 and 5 writes "09:05".
                new TimePickerDialog(UpdateTimeSheetEntery.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        Tvtime.setText(String.format("%02d:%02d", hourOfDay, minute));
                    }
                }, 0, 0, true).show();
            }
        });
        update = (Button) findViewById(R.id.buttonupdate);
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time is read from the label at tap time, not kept from the picker.
                strtime = Tvtime.getText().toString();
                // Remarks are URL-encoded because they travel in the query string. For example,
                // "site visit & test" becomes "site+visit+%26+test".
                strremarks = URLEncoder.encode(remarks.getText().toString());
                // Encoding maps an empty field to an empty string, so only an empty field is
                // refused. A single space encodes to "+" and passes.
                if (strremarks.length() == 0) {
                    remarks.requestFocus();
                    remarks.setError("Required");
                } else {
                    sendrequest();
                }
            }
        });
    }

    /**
     * Shows a cancelable progress dialog, then queues the update request on the shared queue. The
     * answer arrives in the listeners below.
     */
    void sendrequest() {
        pd = new ProgressDialog(UpdateTimeSheetEntery.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        Map<String, String> jsonParams = new HashMap<>();
        jsonParams.put("", "");
        // The backend address comes from the ip_address string resource. strtime is inserted as it
        // stands, for example "09:05".
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/UpdateTimeSheet?strWOTID=" + wo_tid
                + "&strUserID=" + preferencesClass.getUserToken() + "&strTime=" + strtime + "&strRemarks=" + strremarks,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // status field is missing and getString throws.
                            pd.dismiss();
                            // A status other than "0" or "1" leaves the screen open with no
                            // message.
                            if (response.getString("status").equals("0")) {
                                Toast.makeText(UpdateTimeSheetEntery.this, "Try Again", Toast.LENGTH_LONG).show();
                            } else if (response.getString("status").equals("1")) {
                                Toast.makeText(UpdateTimeSheetEntery.this, "Time Sheet Updated", Toast.LENGTH_LONG).show();
                                // Finishing returns to the calling screen; the calendar screen
                                // reloads its list in onResume.
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request closes the dialog and keeps the edits on screen for another
                // try.
                pd.dismiss();
                Toast.makeText(UpdateTimeSheetEntery.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Sets the toolbar title and makes its back arrow act like the back key.
     */
    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Update Time Sheet");
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
