/*
 * Persists a user session as string entries in the private MyPrefs SharedPreferences file, with
 * one getter and setter pair per key such as userToken, name, email, CompID and deviceId. Each
 * setter copies its argument into a matching field, then writes it through an editor with apply,
 * which updates the in-memory preferences at once and saves to disk in the background. Each getter
 * rereads its key with a null default, copies the result into the field and returns it. The
 * context from the constructor is the only state every call needs. The password pair differs:
 * setpassword stores a salted PBKDF2 string built by hashpassword, and getpassword returns that
 * string.
 */
package in.co.welretix.cms.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class PreferencesClass {

    public static final String TAG = PreferencesClass.class.getSimpleName();
    /**
     * Name of the single preferences file every accessor opens in private mode; changing it leaves
     * values saved under the old name unread.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Each of these fields mirrors the last value a setter received or a getter read; no getter
     * returns one without rereading storage first, so they never act as a cache.
     */
    private String name;
    private String password;
    private String user_name;
    private String email;
    private String CompID;
    private String userType;
    private String Category;
    private String CategoryId;
    private String cost;
    private String profileimage;
    private String MobileNO;
    private String Emp_MachineID;
    private String EMPMMID;
    private String deviceId;
    private String IsActive;

    /**
     * Reads userToken with null as the default, so a key that was never written and one cleared
     * with null both yield null; both branches of the check return the same value.
     */
    public String getUserToken() {
        SharedPreferences sharedpreferences ;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        userToken = sharedpreferences.getString("userToken", null);
        if (userToken != null) {
            return userToken;
        } else {
            return null;
        }
    }

    /**
     * The field is set first, then the value is applied; putString with null removes the key,
     * which is how CustomDialogClass clears it.
     */
    public void setUserToken(String userToken) {
        this.userToken = userToken;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("userToken", userToken);
        editor.apply();
    }

    private String userToken;
    /**
     * Supplied only by the constructor; every accessor calls getSharedPreferences on it, so a null
     * context fails with NullPointerException on the first get or set.
     */
    Context context;


    public String getname() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        name = sharedpreferences.getString("name", null);
        if (name != null) {
            return name;
        } else {
            return null;
        }
    }

    public void setname(String name) {
        this.name = name;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("name", name);
        editor.apply();
    }

    /**
     * Returns whatever setpassword stored, which is the salt:hash string and never the plain
     * password, so a login check must rehash the candidate with the stored salt rather than
     * compare strings.
     */
    public String getpassword() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        password = sharedpreferences.getString("password", null);
        if (password != null) {
            return password;
        } else {
            return null;
        }
    }

    /**
     * Stores a salted PBKDF2 hash of the password, never the password itself; getpassword returns
     * that hash.
     */
    public void setpassword(String password) {
        // Null skips hashing, since hashpassword would fail on null.toCharArray, and the key is
        // then removed; any other value is hashed before it is kept.
        this.password = password == null ? null : hashpassword(password);
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Stores the hashed field, not the parameter, so the plain password never reaches the
        // file.
        editor.putString("password", this.password);
        editor.apply();
    }

    /**
     * Each call draws a fresh 16-byte salt, so the same password hashed twice gives two different
     * strings. The result is Base64 of the salt, a colon, then Base64 of the PBKDF2WithHmacSHA1
     * output: 16 bytes encode to 24 characters and 32 bytes to 44, for 69 characters in all.
     * NO_WRAP keeps line breaks out, so the colon is the only separator to split on when
     * verifying.
     */
    private static String hashpassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            // The 256 in PBEKeySpec is the key length in bits, giving a 32-byte hash; the salt,
            // 10000 iterations and length must all match when recomputing for comparison.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Raised when the algorithm or key spec is rejected; since this happens before
            // setpassword assigns the field or opens the editor, nothing is written and the field
            // keeps its previous value.
            throw new IllegalStateException(e);
        }
    }

    public String getuser_name() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Every getter follows this pattern: read with a null default, store the result in the
        // field, return it.
        user_name = sharedpreferences.getString("user_name", null);
        if (user_name != null) {
            return user_name;
        } else {
            return null;
        }
    }

    public void setuser_name(String user_name) {
        this.user_name = user_name;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("user_name", user_name);
        editor.apply();
    }
    public String getemail() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        email = sharedpreferences.getString("email", null);
        if (email != null) {
            return email;
        } else {
            return null;
        }
    }

    public void setemail(String email) {
        this.email = email;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("email", email);
        editor.apply();
    }
    public String getCompID() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        CompID = sharedpreferences.getString("CompID", null);
        if (CompID != null) {
            return CompID;
        } else {
            return null;
        }
    }

    public void setCompID(String CompID) {
        this.CompID = CompID;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("CompID", CompID);
        editor.apply();
    }

    /**
     * IsActive is kept as a string rather than a boolean, so callers must compare or parse the
     * text themselves.
     */
    public String getIsActive() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        IsActive = sharedpreferences.getString("IsActive", null);
        if (IsActive != null) {
            return IsActive;
        } else {
            return null;
        }
    }

    public void setIsActive(String IsActive) {
        this.IsActive = IsActive;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("IsActive", IsActive);
        editor.apply();
    }

    public String getuserType() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        userType = sharedpreferences.getString("userType", null);
        if (userType != null) {
            return userType;
        } else {
            return null;
        }
    }

    public void setuserType(String userType) {
        this.userType = userType;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("userType", userType);
        editor.apply();
    }
    public String getCategory() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Category = sharedpreferences.getString("Category", null);
        if (Category != null) {
            return Category;
        } else {
            return null;
        }
    }

    public void setCategory(String Category) {
        this.Category = Category;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Category", Category);
        editor.apply();
    }
    public String getCategoryId() {
        SharedPreferences sharedpreferences;
        // Category and CategoryId are separate keys with no link enforced here; setting one leaves
        // the other unchanged.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        CategoryId = sharedpreferences.getString("CategoryId", null);
        if (CategoryId != null) {
            return CategoryId;
        } else {
            return null;
        }

    }

    public void setCategoryId(String CategoryId) {
        this.CategoryId = CategoryId;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("CategoryId", CategoryId);
        editor.apply();
    }

    /**
     * cost is stored as text too; nothing here checks that it parses as a number.
     */
    public String getcost() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cost = sharedpreferences.getString("cost", null);
        if (cost != null) {
            return cost;
        } else {
            return null;
        }
    }

    public void setcost(String cost) {
        this.cost = cost;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("cost", cost);
        editor.apply();
    }
    public String getprofileimage() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        profileimage = sharedpreferences.getString("profileimage", null);
        if (profileimage != null) {
            return profileimage;
        } else {
            return null;
        }
    }

    public void setprofileimage(String profileimage) {
        this.profileimage = profileimage;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("profileimage", profileimage);
        editor.apply();
    }

    public String getMobileNO() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        MobileNO = sharedpreferences.getString("MobileNO", null);
        if (MobileNO != null) {
            return MobileNO;
        } else {
            return null;
        }
    }

    public void setMobileNO(String MobileNO) {
        this.MobileNO = MobileNO;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("MobileNO", MobileNO);
        editor.apply();
    }


    public String getEmp_MachineID() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Keys are case-sensitive strings, so Emp_MachineID and EMPMMID are independent entries.
        Emp_MachineID = sharedpreferences.getString("Emp_MachineID", null);
        if (Emp_MachineID != null) {
            return Emp_MachineID;
        } else {
            return null;
        }
    }

    public void setEmp_MachineID(String Emp_MachineID) {
        this.Emp_MachineID = Emp_MachineID;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("Emp_MachineID", Emp_MachineID);
        editor.apply();
    }

    public String getEMPMMID() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        EMPMMID = sharedpreferences.getString("EMPMMID", null);
        if (EMPMMID != null) {
            return EMPMMID;
        } else {
            return null;
        }
    }

    public void setEMPMMID(String EMPMMID) {
        this.EMPMMID = EMPMMID;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("EMPMMID", EMPMMID);
        editor.apply();
    }
    /**
     * Only stores the context; no preference is read until a getter is called, and each call
     * reopens the file by name rather than holding a SharedPreferences instance.
     */
    public PreferencesClass(Context context) {
        this.context = context;
    }

    public String getDeviceId() {
        SharedPreferences sharedpreferences;
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        deviceId = sharedpreferences.getString("deviceId", null);
        if (deviceId != null) {
            return deviceId;
        } else {
            return null;
        }
    }

    /**
     * The last setter CustomDialogClass calls on yes; like the others it applies asynchronously,
     * so the new value is visible to getters at once but may reach disk after the activity
     * finishes.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("deviceId", deviceId);
        editor.apply();
    }
}
