/*
 * Hosts three tabs in a ViewPager linked to a TabLayout, with a toolbar back arrow. TabAdapter
 * builds a new fragment for each position, and the activity hands those fragments no arguments.
 * The whole activity is recreated whenever it restarts.
 */
package in.co.welretix.cms.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import in.co.welretix.cms.R;
import in.co.welretix.cms.fragment.FregmentReassionWork;
import in.co.welretix.cms.fragment.FregmentWorkOrderDetail;
import in.co.welretix.cms.fragment.FregmentWorkOrderTransactionDetail;

/**
 * Review of one work order detail ("wo_did"): its details, its time entries and the reassign tab.
 */
public class WorkOrderCheckAndReassign extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_order_check_and_reassign);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitle("Check And Reassign");
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Support fragments need the support fragment manager.
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The tab labels are taken from TabAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Built again on return, so an entry added from the transaction tab shows there.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        // Recreating rebuilds all three tabs, not only the transaction tab.
        recreate();
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    private static class TabAdapter extends FragmentPagerAdapter {
        /**
         * The length of this array sets the tab count, so titles and the getItem switch must stay
         * aligned. A fourth title without a matching case would get a second reassign fragment.
         */
        private final String[] titles = {"Detail", "Transaction", "Reassign"};

        TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for a position only when no fragment for it exists in the
            // manager yet.
            switch (position) {
                case 0:
                    return new FregmentWorkOrderDetail();
                case 1:
                    return new FregmentWorkOrderTransactionDetail();
                // Covers position 2, the last tab.
                default:
                    return new FregmentReassionWork();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
