/*
 * Home screen. Online, each card opens its screen, a drawer built by AddDrawer reports clicks to
 * onItemClick, and the work orders waiting for this user's review are loaded into the list under
 * adapter code 7. Offline, only the no-internet layout with its settings button is shown, with no
 * toolbar or drawer, and returning from settings recreates the activity to try again.
 */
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
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.AddDrawer;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.function.RowsRequest;
import in.co.welretix.cms.serch_activity.SearchWorkOrderDetails;
import in.co.welretix.cms.utils.CustomDialogClass;
import in.co.welretix.cms.utils.PreferencesClass;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home: the drawer, a card for each screen, and the work orders sent to this user for review.
 */
public class MainActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener {
    /**
     * This stays null until setupToolbar runs, so the drawer is built only after that call.
     */
    public Toolbar mToolbar;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    RecyclerView mRecyclerView;
    ProgressDialog pd;
    PreferencesClass preferencesClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        preferencesClass = new PreferencesClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        // define_viewes sends the review request before the toolbar and drawer exist; the rows are
        // shown whenever the reply comes.
        if (isInternetPresent) {
            define_viewes();
            setupToolbar();
            AddDrawer addDrawer = new AddDrawer(this, mToolbar);
            Drawer drawer = addDrawer.buildDrawer();
            drawer.setOnDrawerItemClickListener(this);
        } else {
            // This path sets neither toolbar nor drawer, so onItemClick cannot fire while offline.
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
        // Payroll is a home of its own: its cms item comes back here and its logout closes it.
        findViewById(R.id.card_payroll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, PayrolMainActivity.class));
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // A one-column grid, so the review rows stack as a list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        downloadListforreview(7);
    }

    private void openOnClick(int cardId, final Class<?> screen) {
        // The id must name a CardView in activity_main, or the cast fails.
        CardView cardView = (CardView) findViewById(cardId);
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started on top of home, so pressing back in these screens returns here.
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }

    void downloadListforreview(final int codes) {
        pd = new ProgressDialog(MainActivity.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        // Field names requested for each review row, in the order given to RowsRequest.
        String[] keys = {"companyname", "wo_OrderNo", "partyname", "Wo_Date", "AssignBy", "status", "Keyword",
                "Remarks", "LastEnteryDate", "Review_sent_by", "Action", "wo_id", "wo_did"};
        // The user token stored at login picks whose review list comes back.
        RowsRequest.send(this, "WorkOrder/ForReviewWorkOrder?strUserID=" + preferencesClass.getUserToken(), keys, new RowsRequest.Listener() {
            @Override
            public void onRows(ArrayList<HashMap<String, String>> rows) {
                // The dialog closes only when rows arrive, in this callback.
                pd.dismiss();
                mRecyclerView.setAdapter(new RecyclerViewAdapter(rows, codes));
            }
        });
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle(R.string.app_name);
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

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Positions 1 to 3 are handled; any other position, position 0 included, does nothing
        // here.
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
        // Returning false tells the drawer the click was not consumed.
        return false;
    }
}
