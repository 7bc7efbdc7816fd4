/*
 * Lists the transaction entries recorded against one work-order detail, taken from the "wo_did"
 * intent extra. It follows the same steps as the detail fragment: a connectivity check, a
 * one-column RecyclerView, and a Volley POST whose "status" field chooses between a no-data panel
 * and a list of rows built from four fields each and passed to RecyclerViewAdapter with code 9. It
 * adds a floating button that opens WOTransactionDetailsFillsheet, handing over the same id under
 * the key "wo_id". When offline, a no-internet layout with a settings button replaces the screen,
 * and returning from settings recreates the activity.
 */
package in.co.welretix.cms.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.WOTransactionDetailsFillsheet;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FregmentWorkOrderTransactionDetail extends Fragment {
    View view;

    boolean isInternetPresent;

    ConnectionDetector cd;

    private static final String TAG = FregmentWorkOrderDetail.class.getSimpleName();

    ProgressDialog pd;

    /**
     * One map per transaction, holding user_name, enterd_on, time and remarks; rebuilt on each
     * download.
     */
    ArrayList<HashMap<String, String>> itemlist;
    RecyclerView mRecyclerView;
    RelativeLayout no_data;
    /**
     * Id sent in the request URL and passed to the fill-sheet screen.
     */
    String wo_did;

    /**
     * Button that opens the fill-sheet screen; it exists only in the transaction layout, not in
     * the no-internet one.
     */
    private FloatingActionButton fob_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        cd = new ConnectionDetector(getActivity());
        view = inflater.inflate(R.layout.fregment_work_order_transaction_detail, container, false);
        no_data = (RelativeLayout) view.findViewById(R.id.no_relativelayout);

        fob_add = (FloatingActionButton) view.findViewById(R.id.fab);

        // The listener reads wo_did when it is clicked, not when it is attached, so the assignment
        // below has already run by the time of any click.
        fob_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WOTransactionDetailsFillsheet.class);
                intent.putExtra("wo_id", wo_did);
                startActivity(intent);
            }
        });
        // Must be set before defineViews, because the download reads it to build the URL.
        wo_did = (getActivity().getIntent().getExtras().getString("wo_did"));

        isInternetPresent = cd.isInternetOn();
        // When offline, the returned view is the no-internet layout, so the floating button wired
        // above is never shown.
        if (isInternetPresent) {
            defineViews();
        } else {
            view = inflater.inflate(R.layout.fregment_no_internet, container, false);
            TextView textView = (TextView) view.findViewById(R.id.no_internet);
            if (textView != null) {
                textView.setText(R.string.no_internet);
            }

            Button btn_setting = (Button) view.findViewById(R.id.setting_button);
            assert btn_setting != null;
            btn_setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Code 0 is what onActivityResult matches to rebuild the screen after
                    // settings.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }

        return view;
    }

    /**
     * method to define views used in fragment.
     */
    private void defineViews() {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Code 9 travels unchanged to the adapter alongside the rows.
        setupRecyclerView(mRecyclerView, 9);
    }

    /**
     * method to setup recycle adapter with LayoutManager.
     */
    private void setupRecyclerView(RecyclerView recyclerView, int code) {
        // One span gives a single-column list.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(mLayoutManager);
        downloadListforopen_count(code);

    }

    void downloadListforopen_count(final int codes) {
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        // The user can cancel the dialog; the request still completes and updates the views.
        pd.show();
        final HashMap<String, String> params = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();

        params.put("", "");

        // The base address from resources, the transaction path and the id as strWODID form the
        // URL; the params map is sent as the JSON body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address)
                + "WorkOrder/GetWorkorderTransactionDataOnReview?strWODID=" + wo_did,


                new JSONObject(params), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d(TAG, response.toString());
                JSONArray array;

                try {
                    // Closed at once, so any parsed reply ends the loading state, even one whose
                    // status matches neither branch.
                    pd.dismiss();

                    // Status "0" shows the empty panel and hides the list; a missing key throws
                    // and is only printed.
                    if (response.getString("status").equals("0")) {

                        pd.dismiss();

                        no_data.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                    } else if (response.getString("status").equals("1")) {

                        pd.dismiss();

                        no_data.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // Each result object gives one four-field row; two objects give two maps.
                        // An absent field throws and stops the loop before the adapter is
                        // attached.
                        array = response.getJSONArray("result");
                        final int n = array.length();
                        for (int i = 0; i < n; ++i) {
                            final JSONObject person = array.getJSONObject(i);
                            HashMap<String, String> item_list = new HashMap<String, String>();
                            item_list.put("user_name", person.getString("UserName"));
                            item_list.put("enterd_on", person.getString("WOT_DATE"));
                            item_list.put("time", person.getString("WOT_TIME"));
                            item_list.put("remarks", person.getString("WOT_Remarks"));

                            itemlist.add(item_list);
                        }
                        // Replaces any previous adapter, so a repeat download shows only the new
                        // rows.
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
                // On a network or server failure the dialog closes and a toast asks the user to
                // try again; the list is left as it was.
                pd.dismiss();
                Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_LONG).show();
            }

        });

        // Volley runs the request off the main thread and delivers the callbacks back on it.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request recreates the activity, which reruns onCreateView and the
        // connectivity check.
        if (requestCode == 0) {
            getActivity().recreate();
        }
    }
}
