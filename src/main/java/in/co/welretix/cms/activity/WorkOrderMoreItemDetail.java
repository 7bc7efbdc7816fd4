/*
 * Shows the detail lines of one work order, whose WOID arrives as the "id" intent extra, in a
 * one-column list. onCreate checks connectivity: with a connection it starts the download, and the
 * reply either fills the list or, on status 0, hides the list and shows the no-data layout.
 * Without a connection it shows a settings prompt and recreates itself when the settings screen
 * returns.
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

public class WorkOrderMoreItemDetail extends AppCompatActivity {

    private static final String TAG = WorkOrderMoreItemDetail.class.getSimpleName();
    ConnectionDetector cd;
    ArrayList<HashMap<String, String>> itemlist;
    boolean isInternetPresent;
    RecyclerView mRecyclerView;
    ProgressDialog pd;
    /**
     * The WOID from the launching intent; it is concatenated straight into the request URL, so a
     * missing extra makes the query read WOID=null.
     */
    String id;
    /**
     * Shown in place of the list when the server reports status 0.
     */
    RelativeLayout nodata;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_order_more_detail);
        // Bound before the connectivity check, while the detail layout is still set, because the
        // offline branch swaps the layout out.
        nodata=(RelativeLayout) findViewById(R.id.no_relativelayout);
        id = getIntent().getStringExtra("id");
        cd=new ConnectionDetector(getApplicationContext());
        isInternetPresent=cd.isInternetOn();
        if (isInternetPresent){
            defineViews();
            defineToolbaranoiternate();
        }
        else {
            setContentView(R.layout.no_internet_connection);
            TextView txtview = (TextView) findViewById(R.id.no_internet);
            if (txtview != null) {
                txtview.setText(R.string.no_internet);
            }
            final Button button = (Button) findViewById(R.id.setting_button);
            assert button != null;
            defineToolbaranoiternate();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });

        }
    }

    private void defineViews() {
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
       // The 4 is passed unchanged to RecyclerViewAdapter together with the detail rows.
       setupRecyclerView(mRecyclerView,4);
    }

    private void setupRecyclerView(RecyclerView recyclerView,int code) {

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        downloadListforopen_count(code);

    }

    /**
     * Posts to the WorkOrderDetails endpoint with the order id as a query parameter and maps each
     * result row under the server's own field names.
     */
    void downloadListforopen_count(final int codes) {
        pd = new ProgressDialog(this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> map = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();
        map.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getResources().getString(R.string.ip_address)+"WorkOrder/WorkOrderDetails?WOID="+id, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            pd.dismiss();
                            // Status 0 hides the list and shows nodata; any status other than 0 or
                            // 1 only closes the dialog.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                mRecyclerView.setVisibility(View.GONE);
                                nodata.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                if (response.getString("status").equals("1")) {
                                    pd.dismiss();
                                    // Sets both views so their visibility matches the reply,
                                    // whatever the layout's defaults are.
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    nodata.setVisibility(View.GONE);
                                    JSONArray jsonArray = response.getJSONArray("result");

                                    for (int i = 0, end = jsonArray.length(); i < end; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        // A missing field throws JSONException, and because the
                                        // adapter is set only after the loop, the list is then
                                        // left without rows.
                                        hashMap.put("BILL_KEYWORD",jsonObject.getString("BILL_KEYWORD"));
                                        hashMap.put("WOD_Remarks",jsonObject.getString("WOD_Remarks"));
                                        hashMap.put("AssignUser",jsonObject.getString("AssignUser"));
                                        hashMap.put("WOD_UserDate",jsonObject.getString("WOD_UserDate"));
                                        hashMap.put("WOD_ClientDate",jsonObject.getString("WOD_ClientDate"));
                                        hashMap.put("StatusDetails",jsonObject.getString("StatusDetails"));
                                        itemlist.add(hashMap);
                                    }
                                    RecyclerViewAdapter dAdapter = new RecyclerViewAdapter(itemlist,codes);
                                    mRecyclerView.setAdapter(dAdapter);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // On a network or HTTP error the dialog closes and the user is asked to try again.
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(WorkOrderMoreItemDetail.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());

    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;

        mToolbar.setTitle("Work Order Details");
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
        // Only the settings screen uses code 0, so returning from it reruns onCreate and its
        // connectivity check.
        if (requestCode == 0) {
            recreate();
        }
    }
}
