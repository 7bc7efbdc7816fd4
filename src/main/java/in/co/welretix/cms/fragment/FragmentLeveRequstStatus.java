/*
 * Lists the status of an employee's leave requests, or an offline screen when there is no
 * connection. Connectivity is checked once in onCreateView. Online, defineViews, setupRecyclerView
 * and downloadList run in order; they show a progress dialog and ask RowsRequest for the request
 * rows of the stored EMPMMID, installing a RecyclerViewAdapter when they arrive. Offline, a button
 * opens Settings with request code 0, and onActivityResult recreates the activity on that code so
 * the check repeats. onPause finishes the activity only in the online case.
 */
package in.co.welretix.cms.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.function.RowsRequest;
import in.co.welretix.cms.utils.PreferencesClass;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentLeveRequstStatus extends Fragment {
    View view;
    RecyclerView mRecyclerView;
    ArrayList<HashMap<String, String>> itemlist;
    private static final String TAG = FragmentLeveRequstStatus.class.getSimpleName();
    ProgressDialog pd;
    PreferencesClass preferencesClass;

    // Internet detector
    ConnectionDetector cd;
    // flag for Internet connection status
    Boolean isInternetPresent = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        // Internet detector
        cd = new ConnectionDetector(getContext());
        // Stored because onPause tests it later; the value is not refreshed until the fragment's
        // view is built again.
        isInternetPresent = cd.isInternetOn();
        if(isInternetPresent) {

            view = inflater.inflate(R.layout.leave_req_status, container, false);
            // Created only when online, which is the only path that reaches downloadList and its
            // use of EMPMMID.
            preferencesClass = new PreferencesClass(getActivity());

            defineViews();
            return view;
        }
        else {
            view = inflater.inflate(R.layout.fregment_no_internet, container, false);

            TextView msg = (TextView) view.findViewById(R.id.no_internet);
            msg.setText(R.string.no_internet);
            Button  settingbutton = (Button) view.findViewById(R.id.setting_button);

            settingbutton.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                }

            });
            return view;
        }
    }
    private void defineViews() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Code 15 travels unchanged into the RecyclerViewAdapter constructor; the leave-balance
        // list uses 14 on the same path.
        setupRecyclerView(mRecyclerView,15);

    }

    private void setupRecyclerView(RecyclerView recyclerView, int code) {
        // Span count 1 gives a single-column list.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(
                getActivity(), 1);
        recyclerView.setLayoutManager(layoutManager);
        downloadList(code);
    }

    void downloadList(final int codes) {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading.....");
        // Cancelable, so Back can close the dialog while the request runs; onRows still sets the
        // adapter when rows arrive.
        pd.setCancelable(true);
        pd.show();
        // These six keys go to RowsRequest together with the relative path built below.
        String[] keys = {"from_date", "to_date", "no_of_days", "shift", "desc", "status"};
        RowsRequest.send(getActivity(), "PayrolMainActivity/LeaveRequestStatus?EMPMMID=" + preferencesClass.getEMPMMID(), keys, new RowsRequest.Listener() {
            @Override
            public void onRows(ArrayList<HashMap<String, String>> rows) {
                pd.dismiss();
                mRecyclerView.setAdapter(new RecyclerViewAdapter(rows, codes));
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the one the Settings button uses, triggers the recreate, which
        // reruns the connectivity check.
        if(requestCode == 0)
        { getActivity().recreate(); }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Any pause of the list finishes the host activity. The offline screen stays, so the
        // return from Settings can recreate it.
        if (isInternetPresent) getActivity().finish();
    }
}
