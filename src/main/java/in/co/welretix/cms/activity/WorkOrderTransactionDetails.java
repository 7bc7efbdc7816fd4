/*
 * Shows the transaction history of one work order, whose id comes from the launching intent's "id"
 * extra. When a connection is present, it sets up a one-column list and POSTs to the
 * WorkOrderTrasaction endpoint with that id. Each result object becomes a HashMap row, and the
 * rows go to RecyclerViewAdapter. When offline, it switches to a no-internet layout whose button
 * opens system settings; coming back from there recreates the activity so the check runs again.
 * The image button and the t1 layout both open MasterWorkOrder with the same id.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class WorkOrderTransactionDetails extends AppCompatActivity {
    private static final String TAG = WorkOrderTransactionDetails.class.getSimpleName();
    ConnectionDetector cd;
    boolean isInternetPresent = false;
    RelativeLayout nodata;
    /**
     * Rows built from the latest response; replaced by a new list on every request.
     */
    ArrayList<HashMap<String, String>> itemlist;
    ProgressDialog pd;
    RecyclerView mRecyclerView;
    /**
     * Read once in onCreate and reused both in the request URL and in the extras passed to
     * MasterWorkOrder.
     */
    String id;
    ImageButton imageButton;
    LinearLayout cardView_master_work_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main layout is set first so nodata and both click targets can be found; the offline
        // branch later replaces it.
        setContentView(R.layout.work_order_transaction_details);
        nodata = (RelativeLayout) findViewById(R.id.no_relativelayout);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        imageButton=(ImageButton)findViewById(R.id.img_master_workorder);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkOrderTransactionDetails.this, MasterWorkOrder.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        cardView_master_work_order=(LinearLayout)findViewById(R.id.t1);
        cardView_master_work_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(WorkOrderTransactionDetails.this,MasterWorkOrder.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        cd = new ConnectionDetector(getApplicationContext());

        // get Internet status
        isInternetPresent = cd.isInternetOn();

        if (isInternetPresent) {

            defineViews();

            defineToolbaranoiternate();
        } else {
            // The offline path never calls defineViews, so no request is sent and mRecyclerView
            // stays null.
            setContentView(R.layout.no_internet_connection);

            TextView textview = (TextView) findViewById(R.id.no_internet);
            if (textview != null) {
                textview.setText(R.string.no_internet);
            }
            Button button = (Button) findViewById(R.id.setting_button);
            assert button != null;
            defineToolbaranoiternate();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is what onActivityResult matches to rebuild the screen.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS),
                            0);
                }
            });
        }
    }

    private void defineViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The code 6 is not used here; it travels through downloadListforopen_count1 unchanged
        // into the RecyclerViewAdapter constructor.
        setupRecyclerView(mRecyclerView, 6);
    }

    private void setupRecyclerView(RecyclerView recyclerView, int code) {
        // A span count of 1 makes the grid behave as a single vertical column.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        downloadListforopen_count1(code);
    }

    void downloadListforopen_count1(final int codes) {
        // The dialog is shown before the request is queued; each listener dismisses it. Because it
        // is cancelable, the user can also close it with back while waiting.
        pd = new ProgressDialog(this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> params = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();
        params.put("", "");
        // The JSON body comes from params, while the work order id travels in the query string.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getResources().getString(R.string.ip_address)+"WorkOrder/WorkOrderTrasaction?WOID="+id, new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            // Status "0" shows the empty placeholder and "1" shows the list. Any
                            // other value only dismisses the dialog. A missing "status" key throws
                            // JSONException, which is caught after pd.dismiss has already run.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                Log.d(TAG, response.toString());
                                mRecyclerView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            } else {
                                if (response.getString("status").equals("1")) {
                                    pd.dismiss();
                                    Log.d(TAG, response.toString());
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    nodata.setVisibility(View.GONE);
                                    JSONArray jsonResponce = response.getJSONArray("result");
                                    int k = jsonResponce.length();
                                    // Every element must carry all five keys. If, say, the third
                                    // lacks "remark", getString throws, the loop stops and no
                                    // adapter is set, so nothing is shown.
                                    for (int i = 0; i < k; i++) {
                                        JSONObject jsonResponse = jsonResponce.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // Name is stored as UserName and WOT_DATE as EnterdOn, so
                                        // code reading itemlist must use the map keys, not the
                                        // JSON names.
                                        map.put("UserName", jsonResponse.getString("Name"));
                                        map.put("KeyWord", jsonResponse.getString("KeyWord"));
                                        map.put("EnterdOn", jsonResponse.getString("WOT_DATE"));
                                        map.put("WOT_TIME", jsonResponse.getString("WOT_TIME"));
                                        map.put("remark", jsonResponse.getString("remark"));
                                        itemlist.add(map);
                                    }
                                    // The adapter is attached only after the whole array parsed,
                                    // so a partial list is never shown.
                                    RecyclerViewAdapter dAdapter = new RecyclerViewAdapter(itemlist, codes);
                                    mRecyclerView.setAdapter(dAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the views keep their layout defaults and only a toast
                // appears.
                pd.dismiss();
                Toast.makeText(WorkOrderTransactionDetails.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });

        // Volley delivers both callbacks on the main thread, so they may touch views directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    /**
     * Looks the toolbar up in whichever layout is current, so both layouts need an R.id.toolbar.
     */
    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle("Work Order Transaction Details");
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
        // coming from Network Settings
        super.onActivityResult(requestCode, resultCode, data);
        // Any return with request code 0 recreates the activity whatever the resultCode,
        // re-running the connectivity check in onCreate.
        if (requestCode == 0) {
            recreate();
        }
    }

}
