/*
 * Lets a signed-in user change their password. The stored name, email and mobile number are shown,
 * and the old, new and confirm password fields are read when the user taps update. A tap checks
 * connectivity, then checkValidation copies the inputs into fields, and downloadList sends them to
 * the server as query parameters. A success reply stores the new password in preferences and
 * leaves the screen. Without a connection the layout is swapped for a no-internet screen whose
 * settings button returns through onActivityResult, which recreates the activity.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends AppCompatActivity {
    private static final String TAG = ChangePassword.class.getSimpleName();
    /**
     * Never reassigned in this class, so comparing checkValidation() against it passes only when
     * validation returns true.
     */
    boolean validationPassed = true;
    /**
     * Filled by checkValidation. downloadList reads old_password and new_password, so validation
     * must run before every request.
     */
    String old_password, new_password, confirm_password;
    /**
     * Replaced by each downloadList call. The callbacks dismiss whichever dialog the field holds
     * when they run.
     */
    ProgressDialog pd;
    PreferencesClass preferencesClass;

    EditText name
            , email
            , mobile
            ,oldpassword
            ,newpassword
            ,conformpassword;
    Button update;
    ConnectionDetector cd;
    Boolean  isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before defineview, because defineview reads the stored name, email and mobile
        // number from it.
        preferencesClass=new PreferencesClass(ChangePassword.this);
        setContentView(R.layout.change_password);
        defineview();
        // Runs after the layout is set because it looks up R.id.toolbar in the current content
        // view.
        defineToolbaranoiternate();
    }

    void defineview(){
       name=(EditText)findViewById(R.id.Et_username);
        email=(EditText)findViewById(R.id.Et_email);
        mobile=(EditText)findViewById(R.id.Et_mobno);
        update=(Button)findViewById(R.id.buttonupdate);
        oldpassword=(EditText)findViewById(R.id.Etold_password);
        newpassword=(EditText)findViewById(R.id.Etnew_password);
        conformpassword=(EditText)findViewById(R.id.Etconform_password);

        // These three fields are only prefilled for display; the submit path reads just the
        // password fields.
        name.setText(preferencesClass.getname());
        email.setText(preferencesClass.getemail());
        mobile.setText(preferencesClass.getMobileNO());

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked on every tap rather than once at start, so a user who
                // reconnects can press update again.
                cd = new ConnectionDetector(ChangePassword.this);
                isInternetPresent = cd.isInternetOn();
                if (isInternetPresent) {
                    if(checkValidation()==validationPassed){
                        downloadList();
                    }
                } else {
                    //if No Internet Connection do This
                    setContentView(R.layout.no_internet_connection);
                    // From here the form is gone; only the settings button leads back, through
                    // onActivityResult's recreate.
                    TextView textView = (TextView) findViewById(R.id.no_internet);
                    if (textView != null) textView.setText(R.string.no_internet);
                    Button btSetting = (Button) findViewById(R.id.setting_button);
                    assert btSetting != null;
                    // Called again because the swapped-in layout has its own toolbar view that
                    // needs binding and a back action.
                    defineToolbaranoiternate();
                    btSetting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 0 is the value onActivityResult tests before recreating
                            // the screen.
                            startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 0);
                        }
                    });
                }
            }
        });
    }
    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Set visible explicitly so the toolbar shows on both the form and the no-internet layout.
        mToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        assert getSupportActionBar() != null;
        mToolbar.setTitle(R.string.change_password);
        mToolbar.setNavigationIcon(R.drawable.ic_action_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a cancellable progress dialog and queues one POST on the shared AppController queue.
     * The outcome arrives later in one of the two listeners below.
     */
    void downloadList() {
        pd = new ProgressDialog(ChangePassword.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("", "");
        // The user token and both passwords travel in the URL query. Each password is URL-encoded
        // so characters such as '&' or spaces cannot split the query; for example "a&b 1" becomes
        // "a%26b+1".
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "AppUser/ChangePassword?userID=" + preferencesClass.getUserToken() + "&oldPwd=" + URLEncoder.encode(old_password) + "&newPwd=" + URLEncoder.encode(new_password),
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            pd.dismiss();
                            // A "status" of "0" keeps the user on the form to retry. "1" means
                            // success. Any other value only closes the dialog. A reply without
                            // "status" throws JSONException, which is printed after the dismiss on
                            // the line above.
                            if (response.getString("status").equals("0")) {
                                pd.dismiss();
                                Toast.makeText(ChangePassword.this, "Your password does not Changed Please try again", Toast.LENGTH_LONG).show();
                            } else if (response.getString("status").equals("1")) {
                                pd.dismiss();
                                // The local copy of the password is updated only after the server
                                // confirms the change.
                                preferencesClass.setpassword(new_password);
                                Toast.makeText(ChangePassword.this, "Your Password Changed Successfully", Toast.LENGTH_LONG).show();
                                onBackPressed();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Covers network failures and error responses alike; the form keeps its input, so
                // the user can tap update again.
                Toast.makeText(ChangePassword.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Checks the fields in a fixed order and reports only the first failure. Its side effect of
     * copying the inputs into the fields is what downloadList relies on.
     */
    private boolean checkValidation() {
        boolean ret = true;
        //validating fields


        old_password = oldpassword.getText().toString();
        new_password = newpassword.getText().toString();
        confirm_password=conformpassword.getText().toString();

        if (old_password.length() == 0) {
            oldpassword.requestFocus();
            oldpassword.setError("Required");
            ret = false;
        } else if (new_password.length() == 0) {
            newpassword.requestFocus();
            newpassword.setError("Required");
            ret = false;
        } else if (confirm_password.length() == 0) {
            conformpassword.requestFocus();
            conformpassword.setError("Required");
            ret = false;
        } else if (!new_password.equals(confirm_password)) {
            conformpassword.setError("Password Not Match");
            ret = false;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Rebuilds the activity through onCreate, so the form and toolbar replace the
            // no-internet layout after the user returns from settings.
            recreate();
        }
    }

}
