/*
 * A yes/no confirmation dialog attached to an activity. onCreate inflates custom_dialog, wires
 * btn_yes and btn_no to this listener, and creates the database handler and preferences wrapper
 * that the yes branch uses, so onClick depends on onCreate having run first. On yes, every session
 * field is written back through PreferencesClass, the local tables are reset through tabelReset
 * and the host activity is finished; on no, the dialog just closes.
 */
package in.co.welretix.cms.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import in.co.welretix.cms.Database.DBhandler;
import in.co.welretix.cms.R;

public class CustomDialogClass extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes, no;
    DBhandler db;
    /**
     * These fields start as null and no code in this class assigns them, so the yes branch writes
     * null under each preference key.
     */
    String userToken = null;
    String name = null;
    String password = null;
    String user_name = null;
    String email = null;
    String CompID = null;
    String userType = null;
    String IsActive = null;
    String Category = null;
    String CategoryId = null;
    String cost = null;
    String profileimage = null;
    String MobileNO = null;
    String Emp_MachineID = null;
    String EMPMMID = null;
    String deviceId = null;

    PreferencesClass preferencesClass;

    public CustomDialogClass(Activity a) {
        super(a);
        this.c = a;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        yes = (Button) findViewById(R.id.btn_yes);
        no = (Button) findViewById(R.id.btn_no);
        db = new DBhandler(c);
        yes.setOnClickListener(this);
        no.setOnClickListener(this);
        // Built on the application context, so the same MyPrefs file is opened whichever activity
        // hosts the dialog.
        preferencesClass = new PreferencesClass(c.getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // Clear the stored session values and local tables, then close the activity
                preferencesClass.setUserToken(userToken);
                preferencesClass.setname(name);
                // password is null here, and setpassword skips hashing for null, so no hash is
                // computed on logout.
                preferencesClass.setpassword(password);
                preferencesClass.setuser_name(user_name);
                preferencesClass.setemail(email);
                preferencesClass.setCompID(CompID);
                preferencesClass.setuserType(userType);
                preferencesClass.setIsActive(IsActive);
                preferencesClass.setCategory(Category);
                preferencesClass.setCategoryId(CategoryId);
                preferencesClass.setcost(cost);
                preferencesClass.setprofileimage(profileimage);
                preferencesClass.setMobileNO(MobileNO);
                preferencesClass.setEmp_MachineID(Emp_MachineID);
                preferencesClass.setEMPMMID(EMPMMID);
                preferencesClass.setDeviceId(deviceId);
                db.tabelReset();
                c.finish();
                break;
            case R.id.btn_no:
                dismiss();
                break;
            default:
                break;
        }
        // Runs after every branch, so the dialog also closes on yes, after finish has been
        // requested on the activity.
        dismiss();
    }
}
