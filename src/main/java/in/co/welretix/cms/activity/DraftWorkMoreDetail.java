/*
 * Shows one draft work order as three lists, each fetched by the draft id from the launching
 * intent and shown through RecyclerViewAdapter under its own code. The company id read from the
 * detail rows is kept so the Edit button can pass it to EditDraft together with the draft id and
 * date. Connectivity is checked once at creation; offline, a settings button is shown instead, and
 * coming back from settings recreates the screen to check again.
 */
package in.co.welretix.cms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.function.RowsRequest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One draft ("woid"): its details, its outside consultants and the clients not to be contacted;
 * Edit opens EditDraft.
 */
public class DraftWorkMoreDetail extends AppCompatActivity {
    /**
     * woid and the date come from the launching intent; compId stays null until a detail row
     * carrying "companyid" arrives, so an Edit tap before then passes null.
     */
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
            // Swapping the layout drops the lists, so the toolbar is looked up again afterwards,
            // this time in the no-internet layout.
            setContentView(R.layout.no_internet_connection);
            TextView textView = (TextView) findViewById(R.id.no_internet);
            if (textView != null) textView.setText(R.string.no_internet);
            Button btSetting = (Button) findViewById(R.id.setting_button);
            assert btSetting != null;
            defineToolbaranoiternate();
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is the one onActivityResult answers with recreate().
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    private void defineViews() {
        // The three requests go out independently and each fills only its own list, so their
        // replies may land in any order; only the detail keys include "companyid".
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
     * Loads one of the draft's lists; the detail rows also carry the company id that EditDraft gets.
     */
    void downloadList(String action, final RecyclerView recyclerView, final int codes, String[] keys) {
        // Each list gets a single-column grid before its rows arrive.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        RowsRequest.send(this, "WorkOrder/" + action + "?strWOId=" + woid, keys, new RowsRequest.Listener() {
            @Override
            public void onRows(ArrayList<HashMap<String, String>> rows) {
                // Only the first row is checked, and an empty list leaves compId as it was.
                if (!rows.isEmpty() && rows.get(0).containsKey("companyid")) {
                    compId = rows.get(0).get("companyid");
                }
                recyclerView.setAdapter(new RecyclerViewAdapter(rows, codes));
            }
        });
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
        // Recreating reruns onCreate, so the connection check and all three downloads happen
        // again.
        if (requestCode == 0) {
            recreate();
        }
    }
}
