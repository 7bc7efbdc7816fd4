package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.AddDrawer;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.serch_activity.SearchWorkOrderDetails;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.CustomDialogClass;
import in.co.welretix.cms.utils.PreferencesClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the drawer, a card for each screen, and the work orders sent to this user for review.
 */
public class MainActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    public Toolbar mToolbar;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    RecyclerView mRecyclerView;
    ArrayList<HashMap<String, String>> itemlist;
    ProgressDialog pd;
    PreferencesClass preferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferencesClass = new PreferencesClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        if (isInternetPresent) {
            define_viewes();
            setupToolbar();
            AddDrawer addDrawer = new AddDrawer(this, mToolbar);
            Drawer drawer = addDrawer.buildDrawer();
            drawer.setOnDrawerItemClickListener(this);
        } else {
            setContentView(R.layout.no_internet_connection);
            TextView textView = (TextView) findViewById(R.id.no_internet);
            if (textView != null) {
                textView.setText(R.string.no_internet);
            }
            Button button = (Button) findViewById(R.id.setting_button);
            assert button != null;
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    void define_viewes() {
        openOnClick(R.id.card_open_work_order, OpenWorkOrder.class);
        openOnClick(R.id.card_work_order_details, WorkOrderDetails.class);
        openOnClick(R.id.card_search_work_order, SearchWorkOrderDetails.class);
        openOnClick(R.id.card_draft_work, DraftWorkDetail.class);
        openOnClick(R.id.card_work_order_calander, WorkOrderCalander.class);
        openOnClick(R.id.card_attendance, AttendanceDailyReport.class);
        openOnClick(R.id.card_payroll, PayrolMainActivity.class);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        downloadListforreview(7);
    }

    private void openOnClick(int cardId, final Class<?> screen) {
        CardView cardView = (CardView) findViewById(cardId);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    void downloadListforreview(final int codes) {
        pd = new ProgressDialog(MainActivity.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> map = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();
        map.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/ForReviewWorkOrder?strUserID=" + preferencesClass.getUserToken(), new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            if (response.getString("status").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    String[] keys = {"companyname", "wo_OrderNo", "partyname", "Wo_Date", "AssignBy", "status", "Keyword",
                                            "Remarks", "LastEnteryDate", "Review_sent_by", "Action", "wo_id", "wo_did"};
                                    for (String key : keys) {
                                        hashMap.put(key, jsonObject.getString(key));
                                    }
                                    itemlist.add(hashMap);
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

            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.app_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            recreate();
        }
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        switch (position) {
            case 1:
                startActivity(new Intent(this, ChangePassword.class));
                break;
            case 2:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case 3:
                CustomDialogClass cdd = new CustomDialogClass(MainActivity.this);
                cdd.show();
                break;
        }
        return false;
    }
}
