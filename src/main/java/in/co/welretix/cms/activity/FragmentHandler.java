/*
 * Opens one of three leave screens in a single container, chosen by the int passed under
 * Constants.TYPE, and titles the toolbar to match. A value that matches none of them finishes the
 * activity before a toolbar or fragment is set up.
 */
package in.co.welretix.cms.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.co.welretix.cms.R;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.constents.PassedInfo;
import in.co.welretix.cms.fragment.FragmentApplayForLeave;
import in.co.welretix.cms.fragment.FragmentApplyLeaveForm;
import in.co.welretix.cms.fragment.FragmentLeveRequstStatus;

/**
 * Hosts the leave screen that Constants.TYPE names: the form, the balances or the request status.
 */
public class FragmentHandler extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_handler);
        Fragment fragment;
        String title;
        // getIntExtra gives 0 when the extra is absent, which lands in default unless one of the
        // tags equals 0.
        switch (getIntent().getIntExtra(Constants.TYPE, 0)) {
            case PassedInfo.LEAVE_DETAIL_TO_APPLLAY_TAG:
                fragment = new FragmentApplyLeaveForm();
                title = "Apply For Leave";
                break;
            case PassedInfo.PAYROLLMAINACTIVITY_TO_LEAVE_DETAIL_TAG:
                fragment = new FragmentApplayForLeave();
                title = "Leave Details";
                break;
            case PassedInfo.PAYROLLMAINACTIVITY_TO_LEAVE_REQUSTSTATUS_TAG:
                fragment = new FragmentLeveRequstStatus();
                title = "Leave Request Status";
                break;
            default:
                finish();
                return;
        }
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Called after setSupportActionBar so the title goes to the action bar that the toolbar
        // now backs.
        setTitle(title);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // On recreation the fragment manager restores the fragment already added, so the new one
        // built above is used only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}
