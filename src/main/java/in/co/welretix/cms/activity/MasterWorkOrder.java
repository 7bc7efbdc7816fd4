/*
 * Shows the detail rows of one work order, whose id arrives as the intent extra "id". onCreate
 * checks connectivity first. When online, it sets up a single-column list and posts a request to
 * the WorkOrder/WorkOrder path with that id, then fills the list from the JSON reply or shows the
 * no-data panel. When offline, it swaps to a no-internet layout whose button opens device
 * Settings. Returning from Settings recreates the activity, so the connectivity check and the
 * download run again.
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
import android.widget.RelativeLayout;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterWorkOrder extends AppCompatActivity {
    private static final String TAG = MasterWorkOrder.class.getSimpleName();
    RecyclerView mRecyclerView;
    /**
     * Work order id from the launching intent, appended as the WOID query value; a missing extra
     * puts the text null into the URL.
     */
    String id;
    boolean isInternetPresent;
    ConnectionDetector cd;
    ProgressDialog pd;
    /**
     * Rows for the adapter, one map per result object; a new list replaces it on each download.
     */
    ArrayList<HashMap<String, String>> itemlist;
    /**
     * Panel shown instead of the list when the server answers with status "0".
     */
    RelativeLayout nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.master_work_order);
        // Looked up in the main layout before the connectivity check; in the offline branch the
        // layout is replaced, so this view belongs to a layout no longer displayed.
        nodata = (RelativeLayout) findViewById(R.id.no_relativelayout);
        id = getIntent().getStringExtra("id");
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        // Views are wired only in the online branch, so mRecyclerView stays null offline; the
        // offline branch starts no download, so the callbacks that use it never run there.
        if (isInternetPresent) {
            defineViews();
            defineToolbaranoiternate();
        } else {
            // defineToolbaranoiternate runs after this swap and looks up the toolbar in this
            // layout.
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
        // The value 5 is passed unchanged to RecyclerViewAdapter as its code once the data
        // arrives.
        setupRecyclerView(mRecyclerView, 5);
    }

    private void setupRecyclerView(RecyclerView recyclerView, int Code) {
        // A grid with a span count of 1 lays the rows out as a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        downloadListforopen_count(Code);
    }


    void downloadListforopen_count(final int codes) {
        // The dialog is cancelable, so the user can close it while the request keeps running; a
        // later reply still updates the views.
        pd = new ProgressDialog(MasterWorkOrder.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> hashmap = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();
        hashmap.put("", "");
        // The URL is the ip_address string resource followed by the path and the id. The JSON body
        // comes from the one-entry map above, while the id travels only in the query string.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/WorkOrder?WOID=" + (id), new JSONObject(hashmap),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // Dismissed first, so the dialog closes even when reading status
                            // throws JSONException.
                            pd.dismiss();
                            // Only "0" and "1" are handled; any other status leaves the views as
                            // they were, with the dialog closed.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                Log.d(TAG, response.toString());
                                mRecyclerView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            } else if (response.getString("status").equals("1")) {
                                Log.d(TAG, response.toString());
                                pd.dismiss();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                nodata.setVisibility(View.GONE);
                                JSONArray msg = response.getJSONArray("result");
                                int lenArray = msg.length();
                                for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                                    // If a row lacks any of these fields, getString throws and the
                                    // catch below logs it. No adapter is then set, so rows parsed
                                    // before it are not shown.
                                    JSONObject dashboard = msg.getJSONObject(jIndex);
                                    // Two fields change key here: WOD_Remarks is stored as
                                    // work_desc and Bill_Keyword as Keyword.
                                    HashMap<String, String> mHashMap = new HashMap<String, String>();
                                    mHashMap.put("companyname", dashboard.getString("companyname"));
                                    mHashMap.put("wo_OrderNo", dashboard.getString("wo_OrderNo"));
                                    mHashMap.put("partyname", dashboard.getString("partyname"));
                                    mHashMap.put("Wo_Date", dashboard.getString("Wo_Date"));
                                    mHashMap.put("Username", dashboard.getString("Username"));
                                    mHashMap.put("status", dashboard.getString("status"));
                                    mHashMap.put("work_desc", dashboard.getString("WOD_Remarks"));
                                    mHashMap.put("Keyword", dashboard.getString("Bill_Keyword"));
                                    mHashMap.put("WOD_UserDate", dashboard.getString("WOD_UserDate"));
                                    itemlist.add(mHashMap);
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
                // Network or server errors only close the dialog and show a toast; the list keeps
                // no adapter.
                pd.dismiss();
                Toast.makeText(MasterWorkOrder.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());

    }


    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle("Master Work Order");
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
            // Rebuilding after Settings runs the connectivity check in onCreate again.
            recreate();
        }
    }
}
