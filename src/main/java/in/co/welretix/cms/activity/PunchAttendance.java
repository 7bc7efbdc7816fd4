/*
 * Lists the signed-in user's attendance for the current month, keyed by the machine id stored in
 * PreferencesClass, and lets the user punch with one button. A punch posts that machine id, with a
 * photo in the body when one is set. A status of "1" shows the server's message and reloads the
 * month so the new time appears. Offline, the no-internet layout and its settings button replace
 * everything, and returning from settings recreates the screen.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.function.RowsRequest;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This month's attendance of the signed-in user's machine, and a button that punches in, or out
 * once the in time is set.
 */
public class PunchAttendance extends AppCompatActivity {
    private static final String TAG = PunchAttendance.class.getSimpleName();
    RecyclerView mRecyclerView;
    ConnectionDetector cd;
    boolean isInternetPresent;
    ProgressDialog pd;
    /**
     * Supplies the machine id used by both the month list and the punch request.
     */
    PreferencesClass preferencesClass;
    /**
     * Base64 photo sent with the punch; only the photo screen sets it.
     */
    String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.punch_attendance);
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
            // The toolbar is looked up after the swap so it is found in the no-internet layout.
            defineToolbaranoiternate();
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    void defineViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        Button punch = (Button) findViewById(R.id.button_punch);
        punch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                punch();
            }
        });
        // Adapter code 1 is used here and again when a punch reloads the list.
        downloadList(1);
    }

    void downloadList(final int codes) {
        // Each call replaces pd with a new dialog; punch dismisses its own dialog before calling
        // this, so no dialog is left showing.
        pd = new ProgressDialog(PunchAttendance.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        // The current device date formatted as two-digit month, dash, four-digit year; month 3
        // becomes "03" followed by the year.
        String month = new SimpleDateFormat("MM-yyyy").format(new Date());
        String[] keys = {"AttendanceDATEDis", "INTIME", "OUTTIME", "TotalTime", "DaysName"};
        RowsRequest.send(this, "MachineAttendance/AttendanceDetailsByMonth?MachineID=" + preferencesClass.getEmp_MachineID() + "&Month=" + month, keys, new RowsRequest.Listener() {
            @Override
            public void onRows(ArrayList<HashMap<String, String>> rows) {
                pd.dismiss();
                mRecyclerView.setAdapter(new RecyclerViewAdapter(rows, codes));
            }
        });
    }

    void punch() {
        pd = new ProgressDialog(PunchAttendance.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> map = new HashMap<String, String>();
        // With no photo the body is just this empty-keyed entry; the machine id always travels in
        // the query string.
        map.put("", "");
        if (photo != null) {
            // The photo goes in the JSON body under "Image", not in the URL.
            map.put("Image", photo);
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "MachineAttendance/PunchAttendance?MachineID=" + preferencesClass.getEmp_MachineID(), new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // The dialog is dismissed before "status" is read, so a reply without
                            // it still closes the dialog while the JSONException is only printed.
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                Toast.makeText(PunchAttendance.this, "Try Again", Toast.LENGTH_LONG).show();
                            } else if (response.getString("status").equals("1")) {
                                // The toast text is the "value" of the first entry in "result"; an
                                // empty array throws and is printed, so no toast shows and the
                                // list is not reloaded.
                                String message = response.getJSONArray("result").getJSONObject(0).getString("value");
                                Toast.makeText(PunchAttendance.this, message, Toast.LENGTH_LONG).show();
                                // Reloading the month is what makes the new punch visible.
                                downloadList(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the list is left as it was.
                pd.dismiss();
                Toast.makeText(PunchAttendance.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Punch Attendance");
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
        // Request code 0 comes from the settings button; recreate reruns onCreate and its
        // connection check.
        if (requestCode == 0) {
            recreate();
        }
    }
}
