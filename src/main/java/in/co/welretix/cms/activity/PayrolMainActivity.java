/*
 * Payroll home screen. When online, two cards open FragmentHandler with a leave-detail or
 * request-status tag, and a drawer built by AddDrawerPayroll sends its clicks to onItemClick. When
 * offline, it shows the no-internet layout with a settings button, and returning from settings
 * recreates the activity to check again. Back moves the whole task to the background instead of
 * going to an earlier screen.
 */
package in.co.welretix.cms.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import in.co.welretix.cms.R;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.constents.PassedInfo;
import in.co.welretix.cms.function.AddDrawerPayroll;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.CustomDialogClass;

public class PayrolMainActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener {
    public Toolbar mToolbar;
    ConnectionDetector cd;
    /**
     * A boxed Boolean, false until onCreate stores the result of the connectivity check.
     */
    Boolean isInternetPresent = false;
    Typeface typeface;
    TextView tv_apply_for_leave, tv_appruved_leave_request;
    CardView card_apply_for_leave, card_leave_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payroll_main);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        // setupToolbar must run before AddDrawerPayroll is built, because the drawer is given
        // mToolbar, which would otherwise still be null.
        if (isInternetPresent) {
            define_viewes();
            setupToolbar();
            AddDrawerPayroll addDrawer = new AddDrawerPayroll(this, mToolbar);
            Drawer drawer = addDrawer.buildDrawer();
            // The activity itself handles drawer clicks, so every selection goes to onItemClick.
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
        // The typeface is read from the app's assets and applied only to the two card labels
        // below.
        typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        tv_apply_for_leave = (TextView) findViewById(R.id.apply_for_leave);
        tv_appruved_leave_request = (TextView) findViewById(R.id.appruved_leave_request);
        tv_apply_for_leave.setTypeface(typeface);
        tv_appruved_leave_request.setTypeface(typeface);
        card_apply_for_leave = (CardView) findViewById(R.id.card_apply_for_leave);
        card_leave_status = (CardView) findViewById(R.id.card_leave_request_status);
        card_apply_for_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(PayrolMainActivity.this, FragmentHandler.class);
                // FragmentHandler picks its screen from Constants.TYPE. The two cards use the
                // leave detail and request status tags.
                intent2.putExtra(Constants.TYPE, PassedInfo.PAYROLLMAINACTIVITY_TO_LEAVE_DETAIL_TAG);
                startActivity(intent2);
            }
        });
        card_leave_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(PayrolMainActivity.this, FragmentHandler.class);
                // Same target as the first card, told apart only by the tag in Constants.TYPE.
                intent2.putExtra(Constants.TYPE, PassedInfo.PAYROLLMAINACTIVITY_TO_LEAVE_REQUSTSTATUS_TAG);
                startActivity(intent2);
            }
        });
    }

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The title is set after the toolbar becomes the support action bar.
        mToolbar.setTitle("Payroll");
    }

    private void defineToolbaranoiternate() {
        // This writes to a local Toolbar and leaves the mToolbar field unchanged.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle(R.string.payroll);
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
        // Code 0 is the settings request from the offline screen; recreating runs onCreate and the
        // connectivity check again.
        if (requestCode == 0) {
            recreate();
        }
    }

    @Override
    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
        // Drawer positions 1 to 4 open change password, notifications, MainActivity, and a
        // CustomDialogClass dialog. Any other position does nothing, and each case ends in break,
        // so there is no fall-through.
        switch (position) {
            case 1: {
                Intent intent = new Intent(this, ChangePassword.class);
                startActivity(intent);
            }
            break;
            case 2: {
                Intent intent1 = new Intent(this, NotificationActivity.class);
                startActivity(intent1);

            }
            break;
            case 3: {
                Intent intent2 = new Intent(this, MainActivity.class);
                startActivity(intent2);
                // Finishing removes this screen from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
            break;
            case 4: {
                CustomDialogClass cdd = new CustomDialogClass(PayrolMainActivity.this);
                cdd.show();
            }
            break;
        }
        // The same false is returned for every position, whichever branch ran.
        return false;
    }

    @Override
    public void onBackPressed() {
        // moveTaskToBack(true) sends the whole task to the background, even when this is the
        // task's root activity, and finish then destroys this activity.
        moveTaskToBack(true);
        finish();
    }
}
