/*
 * Shows one draft work order, lets the user change its date, party, keyword, fee and remarks, and
 * sends those changes to the server so the draft can be accepted. The id from the launching intent
 * drives downloadList, which fills the form and stores companyid. Two lookup requests load the
 * party and keyword lists behind the auto-complete fields. Picking an entry stores its id in
 * update_PartyID or update_KeyID, and the two update requests send those ids. Picking a date sends
 * UpdateDraft at once. Confirming the Edit button sends UpdateDraft with fee and remarks, then
 * status() posts DraftIsAccepted and opens WorkOrderCalander. All requests share the one pd
 * progress dialog.
 */
package in.co.welretix.cms.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import de.hdodenhof.circleimageview.CircleImageView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDraft extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = EditDraft.class.getSimpleName();
    TextView comp_name, PAN_party_add, authorised_by;
    AutoCompleteTextView party_name, keyword;
    EditText wo_date, fee, remarks;
    /**
     * Filled by the two lookup responses with maps keyed "id" and "name". Each list backs the
     * adapter of its auto-complete field, and its entries hold the ids sent back to the server.
     */
    ArrayList<HashMap<String, String>> keyword_List, party_nameList;
    Button Button_edit;
    ImageButton ImgeButtonDate;
    /**
     * wo_id comes from the intent, and updatedate is set only when a valid date is picked.
     * companyid is written by downloadList and read by status(), so it holds a server value only
     * after the draft has loaded.
     */
    String wo_id, updatedate, companyid;
    /**
     * The two ids stay "0" until an entry is picked from its suggestion list, and both update URLs
     * send them as they are. update_Fee and update_Remarks are written only by update_detail,
     * already URL-encoded.
     */
    String update_KeyID = "0", update_PartyID = "0", update_Fee, update_Remarks;
    int day, month, year;
    /**
     * Captured once in defineviewes when the screen is built. It seeds the date picker and is the
     * lower bound a picked date is checked against.
     */
    Calendar cal;
    /**
     * One dialog shared by every request. Each new request replaces it, and the callbacks dismiss
     * whichever dialog the field holds when they run.
     */
    ProgressDialog pd;
    PreferencesClass preferencesClass;
    ConnectionDetector cd;
    boolean isInternetPresent;
    /**
     * Both come from the intent. text_textworkorder_date is passed unchanged to DraftIsAccepted in
     * status(), and compId is only logged.
     */
    String text_textworkorder_date, compId;
    CircleImageView civ_clear_party_name, civ_clear_party_fee, civ_clear_key_word, civ_clear_remarks;
    /**
     * Rejects dates before the moment the screen was built. An accepted date is shown in the
     * field, kept in updatedate and sent to the server at once.
     */
    private DatePickerDialog.OnDateSetListener d1 = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Only year, month and day are replaced, so this calendar keeps the current time of
            // day. Choosing today therefore falls after the stored cal and passes, while any
            // earlier day fails.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.YEAR, year);
            // Example: the screen opens on some day at 10:00 and the user picks the day before.
            // The result is that day at the current time, which is earlier than cal, so the toast
            // is shown and nothing is sent.
            if (cal.before(EditDraft.this.cal)) {
                Toast.makeText(getApplicationContext(), "Select valid date please.", Toast.LENGTH_LONG).show();
            } else {
                wo_date.setText(formatDate(year, monthOfYear, dayOfMonth));
                updatedate = formatDate(year, monthOfYear, dayOfMonth);

                // The date is saved on the server right away with the ids currently held, without
                // waiting for the Edit button.
                date_validation();
            }
        }
    };


    /**
     * Reads the draft identifiers from the intent. If the device is online it builds the form and
     * starts the three loading requests; otherwise it swaps in the offline screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_draft);
        // All three extras may be null if the caller left them out. wo_id and
        // text_textworkorder_date are concatenated into request URLs as they are.
        wo_id = getIntent().getStringExtra("woid");
        text_textworkorder_date = getIntent().getStringExtra("text_textworkorder_date");
        compId = getIntent().getStringExtra("compId");
        Log.d(">>>>>>>>>", "wo_id= " + wo_id + "text_textworkorder_date= " + text_textworkorder_date + "compId= " + compId);
        preferencesClass = new PreferencesClass(this);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isInternetOn();
        if (isInternetPresent) {
            // defineviewes must run first, because it binds every view and sets cal. The request
            // callbacks and the date listener write to those fields.
            defineviewes();
            // The two lookup callbacks call pd.dismiss(), and the dialog they reach is the one
            // downloadList creates in this same call.
            searchPartyName();
            searchKeyword();
            downloadList();
            defineToolbaranoiternate();

        } else {
            // The offline layout replaces the form. None of the form views are bound, so none of
            // the requests are started on this path.
            setContentView(R.layout.no_internet_connection);
            TextView text = (TextView) findViewById(R.id.no_internet);
            if (text != null) {
                text.setText(R.string.no_internet);
            }
            Button btn = (Button) findViewById(R.id.setting_button);
            assert btn != null;
            defineToolbaranoiternate();
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 0 is matched in onActivityResult. Returning from the settings
                    // screen recreates the activity, which checks connectivity again.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    /**
     * Binds the form views and wires their listeners. It also takes the current time into cal and
     * into day, month and year.
     */
    void defineviewes() {
        civ_clear_party_name = (CircleImageView) findViewById(R.id.civ_clear_party_name);
        civ_clear_party_fee = (CircleImageView) findViewById(R.id.civ_clear_party_fee);
        civ_clear_key_word = (CircleImageView) findViewById(R.id.civ_clear_key_word);
        civ_clear_remarks = (CircleImageView) findViewById(R.id.civ_clear_remarks);
        // All four clear buttons share this activity's onClick, which tells them apart by view id.
        civ_clear_party_name.setOnClickListener(this);
        civ_clear_party_fee.setOnClickListener(this);
        civ_clear_key_word.setOnClickListener(this);
        civ_clear_remarks.setOnClickListener(this);

        wo_date = (EditText) findViewById(R.id.wo_date);
        ImgeButtonDate = (ImageButton) findViewById(R.id.ImgeButtonDate);
        comp_name = (TextView) findViewById(R.id.comp_name);
        PAN_party_add = (TextView) findViewById(R.id.PAN_party_add);
        authorised_by = (TextView) findViewById(R.id.authorised_by);
        party_name = (AutoCompleteTextView) findViewById(R.id.party_name);
        fee = (EditText) findViewById(R.id.fee);
        keyword = (AutoCompleteTextView) findViewById(R.id.keyword);
        remarks = (EditText) findViewById(R.id.remarks);
        Button_edit = (Button) findViewById(R.id.Button_edit);
        // The update runs only after the user confirms with YES. NO or the dialog's own cancel
        // leaves the form untouched.
        Button_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditDraft.this);
                alertDialog.setTitle("Confirm Update...");
                alertDialog.setMessage("Are you sure you want Edit/Accept this?");
                alertDialog.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends fee, remarks, date and the selected ids. On a status "1"
                                // reply it moves on to status().
                                update_detail();
                            }
                        });

                alertDialog.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                // Made non-cancelable so the dialog can only be closed with YES or NO.
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
        ImgeButtonDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the date in cal. cal is assigned further down in this
                // method, before any click can reach this listener.
                new DatePickerDialog(EditDraft.this, d1, cal.get(Calendar.YEAR), cal
                        .get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DAY_OF_MONTH);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);


    }

    /**
     * Builds a display string for a picked date. month is zero-based as DatePicker gives it, so
     * year Y, month 2 and day 5 produce "05-Mar-Y". The month name follows the default locale.
     */
    private static String formatDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Clears every field to the epoch first, so the set call that follows fixes the day with
        // no carry-over from the current time.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        return sdf.format(date);
    }

    /**
     * Fetches the draft by wo_id and copies its fields into the form. The progress dialog can be
     * cancelled by the user and is dismissed on any reply or error.
     */
    void downloadList() {
        pd = new ProgressDialog(EditDraft.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> params = new HashMap<>();
        // The body is a JSON object holding one empty key. The draft id travels only in the query
        // string.
        params.put("", "");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                getResources().getString(R.string.ip_address) + "WorkOrder/DraftWorkOrder?strWOId=" + wo_id, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            // Status "0" only dismisses the dialog and logs the reply, so the form
                            // stays empty. Any other status leaves the dialog as it was already
                            // dismissed above.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                Log.d(TAG, response.toString());
                            } else if (response.getString("status").equals("1")) {
                                Log.d(TAG, response.toString());
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                // Each row overwrites the same views and companyid, so with
                                // several rows the last one wins. With an empty array nothing is
                                // filled.
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    wo_date.setText(resultobj.getString("WO_DATE"));
                                    comp_name.setText(resultobj.getString("comapnyname"));
                                    PAN_party_add.setText(resultobj.getString("partyaddress"));
                                    authorised_by.setText(resultobj.getString("authorisedUser"));
                                    party_name.setText(resultobj.getString("partyname"));
                                    fee.setText(resultobj.getString("fee"));
                                    keyword.setText(resultobj.getString("keyword"));
                                    remarks.setText(resultobj.getString("WO_Remarks"));
                                    // Html.fromHtml turns stored markup and entities into plain
                                    // text, so "a &amp; b" is shown as "a & b". This replaces the
                                    // raw text set on the line above.
                                    remarks.setText(Html.fromHtml(resultobj.getString("WO_Remarks")).toString());
                                    // Kept for status(), which sends it as strCompanyID.
                                    companyid = resultobj.getString("companyid");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(EditDraft.this, "Try Again", Toast.LENGTH_LONG).show();
                    }
                });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
        Log.d(TAG, jsonObjReq.toString());
    }

    //to search party name
    void searchPartyName() {
        HashMap<String, String> params = new HashMap<>();
        party_nameList = new ArrayList<>();
        JsonObjectRequest jsonObjReq1 = new JsonObjectRequest(
                Request.Method.POST,
                getResources().getString(R.string.ip_address) + "WorkOrder/GetPartyNameList", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // Dismisses the dialog created by downloadList, whichever request
                            // answers first.
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();

                            } else if (response.getString("status").equals("1")) {
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    HashMap<String, String> party_map = new HashMap<>();
                                    party_map.put("id", resultobj.getString("id"));
                                    party_map.put("name", resultobj.getString("name"));
                                    party_nameList.add(party_map);

                                    // Columns map "id" to android.R.id.background and "name" to
                                    // text1 of the two-line list row.
                                    final String[] cols1 = new String[]{"id", "name"};
                                    final SimpleAdapter adapter = new SimpleAdapter(EditDraft.this,
                                            party_nameList, android.R.layout.simple_list_item_2, cols1, new int[]
                                            {android.R.id.background, android.R.id.text1});

                                    // A threshold of 1 opens suggestions after the first typed
                                    // character.
                                    party_name.setThreshold(1);
                                    // A new adapter over the whole list so far is built and
                                    // attached for every row. After the loop the field holds one
                                    // built from all rows.
                                    party_name.setAdapter(adapter);
                                    party_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> arg0,
                                                                View arg1, int pos, long id) {
                                            // The item is the map stored for that party. With a
                                            // filtered list, pos counts within the matches the
                                            // adapter shows.
                                            HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(pos);
                                            String name = (String) obj.get("name");
                                            String id1 = (String) obj.get("id");
                                            party_name.setText(name);
                                            // Only a picked suggestion changes the party id.
                                            // Typing or clearing the text leaves the last id in
                                            // place.
                                            update_PartyID = id1;
                                        }
                                    });
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        AppController.getInstance().addToRequestQueue(jsonObjReq1);
        Log.d(TAG, jsonObjReq1.toString());
    }

    //to searchkeyword
    void searchKeyword() {
        HashMap<String, String> params = new HashMap<>();
        keyword_List = new ArrayList<>();
        JsonObjectRequest jsonObjReq2 = new JsonObjectRequest(
                Request.Method.POST,
                getResources().getString(R.string.ip_address) + "WorkOrder/GetKeywordList", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();

                            } else if (response.getString("status").equals("1")) {
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    HashMap<String, String> keyword_name = new HashMap<>();
                                    keyword_name.put("id", resultobj.getString("id"));
                                    // The server sends the keyword text as BILL_KEYWORD. It is
                                    // stored under "name" so the adapter and click handler read
                                    // the same key as for parties.
                                    keyword_name.put("name", resultobj.getString("BILL_KEYWORD"));
                                    keyword_List.add(keyword_name);

                                    final String[] cols = new String[]{"id", "name"};
                                    final SimpleAdapter adapter = new SimpleAdapter(EditDraft.this,
                                            keyword_List, android.R.layout.simple_list_item_2, cols, new int[]
                                            {android.R.id.background, android.R.id.text1});

                                    keyword.setThreshold(1);
                                    keyword.setAdapter(adapter);
                                    keyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> arg0,
                                                                View arg1, int pos, long id) {


                                            HashMap<String, Object> obj = (HashMap<String, Object>) adapter.getItem(pos);
                                            String name = (String) obj.get("name");
                                            String id1 = (String) obj.get("id");
                                            keyword.setText(name);
                                            // Typing a keyword by hand does not change this id,
                                            // only picking a suggestion does.
                                            update_KeyID = id1;
                                        }
                                    });
                                }

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        AppController.getInstance().addToRequestQueue(jsonObjReq2);
        Log.d(TAG, jsonObjReq2.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen started from the offline layout uses request code 0. recreate()
        // runs onCreate again, and with it the connectivity check.
        if (requestCode == 0) {
            recreate();
        }
    }

    /**
     * Sends the newly picked date to UpdateDraft together with the current party and keyword ids.
     * Fee and remarks are sent as the literal text null.
     */
    void date_validation() {
        pd = new ProgressDialog(EditDraft.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        JsonObjectRequest jsonObjReq3 = new JsonObjectRequest(
                Request.Method.POST,
                getResources().getString(R.string.ip_address) + "WorkOrder/UpdateDraft?strwoid=" + wo_id + "&strdate=" + updatedate + "&strKeyID=" + update_KeyID + "&strPartyID=" + update_PartyID + "&strFee=null&strRemarks=null", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            // Status "0" shows each row's "value" text in its own alert, one alert
                            // per row.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    String message = resultobj.getString("value");
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                            EditDraft.this);
                                    alertDialog.setMessage(message);
                                    alertDialog.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();
                                }
                                Log.d(TAG, response.toString());
                            } else if (response.getString("status").equals("1")) {
                                Log.d(TAG, response.toString());
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    String message = resultobj.getString("value");


                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(EditDraft.this, "Try Again", Toast.LENGTH_LONG).show();
                    }
                });


        AppController.getInstance().addToRequestQueue(jsonObjReq3);
        Log.d(TAG, jsonObjReq3.toString());
    }

    /**
     * Encodes fee and remarks, sends them with the date and ids to UpdateDraft, and then calls
     * status() on success.
     */
    void update_detail() {
        pd = new ProgressDialog(EditDraft.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        // URLEncoder turns a space into "+" and "&" into "%26", so remarks "a & b" become
        // "a+%26+b". Without this an "&" would split the query string. The other query values are
        // added unencoded.
        update_Fee = URLEncoder.encode(fee.getText().toString());
        update_Remarks = URLEncoder.encode(remarks.getText().toString());
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        JsonObjectRequest jsonObjReq4 = new JsonObjectRequest(
                Request.Method.POST,
                getResources().getString(R.string.ip_address) + "WorkOrder/UpdateDraft?strwoid=" + wo_id + "&strdate=" + updatedate + "&strKeyID=" + update_KeyID + "&strPartyID=" + update_PartyID + "&strFee=" + update_Fee + "&strRemarks=" + update_Remarks, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            // A status "0" reply shows the server's messages and stops there; the
                            // draft is not marked accepted.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    String message = resultobj.getString("value");
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                                            EditDraft.this);
                                    alertDialog.setMessage(message);
                                    alertDialog.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();
                                }
                                Log.d(TAG, response.toString());
                            } else if (response.getString("status").equals("1")) {
                                Log.d(TAG, response.toString());
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                // status() is called once for each result row, so a reply with two
                                // rows sends two DraftIsAccepted requests. An empty array sends
                                // none.
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    String message = resultobj.getString("value");
                                    status();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(EditDraft.this, "Try Again", Toast.LENGTH_LONG).show();
                    }
                });


        AppController.getInstance().addToRequestQueue(jsonObjReq4);
        Log.d(TAG, jsonObjReq4.toString());
    }

    /**
     * Sets up the toolbar title and a back arrow. It is used by both the form layout and the
     * offline layout, so each must contain R.id.toolbar.
     */
    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The assert is only checked when assertions are enabled on the runtime.
        assert getSupportActionBar() != null;
        mToolbar.setTitle("Edit Draft");
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The back key calls onBackPressed and then also passes the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d(">>>", "back button pressed");
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears only the text of the matching field. update_PartyID and update_KeyID keep their last
     * picked values.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.civ_clear_party_name:
                party_name.setText("");
                break;
            case R.id.civ_clear_party_fee:
                fee.setText("");
                break;
            case R.id.civ_clear_key_word:
                keyword.setText("");
                break;
            case R.id.civ_clear_remarks:
                remarks.setText("");
                break;
        }
    }

    //marks the draft as accepted and returns to the work order calendar
    void status() {
        // Replaces pd, so callbacks from earlier requests that are still pending would dismiss
        // this dialog.
        pd = new ProgressDialog(EditDraft.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("", "");
        // Sends strFlag=1 with strCancel as the literal text null, plus the user token from
        // preferences. strCompanyID uses companyid as set by downloadList, and strDate uses the
        // date from the intent as it is.
        JsonObjectRequest jsonObjReq6 = new JsonObjectRequest(
                Request.Method.POST,
                getResources().getString(R.string.ip_address) + "WorkOrder/DraftIsAccepted?strWoid=" + wo_id + "&strFlag=1&strCancel=null&strCompanyID=" + companyid + "&strUserID=" + preferencesClass.getUserToken() + "&strDate=" + text_textworkorder_date, new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    String message = resultobj.getString("value");
                                    // Uses the framework AlertDialog builder, not the support one
                                    // used elsewhere. Each row's message still gets its own
                                    // non-cancelable alert.
                                    android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(
                                            EditDraft.this);
                                    alertDialog.setMessage(message);
                                    alertDialog.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.setCancelable(false);
                                    alertDialog.show();
                                }
                                Log.d(TAG, response.toString());
                            } else if (response.getString("status").equals("1")) {
                                Log.d(TAG, response.toString());
                                pd.dismiss();
                                JSONArray resultarray = response.getJSONArray("result");
                                int n = resultarray.length();
                                for (int i = 0; i < n; i++) {
                                    JSONObject resultobj = resultarray.getJSONObject(i);
                                    String message = resultobj.getString("value");
                                    // For each row the message is shown as a toast and
                                    // WorkOrderCalander is started.
                                    Toast.makeText(EditDraft.this, message, Toast.LENGTH_LONG).show();
                                    Log.d("Statusreseponce1", message);
                                    Intent myintent = new Intent(EditDraft.this, WorkOrderCalander.class);
                                    // CLEAR_TOP brings back an existing WorkOrderCalander in this
                                    // task and finishes the activities above it, this one
                                    // included.
                                    myintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(myintent);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        pd.dismiss();
                        Toast.makeText(EditDraft.this, "Try Again", Toast.LENGTH_LONG).show();
                    }
                });


        // The request is queued without being logged, unlike the other requests in this file.
        AppController.getInstance().addToRequestQueue(jsonObjReq6);
    }
}
