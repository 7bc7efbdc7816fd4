/*
 * Robolectric tests that sign in, open screens from the navigation drawer and check what the
 * change-password, notification, logout and payroll screens show, store and send. Drawer rows are
 * found by walking the view tree for the drawer's list and clicking its bound rows, and started
 * screens are read from the shadow's started-activity queue. Backend effects are checked by
 * signing in directly against the test backend, where status "1" or "0" shows which password it
 * holds. Stored notifications are checked through DBhandler and stored settings through
 * PreferencesClass.
 */
package in.co.welretix.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import in.co.welretix.cms.Database.DBhandler;
import in.co.welretix.cms.activity.ChangePassword;
import in.co.welretix.cms.activity.FragmentHandler;
import in.co.welretix.cms.activity.LoginActivity;
import in.co.welretix.cms.activity.MainActivity;
import in.co.welretix.cms.activity.NotificationActivity;
import in.co.welretix.cms.activity.PayrolMainActivity;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.objacts.ItemObjact;
import in.co.welretix.cms.utils.CustomDialogClass;
import in.co.welretix.cms.utils.PreferencesClass;
import stub.backend.BackendStandIn;

/** Issue 3: change password, notifications, logout and the payroll home, reached from the drawers. */
public class AccountTest extends Harness {

    // ---- change password

    @Test
    public void drawerItemOneOpensChangePasswordWithTheStoredUser() {
        // Drawer row 1 opens the change-password screen, with its name, email and mobile fields
        // already filled from the signed-in user's profile.
        ChangePassword screen = openFromDrawer(signIn(), 1, ChangePassword.class);
        assertEquals("Asha Menon", text(screen, R.id.Et_username));
        assertEquals("asha.menon@example.com", text(screen, R.id.Et_email));
        assertEquals("9876500001", text(screen, R.id.Et_mobno));
    }

    @Test
    public void changePasswordChecksEachFieldBeforeAsking() {
        ChangePassword screen = openFromDrawer(signIn(), 1, ChangePassword.class);
        // Each empty field is refused in turn with "Required" on that field (old, then new, then
        // confirm), each time with the other two fields filled.
        assertEquals("Required", submit(screen, "", "new1", "new1", R.id.Etold_password));
        assertEquals("Required", submit(screen, "asha123", "", "new1", R.id.Etnew_password));
        assertEquals("Required", submit(screen, "asha123", "new1", "", R.id.Etconform_password));
        // When new and confirm are filled but differ, the mismatch error lands on the confirm
        // field.
        assertEquals("Password Not Match", submit(screen, "asha123", "new1", "new2", R.id.Etconform_password));
        settle();
        assertFalse(screen.isFinishing());
        // Status "1" for the original password shows that none of the four refusals sent a change
        // to the backend.
        assertEquals("1", backendLogin("asha", "asha123")); // nothing was sent
    }

    @Test
    public void aWrongOldPasswordIsToldAndChangesNothing() {
        ChangePassword screen = openFromDrawer(signIn(), 1, ChangePassword.class);
        String stored = new PreferencesClass(screen).getpassword();
        submit(screen, "not-mine", "fresh99", "fresh99", R.id.Etold_password);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Your password does not Changed Please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The stored password is compared with the value read before submitting, so a refused
        // change must leave it untouched.
        assertEquals(stored, new PreferencesClass(screen).getpassword());
        // The backend still accepts the original password and refuses the one that was tried.
        assertEquals("1", backendLogin("asha", "asha123"));
        assertEquals("0", backendLogin("asha", "fresh99"));
    }

