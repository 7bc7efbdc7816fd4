/*
 * On create checks the connection once and picks one of two screens. Online, it sets up the list,
 * shows a progress dialog and posts to the admin work-order endpoint with the stored user token.
 * Each result object becomes a map of eight strings, and the whole list goes to
 * RecyclerViewAdapter with mode code 3. Offline, it shows a no-internet layout whose button opens
 * system settings. Coming back from settings with request code 0 recreates the activity, which
 * runs the connection check again.
 */
package in.co.welretix.cms.serch_activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.WorkOrderDetails;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchWorkOrderDetails extends AppCompatActivity{

	RecyclerView mRecyclerView;
	private static final String TAG = WorkOrderDetails.class.getSimpleName();
	ProgressDialog pd;
	PreferencesClass preferencesClass;
	ArrayList<HashMap<String,String>> itemlist;
	boolean isInternetPresent = false;
	ConnectionDetector cd;
	ImageView search ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_search_work_order);
		preferencesClass = new PreferencesClass(this);
		cd = new ConnectionDetector(getApplicationContext());
		preferencesClass = new PreferencesClass(this);
	 	isInternetPresent = cd.isInternetOn();
		if(isInternetPresent){
				// search must be found before defineViews, which attaches its click listener.
				search = (ImageView)findViewById(R.id.search);
				defineViews();
				defineToolbaranoiternate();
			}
		else{
				// Replacing the content view means later findViewById calls search this layout, so
				// the toolbar id must exist here as well.
				setContentView(R.layout.no_internet_connection);
				TextView tex= (TextView)findViewById(R.id.no_internet);
				if (tex != null) {
					tex.setText(R.string.no_internet);
				}
				Button bt=(Button)findViewById(R.id.setting_button);
				assert bt != null;
				{
                    defineToolbaranoiternate();

					bt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(android.provider.Settings.ACTION_SETTINGS);
							// Request code 0 is the value onActivityResult matches to trigger
							// recreate.
							startActivityForResult(intent, 0);
						}
					});
				}

			}

		}
	private void defineViews() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		// Passed unchanged through setupRecyclerView to the adapter constructor.
		final int code = 3;
		setupRecyclerView(mRecyclerView, code);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Starts a fresh instance of this same activity, which fetches the list again.
				Intent intent = new Intent(SearchWorkOrderDetails.this,SearchWorkOrderDetails.class);
				SearchWorkOrderDetails.this.startActivity(intent);
			}
		});
	}
	private void setupRecyclerView(RecyclerView recyclerView, int code) {
		// A grid with one column, so rows stack as a vertical list.
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
		recyclerView.setLayoutManager(layoutManager);
		downloadListforopen_count(code);
	}
	/**
	 * Asynchronous: the adapter is attached only inside the response callback, so the list stays
	 * empty until the server answers, and each call replaces itemlist.
	 */
	void downloadListforopen_count(final int codes){
		pd = new ProgressDialog(this);
		pd.setMessage("Loading.....");
		pd.setCancelable(true);
		pd.show();
		HashMap<String, String> hashmap = new HashMap<>();
		itemlist = new ArrayList<>();
		hashmap.put("", "");
		// The user token goes into the query string; the request body is the map serialised as a
		// JSON object.
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
				getResources().getString(R.string.ip_address) + "WorkOrder/AdminWorkOrder?USerId=" + preferencesClass.getUserToken(), new JSONObject(hashmap),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {

						Log.d(TAG, response.toString());
						try {
							pd.dismiss();
							// Status "0" only closes the dialog and leaves the list empty; a
							// status other than "0" or "1" does the same through neither branch.
							if (response.getString("status").equals("0")) {
								pd.dismiss();
							} else if (response.getString("status").equals("1")) {
								pd.dismiss();
								JSONArray jsonarray = response.getJSONArray("result");
								int end = jsonarray.length();
								// getString throws if any field is missing, which exits the loop
								// into the catch before the adapter is set, so one incomplete item
								// means no list is shown.
								for (int i = 0; i < end; i++) {
									JSONObject jsonobject = jsonarray.getJSONObject(i);
									HashMap<String, String> value_map = new HashMap<>();
									value_map.put("companyname", jsonobject.getString("companyname"));
									value_map.put("wo_OrderNo", jsonobject.getString("wo_OrderNo"));
									value_map.put("partyname", jsonobject.getString("partyname"));
									value_map.put("Wo_Date", jsonobject.getString("Wo_Date"));
									// Map keys differ from some JSON names ("Fee" holds
									// InvFeeTotal, "status" holds statusnew); the adapter reads
									// the map keys.
									value_map.put("Fee", jsonobject.getString("InvFeeTotal"));
									value_map.put("InvoiceFee", jsonobject.getString("InvoiceFee"));
									value_map.put("status", jsonobject.getString("statusnew"));
									value_map.put("WOID", jsonobject.getString("WOID"));
									itemlist.add(value_map);
								}
								RecyclerView.Adapter dAdapter = new RecyclerViewAdapter(itemlist,codes);
								mRecyclerView.setAdapter(dAdapter);
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Any network or server error closes the dialog and shows a toast; the list is not
				// filled.
				pd.dismiss();
				Toast.makeText(SearchWorkOrderDetails.this, "Try Again", Toast.LENGTH_LONG).show();
			}
		});
		// The request joins the shared queue held by the AppController singleton, which sends it.
		AppController.getInstance().addToRequestQueue(jsonObjReq);
		Log.d(TAG, jsonObjReq.toString());
	}

	private void defineToolbaranoiternate(){
		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		assert getSupportActionBar() != null;
		mToolbar.setTitle("Work Order Details");
		// The back arrow calls onBackPressed, so it behaves like the system back key.
		mToolbar.setNavigationIcon(R.drawable.ic_action_back);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Only the settings screen is started with code 0; recreate reruns onCreate, so a restored
		// connection now shows the list.
		if(requestCode == 0)
		{
			recreate();
		}

	}
}
