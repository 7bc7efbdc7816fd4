/*
 * Robolectric tests for signing in and what follows it: the values sign-in stores in preferences,
 * skipping the form when a token is already stored, the home cards that open each screen, the
 * checks on the login form, and how screens behave offline. Most tests start from the harness's
 * signIn, and the offline tests switch the network off through the harness and back on through
 * Robolectric's ConnectivityManager shadow.
 */
package in.co.welretix.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import in.co.welretix.cms.activity.AttendanceDailyReport;
import in.co.welretix.cms.activity.DraftWorkDetail;
import in.co.welretix.cms.activity.FragmentHandler;
import in.co.welretix.cms.activity.LoginActivity;
import in.co.welretix.cms.activity.MainActivity;
import in.co.welretix.cms.activity.NotificationActivity;
import in.co.welretix.cms.activity.OpenWorkOrder;
import in.co.welretix.cms.activity.PayrolMainActivity;
import in.co.welretix.cms.activity.WorkOrderCalander;
import in.co.welretix.cms.activity.WorkOrderDetails;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.serch_activity.SearchWorkOrderDetails;
import in.co.welretix.cms.utils.PreferencesClass;

public class SignInTest extends Harness {

    @Test
    public void signInStoresTheUserAndOpensHome() {
        MainActivity home = signIn();
        // PreferencesClass reads back the values the sign-in answer stored: the token, the machine
        // and MM ids, and the profile image path.
        PreferencesClass prefs = new PreferencesClass(home);
        assertEquals("1", prefs.getUserToken());
        assertNotNull(prefs.getpassword());                                 // stored, but not as typed
        // A password value is stored, but the typed password appears nowhere in the preferences
        // file.
        assertFalse(home.getSharedPreferences(PreferencesClass.MyPREFERENCES, 0).getAll().containsValue("asha123"));
        assertEquals("101", prefs.getEmp_MachineID());
        assertEquals("501", prefs.getEMPMMID());
        assertTrue(prefs.getprofileimage().startsWith("~/ProfileImage/"));
    }

    @Test
    public void aStoredTokenSkipsTheForm() {
        signIn();
        // With a token stored, a second login screen finishes straight away and starts home.
        LoginActivity again = launch(LoginActivity.class);
        assertTrue(again.isFinishing());
        follow(again, MainActivity.class);
    }

    @Test
    public void homeCardsOpenTheirScreens() {
        MainActivity home = signIn();
        // The cards and screens are parallel arrays, so card i must open screen i.
        int[] cards = {R.id.card_open_work_order, R.id.card_work_order_details, R.id.card_search_work_order,
                R.id.card_draft_work, R.id.card_work_order_calander, R.id.card_attendance, R.id.card_payroll};
        Class<?>[] screens = {OpenWorkOrder.class, WorkOrderDetails.class, SearchWorkOrderDetails.class,
                DraftWorkDetail.class, WorkOrderCalander.class, AttendanceDailyReport.class, PayrolMainActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            // Each read removes that intent, so every loop pass sees only its own click's start.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void anEmptyFieldIsRequired() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_user_name, "asha");
        login.findViewById(R.id.button_login).performClick();
        // With the password left empty, the login click stops at a "Required" error on the
        // password field.
        assertEquals("Required", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
        settle();
        // The form stays open after pending work settles, so nothing was sent.
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheForm() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_user_name, "asha");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.button_login).performClick();
        // The sign-in answer comes back asynchronously, so the test waits for its toast.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // A failed sign-in stores no token.
        assertNull(new PreferencesClass(login).getUserToken());
    }

    @Test
    public void offlineAScreenShowsTheSettingsButton() {
        signIn();
        offline();
        OpenWorkOrder screen = launch(OpenWorkOrder.class);
        // Offline, the screen shows the no-internet text and a settings button.
        assertEquals(screen.getString(R.string.no_internet), text(screen, R.id.no_internet));
        screen.findViewById(R.id.setting_button).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void offlineTheScreensThatCloseWhenLeftStayForTheReturnFromSettings() {
        signIn();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network is saved so that each pass can restore it after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        Class<?>[] screens = {AttendanceDailyReport.class, NotificationActivity.class, FragmentHandler.class, FragmentHandler.class};
        // The extras are parallel to screens, so FragmentHandler is built once with type 5 and
        // once with type 6.
        int[] types = {0, 0, 5, 6};
        for (int i = 0; i < screens.length; i++) {
            // offline runs on every pass because the previous pass restored the network.
            offline();
            Intent intent = new Intent().putExtra(Constants.TYPE, types[i]);
            ActivityController<Activity> controller = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup();
            Activity screen = controller.get();
            screen.findViewById(R.id.setting_button).performClick();
            // Settings is started for a result, and its intent is kept so the result can be
            // delivered back.
            Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
            controller.pause().stop();
            // Stopping does not finish the screen, so it is still there when settings returns.
            assertFalse(screens[i].getName(), screen.isFinishing());
            shadowOf(cm).setActiveNetworkInfo(online);
            // The network comes back first, and then settings returns canceled, as it does when
            // the user presses back.
            shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();                      // recreate() runs from the looper
            // The rebuilt screen, read through the controller, is online and has no settings
            // button.
            assertNull(screens[i].getName(), controller.get().findViewById(R.id.setting_button));
        }
    }
}
