/*
 * Downloads the current user's draft authorised work orders and shows them in a single-column
 * RecyclerView. Connectivity is checked once in onCreate: with a connection, the list is set up
 * and fetched, and without one, a no-internet layout with a settings button is shown. The server
 * reply's "result" array is turned into one string map per row and handed, together with the code
 * value, to RecyclerViewAdapter. onRestart and onActivityResult both recreate the activity, so
 * returning to it repeats the check and the download.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the draft authorised work orders of the current user.
 * */

public class DraftWorkDetail extends AppCompatActivity {
    private static final String TAG = DraftWorkDetail.class.getSimpleName();
    RecyclerView mRecyclerView;
    /**
     * Replaced with a new empty list at the start of each download and filled only by a reply with
     * status "1".
     */
    ArrayList<HashMap<String, String>> itemlist;
    PreferencesClass preferencesClass;
    ProgressDialog pd;
    ConnectionDetector cd;
    boolean isInternetPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_search_work_order);
        preferencesClass = new PreferencesClass(DraftWorkDetail.this);
        // Checked once per creation with the application context. Because onRestart recreates the
        // activity, the check also runs again whenever the user comes back.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        if (isInternetPresent) {
            defineViews();
            defineToolbaranoiternate();
        }else{
            //if No Internet Connection do This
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

    private void defineViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The value 10 is only passed through to RecyclerViewAdapter as codes.
        setupRecyclerView(mRecyclerView, 10);
    }

    private void setupRecyclerView(RecyclerView recyclerView, int code) {
        // A grid with a span count of 1 lays the items out as a single column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
            // The layout manager is set before the download, so the adapter set in the reply
            // callback can lay out at once.
            downloadListforopen_count(code);
    }

    /**
     * Downloads the draft authorised work orders of the user.
     * codes is passed on to the adapter.
     * */
    void downloadListforopen_count(final int codes) {
        pd = new ProgressDialog(DraftWorkDetail.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        Map<String, String> jsonParams = new HashMap<>();
        itemlist = new ArrayList<>();
        jsonParams.put("", "");
        // The user token from preferences is the only query parameter.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/DraftAuthorisedWorkOrder?strUserID=" +
                preferencesClass.getUserToken(),
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            // With "0" only the reply is logged and no adapter is set, so the list
                            // stays empty without any message to the user.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();

                                Log.d(TAG, response.toString());

                            } else if (response.getString("status").equals("1")) {
                                Log.d(TAG, response.toString());
                                pd.dismiss();

                                JSONArray json_array;
                                json_array = response.getJSONArray("result");

                                // Each row's keys are renamed for the adapter: WO_DATE becomes
                                // wo_date and WOID becomes wo_id, while partyname, assignedby,
                                // keyword and wo_orderno keep their names.
                                int lenArray = json_array.length();
                                for (int jIndex = 0; jIndex < lenArray; jIndex++) {
                                    JSONObject jsonObject;
                                    // getString throws JSONException when a key is missing. That
                                    // stops the loop before the adapter is set, so a single
                                    // incomplete row leaves the list empty.
                                    jsonObject = json_array.getJSONObject(jIndex);
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("partyname", jsonObject.getString("partyname"));
                                    map.put("wo_date", jsonObject.getString("WO_DATE"));
                                    map.put("assignedby", jsonObject.getString("assignedby"));
                                    map.put("keyword", jsonObject.getString("keyword"));
                                    map.put("wo_id", jsonObject.getString("WOID"));
                                    map.put("wo_orderno", jsonObject.getString("wo_orderno"));
                                    itemlist.add(map);
                                }
                                // A new adapter is built for each successful reply, so the list
                                // shows exactly this reply's rows.
                                RecyclerViewAdapter dAdapter = new RecyclerViewAdapter(itemlist,codes);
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
                // Only a toast is shown; a new attempt happens when the activity is next
                // recreated.
                Toast.makeText(DraftWorkDetail.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }
    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle("Draft Work Detail");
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

    @Override
    public void onRestart(){
        super.onRestart();
        // Recreating on every restart reloads the list when the user returns from another screen.
        recreate();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls onBackPressed here, logs under the ">>>>" tag, and is still passed on
        // to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(">>>>", "back button pressed");
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
