/*
 * Shows the signed-in user's work orders in a one-column list fetched from the server, and a tap
 * on the search icon swaps that list for a filter form. onCreate checks connectivity first: with a
 * connection it binds the views, which starts the work-order download; without one it shows a
 * settings prompt and recreates itself when the settings screen returns. The filter form is filled
 * by three independent POST requests (party names, companies, keywords) plus a fixed status list.
 * Each response handler writes to its own list field. The progress dialog pd is created by the
 * work-order download and dismissed by every response handler.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the selection listener only for the status spinner; the company and keyword spinners get
 * their own anonymous listeners inside their response handlers.
 */
public class WorkOrderDetails extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    private static final String TAG = WorkOrderDetails.class.getSimpleName();
    ConnectionDetector cd;
    /**
     * Rows for the work-order list, replaced by a new list on each download; each row maps the
     * display keys set in the response handler to strings.
     */
    ArrayList<HashMap<String, String>> itemlist;
    ArrayList<HashMap<String,String>> keywordList;
    ArrayList<HashMap<String,String>> comp_nameList;
    /**
     * Read once in onCreate and not checked again later, so losing the connection afterwards only
     * shows up through the request error listeners.
     */
    boolean isInternetPresent;
    RecyclerView mRecyclerView;
    AutoCompleteTextView party_name;
    ArrayList<HashMap<String, String>> party_nameList;
    ProgressDialog pd;
    PreferencesClass preferencesClass;
    Spinner sp_company_name,sp_keyword,sp_status,sp_assigned_to;
    EditText et_start_date,et_end_date;
    ImageButton imgbutton_start_date,imge_button_end_date;
    /**
     * Holds the numeric code of the last chosen status label, set in onItemSelected; for example,
     * "Cancel" becomes "4".
     */
    String statusitemreplace;
    RelativeLayout searchlayout;
    ImageView search;
    /**
     * onItemSelected turns each label into its position here as a string, from "All" as 0 to
     * "Close For invoice" as 5, so keep the labels and the switch cases in step.
     */
    String statusarray[]={"All","Open","Close","Short close","Cancel","Close For invoice"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_search_work_order);
        preferencesClass=new PreferencesClass(this);
        cd=new ConnectionDetector(getApplicationContext());
        preferencesClass=new PreferencesClass(this);
        // Checked before any view is bound; the offline branch replaces the whole layout, so the
        // views of add_new_search_work_order are never looked up there.
        isInternetPresent=cd.isInternetOn();
        if (isInternetPresent){
            defineViews();
            defineToolbaranoiternate();
        }
        else {
            setContentView(R.layout.no_internet_connection);
            TextView txtview = (TextView) findViewById(R.id.no_internet);
            if (txtview != null) {
                txtview.setText(R.string.no_internet);
            }
            final Button button = (Button) findViewById(R.id.setting_button);
            assert button != null;
            // Called after the layout swap, so the toolbar is looked up in no_internet_connection,
            // which therefore needs a view with the toolbar id.
            defineToolbaranoiternate();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is the value onActivityResult checks to recreate the
                    // activity, which reruns the connectivity test.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });

        }
    }

    /**
     * Every lookup here targets add_new_search_work_order, so this runs only in the online branch
     * after that layout is set; it ends by starting the list download.
     */
    private void defineViews() {
        search=(ImageView) findViewById(R.id.search);
        searchlayout=(RelativeLayout) findViewById(R.id.r);
        party_name=(AutoCompleteTextView) findViewById(R.id.auto_party_name);
        mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        sp_company_name=(Spinner) findViewById(R.id.sp_company_name);
        sp_keyword=(Spinner) findViewById(R.id.sp_keyword);
        sp_status=(Spinner) findViewById(R.id.sp_status);
        sp_assigned_to=(Spinner) findViewById(R.id.sp_assigned_to);
        et_start_date=(EditText) findViewById(R.id.et_start_date);
        et_end_date=(EditText) findViewById(R.id.et_end_date);
        imgbutton_start_date=(ImageButton) findViewById(R.id.imgbutton_start_date);
        imge_button_end_date=(ImageButton) findViewById(R.id.imge_button_end_date);
        // The 3 is passed unchanged through setupRecyclerView and downloadListforopen_count to the
        // RecyclerViewAdapter constructor.
        setupRecyclerView(mRecyclerView,3);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap hides the list, shows the filter form and sends all three lookup
                // requests again, replacing the party, company and keyword lists with fresh ones.
                searchlayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                searchList();
                search_company_name();
                search_keyword();
                statusListm();
            }
        });
    }

    /**
     * A grid with one span lays rows out as a single vertical column; the download started here
     * attaches the adapter later, when the reply arrives.
     */
    private void setupRecyclerView(RecyclerView recyclerView,int code) {

        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 1);
        recyclerView.setLayoutManager(layoutManager);
        downloadListforopen_count(code);
    }
    /**
     * Posts to the AdminWorkOrder endpoint with the stored user token as the USerId query
     * parameter, then builds itemlist from the result array and attaches a new adapter.
     * defineViews calls this before the search listener exists, so pd is already set by the time
     * the lookup handlers dismiss it.
     */
    void downloadListforopen_count(final int codes) {
        pd = new ProgressDialog(this);
        pd.setMessage("Loading.....");
        // The dialog can be cancelled before the reply arrives; the reply still fills the list
        // when it comes.
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> map = new HashMap<String, String>();
        itemlist = new ArrayList<HashMap<String, String>>();
        map.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                getResources().getString(R.string.ip_address)+"WorkOrder/AdminWorkOrder?USerId="+preferencesClass.getUserToken(), new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());

                        try {
                            // Dismissed first so the dialog closes for any status, including
                            // values other than 0 and 1, which set no adapter.
                            pd.dismiss();
                            // Status 0 attaches no adapter, so the list stays as it was, which is
                            // empty on the first load.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                            }
                            else
                            {
                                if (response.getString("status").equals("1")) {
                                    pd.dismiss();
                                    // A missing result array or row field throws JSONException;
                                    // the adapter is set only after the loop, so one bad row means
                                    // no rows are shown at all.
                                    JSONArray jsonArray = response.getJSONArray("result");

                                    for (int i = 0, end = jsonArray.length(); i < end; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        // These map keys are what RecyclerViewAdapter gets, not
                                        // the server names. "Fee" takes "InvFeeTotal" and "status"
                                        // takes "statusnew". Rename a key here only together with
                                        // the code that reads the rows.
                                        hashMap.put("companyname", jsonObject.getString("companyname"));
                                        hashMap.put("wo_OrderNo", jsonObject.getString("wo_OrderNo"));
                                        hashMap.put("partyname", jsonObject.getString("partyname"));
                                        hashMap.put("Wo_Date", jsonObject.getString("Wo_Date"));
                                        hashMap.put("Fee", jsonObject.getString("InvFeeTotal"));
                                        hashMap.put("InvoiceFee", jsonObject.getString("InvoiceFee"));
                                        hashMap.put("status", jsonObject.getString("statusnew"));
                                        hashMap.put("WOID",jsonObject.getString("WOID"));
                                        itemlist.add(hashMap);
                                    }
                                    // The adapter receives the same code that was passed into
                                    // setupRecyclerView, 3 on this screen.
                                    RecyclerViewAdapter dAdapter = new RecyclerViewAdapter(itemlist,codes);
                                    mRecyclerView.setAdapter(dAdapter);

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            // On a network or HTTP error the dialog closes and the user is asked to try again.
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(WorkOrderDetails.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread, so the handlers can touch views and pd directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    /**
     * Shared by both branches of onCreate; the back arrow behaves like the system back button.
     */
    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;

        mToolbar.setTitle("Work Order Details");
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
        // Only the settings screen is started with code 0, so any return from it rebuilds the
        // activity, whatever the result code is.
        if (requestCode == 0) {
            recreate();
        }
    }

    /**
     * Fetches id and name pairs for the party-name field and sets up its suggestions and item
     * clicks. The error listener does nothing, so on failure the field simply offers no
     * suggestions.
     */
    void searchList() {
        HashMap<String, String> map = new HashMap<String, String>();
        party_nameList = new ArrayList<HashMap<String, String>>();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/GetPartyNameList",
                new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // Also closes the dialog from the list download if it is still showing
                            // when this reply arrives.
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                            }
                            else
                            {
                                if (response.getString("status").equals("1")) {
                                    pd.dismiss();
                                    JSONArray jsonArray = response.getJSONArray("result");
                                     for (int i = 0, end = jsonArray.length(); i < end; i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("id", jsonObject.getString("id"));
                                    hashMap.put("name",jsonObject.getString("name"));
                                    party_nameList.add(hashMap);
                                     // The from keys and the int array pair up by position: id
                                     // goes to android.R.id.background and name goes to
                                     // android.R.id.text1.
                                     String[] from = { "id", "name"};
                                   // A new adapter over the growing list is built and set after
                                   // each row, so once the loop ends the field offers every party
                                   // returned.
                                   final   SimpleAdapter adapter = new SimpleAdapter(WorkOrderDetails.this,
                                            party_nameList, android.R.layout.simple_list_item_2, from,
                                            new int[] {android.R.id.background, android.R.id.text1});
                                    // Suggestions appear only after three characters have been
                                    // typed.
                                    party_name.setThreshold(3);
                                    party_name.setAdapter(adapter);
                                         party_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View arg1, int pos,
                                                                     long id) {
                                                 // SimpleAdapter returns the row map at pos in its
                                                 // current filtered data, so the cast matches the
                                                 // maps built above.
                                                 HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(pos);
                                                 String name = (String)obj.get("name");
                                                 String id1 = (String)obj.get("id");
                                                 // Replaces the typed text with the chosen name; the
                                                 // id only appears in the toast and is not stored in
                                                 // any field.
                                                 party_name.setText(name);
                                                 Toast.makeText(WorkOrderDetails.this, id1 + " selected",
                                                         Toast.LENGTH_LONG).show();
                                             }
                                         });
                                } }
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
        Log.d("SEARCH", jsonObjReq.toString());
    }

    /**
     * Fills the company spinner with an "All" entry followed by the server's companies, using the
     * same status handling as the other lookups; a failed request leaves the spinner empty.
     */
    void search_company_name()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        comp_nameList = new ArrayList<HashMap<String, String>>();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/GetCompanyList",
                new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                            }
                            else
                            {
                                if (response.getString("status").equals("1")) {
                                    pd.dismiss();
                                    JSONArray jsonArray = response.getJSONArray("result");
                                    // "All" entry at the top of the list
                                    HashMap<String, String> hashMapzeeroposition = new HashMap<String, String>();
                                    // The id is the text "null", not a Java null, and that text is
                                    // what the toast shows when "All" is picked.
                                    hashMapzeeroposition.put("id","null");
                                    hashMapzeeroposition.put("name","All");
                                    // Index 0 keeps "All" at the top; server rows are appended
                                    // after it, so result row n sits at spinner position n+1.
                                    comp_nameList.add(0,hashMapzeeroposition);
                                    for (int i = 0, end = jsonArray.length(); i < end; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("id", jsonObject.getString("id"));
                                        hashMap.put("name",jsonObject.getString("name"));
                                        comp_nameList.add(hashMap);
                                        String[] from = { "id", "name"};
                                        final SimpleAdapter adapter = new SimpleAdapter(WorkOrderDetails.this,
                                                comp_nameList, android.R.layout.simple_list_item_2, from,
                                                new int[] {android.R.id.background, android.R.id.text1});
                                        // The adapter is rebuilt and set on every row, so the
                                        // spinner ends up showing "All" plus every company.
                                        sp_company_name.setAdapter(adapter);
                                        sp_company_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                                // Only shows the id in a toast; the chosen company
                                                // is not kept in any field.
                                                HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(pos);
                                                String name = (String)obj.get("name");
                                                String id1 = (String)obj.get("id");
                                                Toast.makeText(WorkOrderDetails.this, id1 + " selected",
                                                        Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });

                                    } }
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
        Log.d("SEARCH", jsonObjReq.toString());
    }
    /**
     * Same flow as search_company_name, but against GetKeywordList, and it takes each display name
     * from the BILL_KEYWORD field.
     */
    void search_keyword()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        keywordList = new ArrayList<HashMap<String, String>>();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "WorkOrder/GetKeywordList",
                new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                            }
                            else
                            {
                                if (response.getString("status").equals("1")) {
                                    pd.dismiss();
                                    JSONArray jsonArray = response.getJSONArray("result");
                                    // "All" entry at the top of the list
                                    HashMap<String, String> hashMapzeeroposition = new HashMap<String, String>();
                                    hashMapzeeroposition.put("id","null");
                                    hashMapzeeroposition.put("name","All");
                                    keywordList.add(0,hashMapzeeroposition);
                                    for (int i = 0, end = jsonArray.length(); i < end; i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("id", jsonObject.getString("id"));
                                        // The BILL_KEYWORD text is stored under "name" so the same
                                        // from keys and SimpleAdapter binding work as in the
                                        // company spinner.
                                        hashMap.put("name",jsonObject.getString("BILL_KEYWORD"));
                                        keywordList.add(hashMap);
                                        String[] from = { "id", "name"};
                                        final SimpleAdapter adapter = new SimpleAdapter(WorkOrderDetails.this,
                                                keywordList, android.R.layout.simple_list_item_2, from,
                                                new int[] {android.R.id.background, android.R.id.text1});
                                        sp_keyword.setAdapter(adapter);
                                        sp_keyword.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                            @Override
                                            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                                                HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(pos);
                                                String name = (String)obj.get("name");
                                                String id1 = (String)obj.get("id");
                                                Toast.makeText(WorkOrderDetails.this, id1 + " selected",
                                                        Toast.LENGTH_LONG).show();
                                            }

                                            @Override
                                            public void onNothingSelected(AdapterView<?> adapterView) {

                                            }
                                        });

                                    } }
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
        Log.d("SEARCH", jsonObjReq.toString());
    }
    /**
     * Builds the status spinner from the fixed statusarray without any request, and registers the
     * activity itself as the listener.
     */
    void statusListm()
    {
        ArrayAdapter<String> statusad= new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,statusarray);
        statusad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_status.setAdapter(statusad);
        sp_status.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
        Spinner spinner=(Spinner) parent;
        // The id check limits this handler to the status spinner, which is the only spinner
        // registered with the activity.
        if (spinner.getId() == R.id.sp_status) {
            sp_status.setSelection(position);
            // Reads the label back from the spinner; with statusarray as its data, it is one of
            // the six labels.
            statusitemreplace= (String) sp_status.getSelectedItem();
            // map the status label to its numeric code
            switch (statusitemreplace) {
                case "All":
                    statusitemreplace  = statusitemreplace.replace("All", "0");
                    break;

                case "Open":
                    statusitemreplace  = statusitemreplace.replace("Open", "1");
                    break;
                case "Close":
                    statusitemreplace  = statusitemreplace.replace("Close", "2");
                    break;
                case "Short close":
                    statusitemreplace  = statusitemreplace.replace("Short close", "3");
                    break;
                case "Cancel":
                    statusitemreplace  = statusitemreplace.replace("Cancel", "4");
                    break;
                case "Close For invoice":
                    statusitemreplace  = statusitemreplace.replace("Close For invoice", "5");
                    break;

                default:
                    break;
            }
            // Shows the resulting code string, for example "0" for "All".
            Toast.makeText(this, statusitemreplace, Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
