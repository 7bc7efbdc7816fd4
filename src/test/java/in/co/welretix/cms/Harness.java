package in.co.welretix.cms;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.stacktips.view.DayView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import in.co.welretix.cms.activity.LoginActivity;
import in.co.welretix.cms.activity.MainActivity;
import stub.backend.BackendStandIn;

/**
 * Shared steps of the app's tests: the backend stand-in with fresh seed data, waiting for Volley's
 * answers, signing in from the launcher and following the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    static final DateTimeFormatter DMON = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH);

    @Before
    public void freshBackend() {
        BackendStandIn.start();
        BackendStandIn.reset();
    }

    /** Runs the main looper until the condition holds (Volley answers on it). */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /** A failed request closes the screen's loading dialog and tells the user to try again. */
    public static void toldToTryAgain() {
        await(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast())
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        ShadowToast.reset();
    }

    /** Lets pending requests finish and their answers land. */
    public static void settle() {
        final long end = System.currentTimeMillis() + 600;
        await(() -> System.currentTimeMillis() > end);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    public static <T extends Activity> T launch(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Starts the screen that the given one asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return (T) Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Signs in from the launcher as a user would and returns the home screen. */
    public static MainActivity signIn(String user, String password) {
        final LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_user_name, user);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.button_login).performClick();
        await(login::isFinishing);
        return follow(login, MainActivity.class);
    }

    public static MainActivity signIn() {
        return signIn("asha", "asha123");
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    /** Row i as the list shows it: the adapter's own holder, bound. */
    @SuppressWarnings("unchecked")
    public static View bind(RecyclerView rv, RecyclerView.Adapter adapter, int i) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(i));
        adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    public static View row(RecyclerView rv, int i) {
        return bind(rv, rv.getAdapter(), i);
    }

    /** The texts of the given views under the parent. */
    public static List<String> texts(View parent, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(((TextView) parent.findViewById(id)).getText().toString());
        }
        return out;
    }

    public static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the date picker behind the button and picks the day. */
    public static void pickDate(Activity screen, int button, LocalDate day) {
        screen.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        ok(dialog);
    }

    /** Opens the screen's time picker and picks the time. */
    public static void pickTime(Activity screen, int hour, int minute) {
        screen.findViewById(R.id.imgebutton_timer).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        ok(dialog);
    }

    /** A dialog's button answers through the main looper. */
    public static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the day's cell of the screen's calendar, going back a month when the shown grid lacks it. */
    public static void tapDay(Activity screen, LocalDate day) {
        View calendar = screen.findViewById(R.id.calendar_view);
        Predicate<View> cellOfDay = v -> v instanceof DayView && v.isClickable() && ((DayView) v).getDate() != null
                && ((DayView) v).getDate().toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day);
        if (find(calendar, cellOfDay) == null) {
            find(calendar, v -> v instanceof Button && "<".contentEquals(((Button) v).getText())).performClick();
        }
        View cell = find(calendar, cellOfDay);
        assertNotNull("no cell for " + day, cell);
        cell.performClick();
    }
}
