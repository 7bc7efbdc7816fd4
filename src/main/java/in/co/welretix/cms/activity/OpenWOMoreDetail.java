/*
 * Shows one assigned work order's details, all taken from intent extras set by the launching
 * screen, and offers a floating button that opens FillTimeSheet for that order. onCreate sets up
 * the toolbar and copies the extras into fields. defineview then binds each field to its text view
 * and wires the button, so the extras must be read before it runs.
 */
package in.co.welretix.cms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import in.co.welretix.cms.R;

public class OpenWOMoreDetail extends AppCompatActivity {
    String wo_OrderNo, compname, Wo_Date, AssignBy, status, Keyword, Remarks, OurTarget, partyname;
    /**
     * Read from the extra WODID and forwarded to FillTimeSheet under the different key wo_did.
     */
    String wo_did;
    TextView tv_wo_OrderNo, tv_companyname, tv_Wo_Date, tv_AssignBy, tv_status, tv_Keyword, tv_Remarks, tv_OurTarget_date, tv_OurTarget_time, tv_Wo_time, tv_partyname;
    FloatingActionButton floatingActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.open_wo_more_detail);
        defineToolbaranoiternate();
        // getExtras returns null when the intent carries no extras, so every launch must attach
        // them. A single missing key only leaves its field null.
        wo_OrderNo = getIntent().getExtras().getString("wo_OrderNo");
        compname = getIntent().getExtras().getString("companyname");
        Wo_Date = getIntent().getExtras().getString("Wo_Date");
        AssignBy = getIntent().getExtras().getString("AssignBy");
        status = getIntent().getExtras().getString("status");
        Keyword = getIntent().getExtras().getString("Keyword");
        Remarks = getIntent().getExtras().getString("Remarks");
        OurTarget = getIntent().getExtras().getString("OurTarget");
        partyname = getIntent().getExtras().getString("partyname");
        wo_did = getIntent().getExtras().getString("WODID");
        defineview();
    }

    /**
     * Must run after the extras are read, since it copies the fields into the views straight away.
     */
    void defineview() {
        floatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // wo_did is read when the button is clicked, after onCreate has set it.
                Intent intent = new Intent(OpenWOMoreDetail.this, FillTimeSheet.class);
                // FillTimeSheet receives only this id, not the other order details.
                intent.putExtra("wo_did", wo_did);
                startActivity(intent);
            }
        });
        tv_wo_OrderNo = (TextView) findViewById(R.id.wo_no);
        tv_companyname = (TextView) findViewById(R.id.comp_name);
        tv_Wo_Date = (TextView) findViewById(R.id.wo_date);
        tv_AssignBy = (TextView) findViewById(R.id.assigned_by);
        tv_status = (TextView) findViewById(R.id.status);
        tv_Keyword = (TextView) findViewById(R.id.keyword);
        tv_Remarks = (TextView) findViewById(R.id.work_desc);
        tv_OurTarget_date = (TextView) findViewById(R.id.our_target_date);
        tv_partyname = (TextView) findViewById(R.id.party_name);
        tv_wo_OrderNo.setText(wo_OrderNo);
        tv_companyname.setText(compname);
        tv_Wo_Date.setText(Wo_Date);
        tv_AssignBy.setText(AssignBy);
        tv_status.setText(status);
        tv_Keyword.setText(Keyword);
        tv_Remarks.setText(Remarks);
        // The extra named OurTarget fills the our_target_date view.
        tv_OurTarget_date.setText(OurTarget);
        tv_partyname.setText(partyname);
    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle("Assigned Work Order Details");
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
