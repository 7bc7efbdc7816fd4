/*
 * Lists notifications for the logged-in user, keeping them in a local database through DBhandler
 * and showing whatever that database holds. When online, onCreate sends one of two requests to
 * Notification/ReportNotificationUserWise: notificationId=0 when the database is empty, or else
 * the value from getAllIndexValue. Each returned row is added to the database, and the list is
 * rebuilt from all stored rows. When offline, a no-internet layout with a Settings button is
 * shown, and the return from Settings recreates the activity.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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

import in.co.welretix.cms.Database.DBhandler;
import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.NotificationAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.objacts.ItemObjact;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends AppCompatActivity {
    private static final String TAG = NotificationActivity.class.getSimpleName();
    /**
     * Replaced by a new adapter over a fresh database read each time the list is redrawn.
     */
    private NotificationAdapter mAdapter;
    RecyclerView recyclerView;
    ProgressDialog pd;

    /**
     * Index value read from the database in onCreate; only downloadListfornextnotfication sends
     * it, as notificationId.
     */
    String Nid;
    ItemObjact itemObjact = new ItemObjact();
    DBhandler db;
    /**
     * Read again in onPause, where false marks the offline screen.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    PreferencesClass preferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        if (isInternetPresent) {
            // preferencesClass and db are created only in this branch, so both download methods
            // rely on it having run.
            preferencesClass = new PreferencesClass(this);
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            db = new DBhandler(NotificationActivity.this);
            defineToolbaranoiternate();
            // Read before the branch below, although only the follow-up request uses it.
            Nid = db.getAllIndexValue();
            Log.d(TAG, db.getAllContacts().size() + " ");
            // An empty database means nothing is stored yet, so downloadList sends
            // notificationId=0; otherwise the stored index value is sent.
            if (db.getAllContacts().size() == 0) {
                downloadList();
            } else {
                downloadListfornextnotfication();
            }

        } else {
            // The offline layout replaces the notification layout, so recyclerView and db stay
            // null here.
            setContentView(R.layout.no_internet_connection);
            TextView textView = (TextView) findViewById(R.id.no_internet);
            if (textView != null) {
                textView.setText(R.string.no_internet);
            }
            Button button = (Button) findViewById(R.id.setting_button);
            assert button != null;
            defineToolbaranoiternate();
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Request code 0 matches the check in onActivityResult.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }


    /**
     * Called only when the database is empty. On status "0" the list is built from that empty
     * database, so an empty list appears under the toast.
     */
    void downloadList() {
        pd = new ProgressDialog(NotificationActivity.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("", "");
        // The user token from preferences is sent as userid, and the notification id is fixed at
        // 0.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "Notification/ReportNotificationUserWise?userid=" + (preferencesClass.getUserToken()) + "&notificationId=0", new JSONObject(hashmap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // Closed before status is read, so a JSONException still leaves no
                            // dialog open.
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                Toast.makeText(NotificationActivity.this, "You have no new Notificaton", Toast.LENGTH_LONG).show();
                                mAdapter = new NotificationAdapter(db.getAllContacts());
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);
                            } else if (response.getString("status").equals("1")) {
                                pd.dismiss();
                                JSONArray msg = response.getJSONArray("result");
                                int lenArray = msg.length();
                                // An empty result array sets no adapter, so the list stays blank.
                                if (lenArray > 0) {
                                    for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                                        JSONObject dashboard = msg.getJSONObject(jIndex);
                                        // getString throws if a field is missing; rows stored
                                        // before that stay in the database, but the list shows
                                        // only what the last rebuild read.
                                        String StrTitle = dashboard.getString("mn_title");
                                        String strmn_desc = dashboard.getString("mn_desc");
                                        String strmnid = dashboard.getString("mnid");
                                        String MN_N_Type = dashboard.getString("MN_N_Type");
                                        String MN_dateTime = dashboard.getString("MN_ADDDate");
                                        // Each row is stored first, then the adapter is rebuilt
                                        // from every stored row. With three rows the adapter is
                                        // replaced three times, and the last one reads everything
                                        // stored.
                                        db.addContact(new ItemObjact(StrTitle, strmn_desc, strmnid, MN_N_Type, MN_dateTime));
                                        mAdapter = new NotificationAdapter(db.getAllContacts());
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        recyclerView.setLayoutManager(mLayoutManager);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(mAdapter);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike the follow-up request, an error here sets no adapter, leaving the list
                // blank.
                pd.dismiss();
                Toast.makeText(NotificationActivity.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());

    }


    /**
     * Used when stored rows exist; it sends the stored index value Nid, so a null Nid puts the
     * text null into the URL.
     */
    void downloadListfornextnotfication() {
        pd = new ProgressDialog(NotificationActivity.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "Notification/ReportNotificationUserWise?userid=" + (preferencesClass.getUserToken()) + "&notificationId=" + Nid, new JSONObject(hashmap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                Toast.makeText(NotificationActivity.this, "You have no new Notificaton", Toast.LENGTH_LONG).show();
                                // With no new rows, the already stored notifications are shown on
                                // their own.
                                mAdapter = new NotificationAdapter(db.getAllContacts());
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(mAdapter);

                            } else if (response.getString("status").equals("1")) {
                                pd.dismiss();
                                JSONArray msg = response.getJSONArray("result");
                                int lenArray = msg.length();
                                // As in downloadList, an empty array leaves the list without an
                                // adapter.
                                if (lenArray > 0) {
                                    for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                                        JSONObject dashboard = msg.getJSONObject(jIndex);
                                        String StrTitle = dashboard.getString("mn_title");
                                        String strmn_desc = dashboard.getString("mn_desc");
                                        String strmnid = dashboard.getString("mnid");
                                        String MN_N_Type = dashboard.getString("MN_N_Type");
                                        String MN_dateTime = dashboard.getString("MN_ADDDate");
                                        // New rows join those already stored, so the list shows
                                        // old and new notifications together.
                                        db.addContact(new ItemObjact(StrTitle, strmn_desc, strmnid, MN_N_Type, MN_dateTime));
                                        mAdapter = new NotificationAdapter(db.getAllContacts());
                                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        recyclerView.setLayoutManager(mLayoutManager);
                                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                                        recyclerView.setAdapter(mAdapter);
                                    }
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
                Toast.makeText(NotificationActivity.this, "Try Again", Toast.LENGTH_LONG).show();
                // The stored notifications are still shown, as on a status "0" answer.
                mAdapter = new NotificationAdapter(db.getAllContacts());
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setAdapter(mAdapter);
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());

    }


    @Override
    protected void onPause() {
        super.onPause();

        // The activity finishes whenever it leaves the foreground, its loading dialog closed.
        // Coming back starts a new instance and a new fetch. The offline screen stays, so the
        // return from Settings can recreate it.
        if (pd != null) pd.dismiss();
        if (isInternetPresent) finish();
    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        // The title comes from a string resource rather than a literal.
        mToolbar.setTitle(R.string.notification);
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
            // Rebuilding after Settings repeats the connectivity check and picks the right request
            // again.
            recreate();
        }
    }
}
