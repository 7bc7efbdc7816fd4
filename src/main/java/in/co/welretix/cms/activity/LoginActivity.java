/*
 * Launch screen that skips straight to MainActivity when PreferencesClass already holds a user
 * token; otherwise it shows the login form, or the no-internet layout when offline. Login sends
 * the user name and password as URL-encoded query parameters of a POST. A reply with status "1"
 * has the fields of its first result entry stored, then MainActivity opens and this activity
 * finishes. Status "0" shows an error toast and leaves the form ready for another try.
 */
package in.co.welretix.cms.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: a stored token opens MainActivity at once, otherwise the user signs in and the
 * returned user is stored through PreferencesClass.
 */
public class LoginActivity extends AppCompatActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    EditText user_name, password;
    Button login;
    String str_user_name, str_password;
    ProgressDialog pd;
    PreferencesClass preferencesClass;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferencesClass = new PreferencesClass(LoginActivity.this);
        // A non-null token counts as signed in; returning here skips setContentView and everything
        // after it.
        if (preferencesClass.getUserToken() != null) {
            openMain();
            return;
        }
        setContentView(R.layout.login);
        cd = new ConnectionDetector(getApplicationContext());
        // This is checked only once; the settings button's round trip through onActivityResult
        // recreates the activity to check again.
        isInternetPresent = cd.isInternetOn();
        if (isInternetPresent) {
            defineview();
            defineToolbaranoiternate();
        } else {
            // The toolbar is looked up after this swap so it is found in the no-internet layout.
            setContentView(R.layout.no_internet_connection);
            TextView textView = (TextView) findViewById(R.id.no_internet);
            if (textView != null) textView.setText(R.string.no_internet);
            Button btSetting = (Button) findViewById(R.id.setting_button);
            assert btSetting != null;
            defineToolbaranoiternate();
            btSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
                }
            });
        }
    }

    void defineview() {
        user_name = (EditText) findViewById(R.id.et_user_name);
        password = (EditText) findViewById(R.id.et_password);
        login = (Button) findViewById(R.id.button_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    downloadList();
                }
            }
        });
    }

    void downloadList() {
        pd = new ProgressDialog(LoginActivity.this);
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("", "");
        // Encoding keeps characters such as "&" or "=" in a name or password from splitting the
        // query: "a&b" is sent as "a%26b".
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address) + "AppUser/Login?userName=" + URLEncoder.encode(str_user_name) + "&pwd=" + URLEncoder.encode(str_password),
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d(TAG, response.toString());
                        try {
                            // The dialog is closed before parsing, so a reply that lacks "status"
                            // or holds any other value just leaves the user on the form.
                            pd.dismiss();
                            if (response.getString("status").equals("0")) {
                                Toast.makeText(LoginActivity.this, "Invalid user name or password", Toast.LENGTH_LONG).show();
                            } else if (response.getString("status").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("result");
                                // Only the first user in "result" is read; an empty array or a
                                // missing field throws JSONException, which is only printed.
                                JSONObject user = jsonArray.getJSONObject(0);
                                preferencesClass.setUserToken(user.getString("UserID"));
                                preferencesClass.setname(user.getString("Name"));
                                preferencesClass.setuser_name(user.getString("UserName"));
                                // The password stored is the one typed, not a value from the
                                // reply.
                                preferencesClass.setpassword(str_password);
                                preferencesClass.setemail(user.getString("EmailID"));
                                preferencesClass.setMobileNO(user.getString("MobileNo"));
                                preferencesClass.setprofileimage(user.getString("ProfileImage"));
                                preferencesClass.setEmp_MachineID(user.getString("Emp_MachineID"));
                                preferencesClass.setEMPMMID(user.getString("EMPMMID"));
                                // Opened only after every field is stored, so MainActivity can
                                // read the token it needs.
                                openMain();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // A network or HTTP error also closes the dialog and keeps the typed values.
                Toast.makeText(LoginActivity.this, "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    void openMain() {
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing takes this screen off the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }

    private boolean checkValidation() {
        boolean ret = true;
        str_user_name = user_name.getText().toString();
        str_password = password.getText().toString();
        // Stops at the first empty field, user name before password, and puts the focus and the
        // error there.
        if (str_user_name.length() == 0) {
            user_name.requestFocus();
            user_name.setError("Required");
            ret = false;
        } else if (str_password.length() == 0) {
            password.requestFocus();
            password.setError("Required");
            ret = false;
        }
        return ret;
    }

    private void defineToolbaranoiternate() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // Unlike the other screens, no back navigation icon is set here.
        mToolbar.setTitle(R.string.app_name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recreating reruns onCreate from the top, token check included.
        if (requestCode == 0) {
            recreate();
        }
    }
}
