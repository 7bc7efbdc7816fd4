/*
 * Shows a fixed layout when the device is online and an offline screen otherwise. onCreateView
 * checks connectivity once. The online branch only inflates the layout and returns it. The offline
 * branch sets the message text and wires a button that opens system Settings with request code 0.
 */
package in.co.welretix.cms.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import in.co.welretix.cms.R;
import in.co.welretix.cms.activity.ChangePassword;
import in.co.welretix.cms.function.ConnectionDetector;
import in.co.welretix.cms.utils.PreferencesClass;

public class FregmentReassionWork extends Fragment {
    View view;
    EditText name, mobile, email, oldpassword, newpassword, conformpassword;
    private static final String TAG = ChangePassword.class.getSimpleName();
    ProgressDialog pd;
    PreferencesClass preferencesClass;

    String new_password, old_password, confirm_password;
    boolean p = true;

    public Toolbar mToolbar;

    // Internet detector
    ConnectionDetector cd;
    Button update;
    // flag for Internet connection status
    Boolean isInternetPresent = false;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        cd = new ConnectionDetector(getActivity());
        preferencesClass = new PreferencesClass(getActivity());
        // Checked once per view creation; the flag picks which layout is inflated.
        isInternetPresent = cd.isInternetOn();

        if(isInternetPresent) {
            // No views in this layout are looked up or wired here; it is returned as inflated.
            view = inflater.inflate(R.layout.fregment_reassion_work, container, false);

            return view;
        }
        else {
            // The offline layout here is no_internet_connection, unlike the fregment_no_internet
            // layout used by the leave list fragments.
            view = inflater.inflate(R.layout.no_internet_connection, container, false);

            TextView msg = (TextView) view.findViewById(R.id.no_internet);
            msg.setText(R.string.no_internet);
            Button  settingbutton = (Button) view.findViewById(R.id.setting_button);

            settingbutton.setOnClickListener(new View.OnClickListener() {

                @Override

                public void onClick(View v) {
                    // Opens the system Settings screen; its result comes back to this fragment
                    // with request code 0.
                    startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);

                }

            });
            return view;
        }


    }


}