    @Test
    public void theRightOldPasswordStoresTheNewOneForTheNextSignIn() {
        MainActivity home = signIn();
        ChangePassword screen = openFromDrawer(home, 1, ChangePassword.class);
        String stored = new PreferencesClass(screen).getpassword();
        // A password containing a space and an ampersand also checks that it survives the trip
        // through the request URL.
        submit(screen, "asha123", "fresh 99&", "fresh 99&", R.id.Etold_password);
        await(screen::isFinishing);
        assertEquals("Your Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        // The stored value only has to differ from the one before; it is not compared with the
        // typed text.
        assertNotEquals(stored, new PreferencesClass(screen).getpassword());   // the new one, not as typed
        // No preference may hold the typed password verbatim.
        assertFalse(home.getSharedPreferences(PreferencesClass.MyPREFERENCES, 0).getAll().containsValue("fresh 99&"));
        assertEquals("0", backendLogin("asha", "asha123"));
        openLogout(home, 3).findViewById(R.id.btn_yes).performClick();
        // After logging out through row 3, a sign-in with the new password follows; the old one is
        // already refused above.
        signIn("asha", "fresh 99&"); // the next sign-in accepts the new password
    }

    @Test
    public void withTheBackendDownAChangeAndTheNotificationsAskToTryAgainAndTheStoredOnesStillShow() {
        MainActivity home = signIn();
        ChangePassword screen = openFromDrawer(home, 1, ChangePassword.class);
        // From here on, every request in this test fails.
        BackendStandIn.stop();
        submit(screen, "asha123", "fresh99", "fresh99", R.id.Etold_password);
        // The failed change shows the try-again message and keeps the screen open.
        toldToTryAgain();
        assertFalse(screen.isFinishing());
        openFromDrawer(home, 2, NotificationActivity.class);                // the first fetch
        toldToTryAgain();
        // A notification written straight into the database between the two visits must still be
        // listed even though the fetch fails.
        new DBhandler(home).addContact(new ItemObjact("Kept from before", "stored earlier", "3", "WorkOrder", "x"));
        NotificationActivity later = openFromDrawer(home, 2, NotificationActivity.class);
        toldToTryAgain();
        // Exactly one row, taken from the database, with the title in column 0.
        assertEquals("Kept from before", awaitRows(later, 1).get(0).get(0));
    }

    // ---- notifications

    @Test
    public void drawerItemTwoFetchesEveryNotificationAndStoresIt() {
        NotificationActivity screen = openFromDrawer(signIn(), 2, NotificationActivity.class);
        // On a fresh install all four fetched notifications are listed, "Leave approved" first and
        // "Welcome" last.
        List<List<String>> rows = awaitRows(screen, 4);
        assertEquals(Arrays.asList("Leave approved", "Your casual leave has been approved."), rows.get(0).subList(0, 2));
        // Only the time suffix is checked, so the date part is not pinned.
        assertTrue(rows.get(0).get(2).endsWith(" 10:05"));
        assertEquals("Welcome", rows.get(3).get(0));
        DBhandler db = new DBhandler(screen);
        assertEquals(4, db.getAllContacts().size());
        // All four are stored and the stored index value ends at "5"; the next test shows how a
        // stored index limits what is asked for.
        assertEquals("5", db.getAllIndexValue());
    }

    @Test
    public void aLaterVisitAsksOnlyForNewerOnesAndKeepsTheStoredOnes() {
        MainActivity home = signIn();
        // A stored notification with index value "3" before the first visit limits the fetch to
        // newer ones.
        new DBhandler(home).addContact(new ItemObjact("Kept from before", "stored earlier", "3", "WorkOrder", "x"));
        NotificationActivity first = openFromDrawer(home, 2, NotificationActivity.class);
        List<List<String>> rows = awaitRows(first, 3); // 4 and 5 came; 1 and 3 were not asked for
        // The two fetched rows come before the stored one.
        assertEquals(Arrays.asList("Leave approved", "Review requested", "Kept from before"),
                Arrays.asList(rows.get(0).get(0), rows.get(1).get(0), rows.get(2).get(0)));
        settle();
        // Storage grows to three rows: one stored beforehand plus two fetched.
        assertEquals(3, new DBhandler(home).getAllContacts().size());

        NotificationActivity again = openFromDrawer(home, 2, NotificationActivity.class);
        await(() -> ShadowToast.getLatestToast() != null);
        // A repeat visit finds nothing new, shows this toast and still lists the three stored
        // rows.
        assertEquals("You have no new Notificaton", ShadowToast.getTextOfLatestToast());
        assertEquals(3, awaitRows(again, 3).size());
    }

    // ---- logout

    @Test
    public void logoutNoOnlyClosesTheDialogAndYesClearsEverything() {
        MainActivity home = signIn();
        Dialog dialog = openLogout(home, 3);
        // In the main drawer, row 3 is logout; "No" closes the dialog and keeps the session, whose
        // token is still "1".
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertEquals("1", new PreferencesClass(home).getUserToken());

        DBhandler db = new DBhandler(home);
        // A stored notification is added so that clearing the database can be seen.
        db.addContact(new ItemObjact("t", "d", "9", "General", "x"));
        dialog = openLogout(home, 3);
        dialog.findViewById(R.id.btn_yes).performClick();
        assertTrue(home.isFinishing());
        assertFalse(dialog.isShowing());
        // After "Yes", all preferences are gone, the notification table is empty and its index
        // value is back to "0".
        assertTrue(home.getSharedPreferences(PreferencesClass.MyPREFERENCES, 0).getAll().isEmpty());
        assertEquals(0, db.getAllContacts().size());
        assertEquals("0", db.getAllIndexValue());
        // A fresh login screen then stays open with its form and starts no other screen.
        LoginActivity next = launch(LoginActivity.class); // the next start shows the form
        assertFalse(next.isFinishing());
        assertNotNull(next.findViewById(R.id.et_user_name));
        assertNull(shadowOf(next).getNextStartedActivity());
    }

    // ---- payroll home

    @Test
    public void payrollHomeHasItsDrawerAndLeaveCards() {
        MainActivity home = signIn();
        // The payroll card replaces the home screen: home finishes as payroll starts.
        home.findViewById(R.id.card_payroll).performClick();
        PayrolMainActivity payroll = follow(home, PayrolMainActivity.class);
        assertTrue(home.isFinishing());
        // drawerItems skips the header row, so these are rows 1 to 4.
        assertEquals(Arrays.asList("Change Password", "Notification", "CMS", "Logout"), drawerItems(payroll));

        payroll.findViewById(R.id.card_apply_for_leave).performClick();
        // Both leave cards open FragmentHandler and are told apart by the TYPE extra: 5 to apply
        // for leave, 6 for request status.
        assertEquals(5, started(payroll, FragmentHandler.class).getIntExtra(Constants.TYPE, 0));
        payroll.findViewById(R.id.card_leave_request_status).performClick();
        assertEquals(6, started(payroll, FragmentHandler.class).getIntExtra(Constants.TYPE, 0));

        clickDrawerRow(payroll, 1);
        started(payroll, ChangePassword.class);
        clickDrawerRow(payroll, 2);
        started(payroll, NotificationActivity.class);
        // In the payroll drawer, logout is row 4 and row 3 is CMS, which finishes payroll and
        // returns to the main screen.
        openLogout(payroll, 4).findViewById(R.id.btn_no).performClick();
        assertFalse(payroll.isFinishing());
        clickDrawerRow(payroll, 3);
        assertTrue(payroll.isFinishing());
        follow(payroll, MainActivity.class);
    }

    // ---- steps

    private static String submit(ChangePassword screen, String old, String fresh, String confirm, int errorField) {
        // Errors left from an earlier submit are cleared first, so the error read back belongs to
        // this click.
        for (int id : new int[]{R.id.Etold_password, R.id.Etnew_password, R.id.Etconform_password}) {
            ((EditText) screen.findViewById(id)).setError(null);
        }
        type(screen, R.id.Etold_password, old);
        type(screen, R.id.Etnew_password, fresh);
        type(screen, R.id.Etconform_password, confirm);
        screen.findViewById(R.id.buttonupdate).performClick();
        // The error is read from the field the caller names; null means that field took no error.
        CharSequence error = ((EditText) screen.findViewById(errorField)).getError();
        return error == null ? null : error.toString();
    }

    private static Dialog openLogout(Activity screen, int row) {
        clickDrawerRow(screen, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the app's custom dialog and must be on screen.
        assertTrue(dialog instanceof CustomDialogClass);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static <T extends Activity> T openFromDrawer(Activity from, int row, Class<T> screen) {
        clickDrawerRow(from, row);
        return follow(from, screen);
    }

    private static Intent started(Activity from, Class<?> screen) {
        // Robolectric returns and removes the next started intent, so successive calls check
        // successive starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps the drawer's row at the position the drawer reports (the header is row 0). */
    private static void clickDrawerRow(Activity screen, int position) {
        // Null means the row is not bound, which drawerList prevents by laying the list out first.
        RecyclerView.ViewHolder row = drawerList(screen).findViewHolderForAdapterPosition(position);
        assertNotNull("no drawer row " + position, row);
        row.itemView.performClick();
        settle();
    }

    private static List<String> drawerItems(Activity screen) {
        RecyclerView list = drawerList(screen);
        List<String> out = new ArrayList<>();
        // Position 0 is the header, so counting starts at 1.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(list.findViewHolderForAdapterPosition(i).itemView));
        }
        return out;
    }

    /** MaterialDrawer's list (a RecyclerView with its FastAdapter), laid out so its rows exist. */
    private static RecyclerView drawerList(Activity screen) {
        // Breadth-first walk from the window's decor view; the first list that matches wins.
        List<View> todo = new ArrayList<>(Arrays.asList(screen.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View view = todo.remove(0);
            // The drawer list is recognised by its adapter's package name, not by an id.
            if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                    && ((RecyclerView) view).getAdapter().getClass().getName().startsWith("com.mikepenz")) {
                // An exact 480 by 2000 measure and layout gives the list room to bind its rows
                // without a real screen.
                view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, 480, 2000);
                return (RecyclerView) view;
            }
            // Children are queued only for view groups; plain views end their branch.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                todo.add(((ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no drawer");
    }

    /** The notification rows shown once the list holds the expected count: title, description, date-time. */
    private static List<List<String>> awaitRows(NotificationActivity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Waits until the adapter reports exactly the expected count, then settles and checks
        // again so the count still holds once pending work has run.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        settle();
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals("rows after settling", count, adapter.getItemCount());
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // A fresh holder is created and bound for each position, so rows off screen are read
            // too.
            RecyclerView.ViewHolder vh = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(vh, i);
            rows.add(texts(vh.itemView));
        }
        return rows;
    }

    /** The status the backend stand-in answers to a sign-in with these credentials. */
    private static String backendLogin(String user, String password) {
        try {
            // Signs in directly against the test backend with URL-encoded credentials; for
            // example, "fresh 99&" is sent as "fresh+99%26".
            HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:18765/AppUser/Login?userName="
                    + URLEncoder.encode(user, "UTF-8") + "&pwd=" + URLEncoder.encode(password, "UTF-8")).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            // A POST whose body is an empty JSON object.
            http.getOutputStream().write("{}".getBytes("UTF-8"));
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                // The "\\A" delimiter makes the whole answer a single token, which is then parsed
                // for its status.
                return new JSONObject(in.useDelimiter("\\A").next()).getString("status");
            }
        } catch (Exception e) {
            // Any network or parse failure fails the calling test.
            throw new AssertionError(e);
        }
    }
}
