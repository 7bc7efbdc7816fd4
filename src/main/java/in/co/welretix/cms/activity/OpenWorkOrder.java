/*
 * Shows the signed-in user's assigned work orders in a single-column list, or a no-internet screen
 * with a button to the system settings. onCreate checks connectivity once. When online,
 * defineViews calls setupRecyclerView, which calls downloadListforopen_count. That method posts a
 * Volley request, and its response listener turns the result into itemlist and attaches a
 * RecyclerViewAdapter. The progress dialog pd is shared by the request start and both listeners.
 * Coming back from settings recreates the activity, so the connectivity check runs again.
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
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenWorkOrder extends AppCompatActivity {
    private static final String TAG = OpenWorkOrder.class.getSimpleName();
    RecyclerView mRecyclerView;
    /**
     * Rows for the adapter, one map of string keys per work order; the list is made new on each
     * download, so rows from an earlier call never carry over.
     */
    ArrayList<HashMap<String, String>> itemlist;
    ConnectionDetector cd;
    boolean isInternetPresent;
    ProgressDialog pd;
    PreferencesClass preferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open);
        preferencesClass = new PreferencesClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        preferencesClass = new PreferencesClass(this);
        isInternetPresent = cd.isInternetOn();
        // Only the online branch finds mRecyclerView and starts the request, so in the offline
        // branch the list view and itemlist are never set.
        if (isInternetPresent) {
            defineViews();
            defineToolbaranoiternate();
        } else {
            // This replaces the layout set at the top of onCreate, so every later findViewById
            // here searches the no-internet layout.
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
                    // Request code 0 is the value onActivityResult checks before recreating the
                    // activity.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    private void defineViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The 2 is passed through setupRecyclerView into downloadListforopen_count and reaches
        // RecyclerViewAdapter as codes; what it selects is up to the adapter.
        setupRecyclerView(mRecyclerView, 2);
    }

    private void setupRecyclerView(RecyclerView recyclerView, int code) {
        // A GridLayoutManager with a span count of 1 lays the rows out as one vertical column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        downloadListforopen_count(code);
    }

    void downloadListforopen_count(final int codes) {
        pd = new ProgressDialog(OpenWorkOrder.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> map = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();
        map.put("", "");
        // The URL is the base address from the ip_address string resource, then the UserWorkOrder
        // path, with the stored user token as the USerId query parameter.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/UserWorkOrder?USerId=" + preferencesClass.getUserToken(), new JSONObject(map),

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            // A status of "0" only closes the dialog and sets no adapter, so the
                            // list stays empty; a status other than "0" or "1" does the same.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                            } else if (response.getString("status").equals("1")) {
                                pd.dismiss();
                                JSONArray jsonArray = response.getJSONArray("result");

                                int end = jsonArray.length();

                                // Worked example: a result array of 3 objects gives itemlist 3
                                // maps of 10 keys each. A missing field makes getString throw, the
                                // catch below ends the loop, and no adapter is set at all.
                                for (int i = 0; i < end; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    hashMap.put("wo_OrderNo", jsonObject.getString("wo_OrderNo"));
                                    hashMap.put("companyname", jsonObject.getString("companyname"));
                                    hashMap.put("partyname", jsonObject.getString("partyname"));
                                    hashMap.put("Wo_Date", jsonObject.getString("Wo_Date"));
                                    hashMap.put("AssignBy", jsonObject.getString("AssignBy"));
                                    hashMap.put("status", jsonObject.getString("status"));
                                    // Three keys are renamed here: Bill_Keyword becomes Keyword,
                                    // WOD_Remarks becomes Remarks and WOD_UserDate becomes
                                    // OurTarget. Code that reads itemlist sees only these stored
                                    // names.
                                    hashMap.put("Keyword", jsonObject.getString("Bill_Keyword"));
                                    hashMap.put("Remarks", jsonObject.getString("WOD_Remarks"));
                                    hashMap.put("OurTarget", jsonObject.getString("WOD_UserDate"));
                                    hashMap.put("WODID", jsonObject.getString("WODID"));
                                    itemlist.add(hashMap);

                                }
                                // The adapter is created only after the whole loop, so the list
                                // appears all at once, never partly filled.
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
                pd.dismiss();
                // A network or server failure closes the dialog and shows a toast; nothing is
                // retried and the list stays as it was.
                Toast.makeText(OpenWorkOrder.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        // The request goes on the app-wide queue and its reply comes back later, so this method
        // returns before itemlist is filled.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle("Assigned Work Order Details");
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        // The back arrow on the toolbar acts like the system back key.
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
        // Only the settings request started from the offline screen uses code 0; recreating runs
        // onCreate again, which repeats the connectivity check.
        if (requestCode == 0) {
            recreate();
        }
    }
}
