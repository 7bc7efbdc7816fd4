package in.co.welretix.cms.activity;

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

/**
 * One draft ("woid"): its details, its outside consultants and the clients not to be contacted;
 * Edit opens EditDraft.
 */
public class DraftWorkMoreDetail extends AppCompatActivity {
    private static final String TAG = DraftWorkMoreDetail.class.getSimpleName();
    String woid, text_textworkorder_date, compId;
    ConnectionDetector cd;
    boolean isInternetPresent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draft_work_more_detail);
        woid = getIntent().getStringExtra("woid");
        text_textworkorder_date = getIntent().getStringExtra("text_textworkorder_date");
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
            defineToolbaranoiternate();
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    private void defineViews() {
        downloadList("DraftWorkOrderDetail", (RecyclerView) findViewById(R.id.recycler_view_detail), 11,
                new String[]{"WOD_Remarks", "WOD_UserDate", "WOD_ClientDate", "assignedto", "companyid"});
        downloadList("DraftOutsideConsultant", (RecyclerView) findViewById(R.id.recycler_view_consultant), 12,
                new String[]{"Out_Side_Consultant_Name", "Email_ID_Mobile_No", "Scope", "Fee"});
        downloadList("DraftClientNotToBeContacted", (RecyclerView) findViewById(R.id.recycler_view_client), 13,
                new String[]{"username", "Emailid"});
        Button edit = (Button) findViewById(R.id.Button_edit);
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DraftWorkMoreDetail.this, EditDraft.class);
                intent.putExtra("woid", woid);
                intent.putExtra("text_textworkorder_date", text_textworkorder_date);
                intent.putExtra("compId", compId);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads one of the draft's lists; each row keeps the given keys of the server's row.
     */
    void downloadList(String action, final RecyclerView recyclerView, final int codes, final String[] keys) {
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        HashMap<String, String> map = new HashMap<String, String>();
        final ArrayList<HashMap<String, String>> itemlist = new ArrayList<HashMap<String, String>>();
        map.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/" + action + "?strWOId=" + woid, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            if (response.getString("status").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<>();
                                    for (String key : keys) {
                                        hashMap.put(key, jsonObject.getString(key));
                                    }
                                    itemlist.add(hashMap);
                                }
                                if (codes == 11 && !itemlist.isEmpty()) {
                                    compId = itemlist.get(0).get("companyid");
                                }
                                recyclerView.setAdapter(new RecyclerViewAdapter(itemlist, codes));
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

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Draft Work More Detail");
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
}
