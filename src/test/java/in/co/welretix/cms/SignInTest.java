package in.co.welretix.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import in.co.welretix.cms.activity.AttendanceDailyReport;
import in.co.welretix.cms.activity.DraftWorkDetail;
import in.co.welretix.cms.activity.LoginActivity;
import in.co.welretix.cms.activity.MainActivity;
import in.co.welretix.cms.activity.OpenWorkOrder;
import in.co.welretix.cms.activity.PayrolMainActivity;
import in.co.welretix.cms.activity.WorkOrderCalander;
import in.co.welretix.cms.activity.WorkOrderDetails;
import in.co.welretix.cms.serch_activity.SearchWorkOrderDetails;
import in.co.welretix.cms.utils.PreferencesClass;

public class SignInTest extends Harness {

    @Test
    public void signInStoresTheUserAndOpensHome() {
        MainActivity home = signIn();
        PreferencesClass prefs = new PreferencesClass(home);
        assertEquals("1", prefs.getUserToken());
        assertEquals("asha123", prefs.getpassword());
        assertEquals("101", prefs.getEmp_MachineID());
        assertEquals("501", prefs.getEMPMMID());
        assertTrue(prefs.getprofileimage().startsWith("~/ProfileImage/"));
    }

    @Test
    public void aStoredTokenSkipsTheForm() {
        signIn();
        LoginActivity again = launch(LoginActivity.class);
        assertTrue(again.isFinishing());
        follow(again, MainActivity.class);
    }

    @Test
    public void homeCardsOpenTheirScreens() {
        MainActivity home = signIn();
        int[] cards = {R.id.card_open_work_order, R.id.card_work_order_details, R.id.card_search_work_order,
                R.id.card_draft_work, R.id.card_work_order_calander, R.id.card_attendance, R.id.card_payroll};
        Class<?>[] screens = {OpenWorkOrder.class, WorkOrderDetails.class, SearchWorkOrderDetails.class,
                DraftWorkDetail.class, WorkOrderCalander.class, AttendanceDailyReport.class, PayrolMainActivity.class};
        for (int i = 0; i < cards.length; i++) {
            home.findViewById(cards[i]).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
    }

    @Test
    public void anEmptyFieldIsRequired() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_user_name, "asha");
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Required", ((EditText) login.findViewById(R.id.et_password)).getError().toString());
        settle();
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordKeepsTheForm() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_user_name, "asha");
        type(login, R.id.et_password, "wrong");
        login.findViewById(R.id.button_login).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(new PreferencesClass(login).getUserToken());
    }

    @Test
    public void offlineAScreenShowsTheSettingsButton() {
        signIn();
        offline();
        OpenWorkOrder screen = launch(OpenWorkOrder.class);
        assertEquals(screen.getString(R.string.no_internet), text(screen, R.id.no_internet));
        screen.findViewById(R.id.setting_button).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
