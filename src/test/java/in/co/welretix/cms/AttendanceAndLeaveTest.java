/*
 * Drives the attendance and leave screens end to end under Robolectric. Each test signs in through
 * the launcher with the shared Harness steps, then follows each started intent screen by screen
 * against a backend reset before every test. Attendance tests open the daily report, tap calendar
 * days, submit change requests and punches, and compare background colours. Leave tests walk from
 * the payroll screen's cards into the balances list, the apply form and the request status list.
 * The helpers at the end build screen moves from Harness's follow, await, bind and pickDate, so
 * each move expects the previous screen to have just started the next one.
 */
package in.co.welretix.cms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.*;

import com.android.volley.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.*;

import in.co.welretix.cms.activity.*;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.constents.Constants;
import in.co.welretix.cms.utils.AppController;
import stub.backend.BackendStandIn;

/** Issue 6: attendance, punch and leave, each reached from the launcher against the backend stand-in. */
public class AttendanceAndLeaveTest extends Harness {
    /**
     * Day-month-year with dashes and a numeric month, the form the report and punch list show;
     * Harness's DMON spells out the month instead.
     */
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Compared as whole ARGB ints against ColorDrawable colours, so the alpha byte must match as
     * well.
     */
    static final int ORANGE = 0xFFF39C11, RED = 0xFFDD4C39, DARK_RED = 0xFFC43524, BLUE = 0xFF00C0EF;
    /**
     * Order matters: texts(parent, ids) returns the row's texts in this order, and the status
     * tests compare whole lists against it.
     */
    static final int[] STATUS_ROW = {R.id.from_date, R.id.to_date, R.id.no_days, R.id.leve_start_date, R.id.desc, R.id.status};
    /**
     * All date arithmetic in a test derives from this one reading, taken when JUnit creates the
     * instance for that test.
     */
    final LocalDate today = LocalDate.now();

    /** The range spinner tells its listener only when its selection changes, as on a device. */
    @Before public void realSpinner() { System.setProperty("robolectric.useRealSpinnerSelection", "true"); }
    /**
     * Clearing the property stops the spinner setting from carrying into later tests in the same
     * JVM.
     */
    @After public void defaultSpinner() { System.clearProperty("robolectric.useRealSpinnerSelection"); }

    /**
     * The default user has no row for today, so the report first shows the empty layout and the
     * plain punch button.
     */
    @Test
    public void attendanceShowsTodayATappedDateAndSendsChangeRequests() {
        AttendanceDailyReport report = openReport(signIn());
        await(() -> shown(report, R.id.no_relativelayout));               // asha has no row today
        await(() -> shown(report, R.id.punchAttenance));                   // right 3 True: the plain punch
        assertFalse(shown(report, R.id.punchAttenance_with_img));
        // Walks back past Sundays and Wednesdays, which the next test treats as the
        // Sunday-coloured and missing-in-time rows, so the tapped day has an in time; if yesterday
        // is a Wednesday, the loop lands on Tuesday.
        LocalDate day = today.minusDays(1);
        while (day.getDayOfWeek() == DayOfWeek.SUNDAY || day.getDayOfWeek() == DayOfWeek.WEDNESDAY) day = day.minusDays(1);
        tap(report, day);
        assertFalse(shown(report, R.id.no_relativelayout));
        assertFalse(text(report, R.id.tv_intime).isEmpty());

        // The in-time box starts the change request screen for the shown day, and follow builds it
        // from that intent.
        report.findViewById(R.id.in_time_main).performClick();
        ChangeRequestAttendanceDailyReport change = follow(report, ChangeRequestAttendanceDailyReport.class);
        // The expected header is the dd-MM-yyyy date, three spaces, then the weekday the report
        // shows.
        assertEquals(DMY.format(day) + "   " + text(report, R.id.day), text(change, R.id.Tvdate));
        // Submitting with nothing filled in reports the missing time before the reason.
        change.findViewById(R.id.buttonsubmit).performClick();
        assertEquals("Select Change Request Time", ShadowToast.getTextOfLatestToast());
        pickTime(change, 9, 5);
        // The picker sets only hour and minute, so any two seconds digits are accepted.
        assertTrue(text(change, R.id.newchangetime).matches("09:05:\\d\\d"));
        change.findViewById(R.id.buttonsubmit).performClick();
        assertEquals("Required", ((EditText) change.findViewById(R.id.et_reason)).getError().toString());
        type(change, R.id.et_reason, "Forgot the card");
        change.findViewById(R.id.buttonsubmit).performClick();
        await(() -> "Request Successful".equals(ShadowToast.getTextOfLatestToast()));
        // A successful request starts the home screen, and follow fails unless that is the screen
        // started.
        follow(change, MainActivity.class);

        // the out box; a request for a day the machine has no row on (a stale date) is refused
        report.findViewById(R.id.out_time_main).performClick();
        // The intent is taken rather than followed so its date extra can be replaced before the
        // screen is built.
        Intent intent = shadowOf(report).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra(Constants.TYPE, 0));
        // Today's date replaces the tapped day; the default user has no row today, so the backend
        // refuses and the screen shows Try Again.
        intent.putExtra("AttendanceDATEDis", DMY.format(today));
        ChangeRequestAttendanceDailyReport out =
                Robolectric.buildActivity(ChangeRequestAttendanceDailyReport.class, intent).setup().get();
        pickTime(out, 18, 30);
        type(out, R.id.et_reason, "Left late");
        out.findViewById(R.id.buttonsubmit).performClick();
        await(() -> "Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // On refusal no screen is started, so the user stays on the form.
        assertNull(shadowOf(out).getNextStartedActivity());
    }

    /**
     * Checks the report's three box colours for two seeded days, then the list holder's colour
     * precedence on hand-made rows.
     */
    @Test
    public void attendanceRowColoursFollowSundayAndMissingIn() {
        AttendanceDailyReport report = openReport(signIn());
        await(() -> shown(report, R.id.no_relativelayout));               // today's answer first, as the dialog keeps taps back
        LocalDate yesterday = today.minusDays(1);
        // previousOrSame from yesterday gives the latest Sunday before today; when today is a
        // Sunday, yesterday is Saturday and the Sunday a week back is chosen.
        tap(report, yesterday.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)));    // seeded Sunday, in set
        assertEquals("Sunday", text(report, R.id.day));
        assertColours(report, RED, DARK_RED, DARK_RED);
        assertFalse(shown(report, R.id.mesg_layout));
        tap(report, yesterday.with(TemporalAdjusters.previousOrSame(DayOfWeek.WEDNESDAY))); // seeded: no in time
        assertEquals("", text(report, R.id.tv_intime));
        assertColours(report, ORANGE, ORANGE, ORANGE);
        assertTrue(shown(report, R.id.mesg_layout));

        // PunchAttendanceHolder: Sunday wins even without an in time, then a missing in time, else blue
        RecyclerView rv = new RecyclerView(report);
        rv.setLayoutManager(new LinearLayoutManager(report));
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        // A Sunday without an in time, a weekday without one and a weekday with one, so each
        // branch of the colour choice is reached once.
        for (String[] r : new String[][]{{"Sunday", ""}, {"Wednesday", ""}, {"Monday", "09:30:00"}}) {
            HashMap<String, String> m = new HashMap<>();
            m.put("AttendanceDATEDis", "01-01-2030"); m.put("INTIME", r[1]); m.put("OUTTIME", "");
            m.put("TotalTime", ""); m.put("DaysName", r[0]);
            rows.add(m);
        }
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(rows, 1);
        int[] expected = {RED, ORANGE, BLUE};
        for (int i = 0; i < 3; i++) {
            View row = bind(rv, adapter, i);
            // With one id, texts returns a one-element list holding that view's text.
            assertEquals(rows.get(i).get("DaysName"), texts(row, R.id.day).get(0));
            assertEquals(expected[i], colour(row, R.id.date_day_main));
        }
    }

    /**
     * The first punch of the day sets the in time and the second sets the out time, and both then
     * appear on a freshly opened report.
     */
    @Test
    public void twoPunchesSetInThenOutAndShowInTheListAndTheReport() {
        MainActivity home = signIn();
        AttendanceDailyReport report = openReport(home);
        await(() -> shown(report, R.id.punchAttenance));
        report.findViewById(R.id.punchAttenance).performClick();
        PunchAttendance punch = follow(report, PunchAttendance.class);
        RecyclerView rv = punch.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null);
        // The list holds one row per day from the 1st to today, so today sits at dayOfMonth − 1;
        // on the 7th there are 7 rows and today is index 6.
        int last = today.getDayOfMonth() - 1;                               // the 1st up to today
        assertEquals(last + 1, rv.getAdapter().getItemCount());
        assertEquals(DMY.format(today), texts(bind(rv, rv.getAdapter(), last), R.id.date).get(0));
        boolean sunday = today.getDayOfWeek() == DayOfWeek.SUNDAY;
        // Before punching, today has no in time and shows orange, unless it is Sunday, which takes
        // precedence.
        assertEquals(sunday ? RED : ORANGE, colour(bind(rv, rv.getAdapter(), last), R.id.date_day_main));

        punch.findViewById(R.id.button_punch).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("In time"));
        // Each poll binds a new holder from the adapter's current data, so the colour reflects the
        // list after the punch is applied.
        await(() -> colour(bind(rv, rv.getAdapter(), last), R.id.date_day_main) == (sunday ? RED : BLUE));
        punch.findViewById(R.id.button_punch).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Out time"));

        // A new report is opened from home so its data is fetched after both punches.
        AttendanceDailyReport again = openReport(home);
        await(() -> !text(again, R.id.date).isEmpty());
        assertEquals(DMY.format(today), text(again, R.id.date));
        assertTrue(text(again, R.id.tv_intime).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(again, R.id.tv_outtime).matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    /**
     * The second user already has an in time today, so the report offers the photo punch and the
     * punch records an out time.
     */
    @Test
    public void photoPunchShowsThePictureAndSendsIt() throws Exception {
        AttendanceDailyReport report = openReport(signIn("ravi", "ravi123"));
        await(() -> !text(report, R.id.date).isEmpty());                       // ravi punched in today
        assertEquals("09:10:00", text(report, R.id.tv_intime));
        settle();                                                           // right 3 False: the photo punch
        assertTrue(shown(report, R.id.punchAttenance_with_img));
        assertFalse(shown(report, R.id.punchAttenance));
        report.findViewById(R.id.punchAttenance_with_img).performClick();
        PunchAttendanceWithImg punch = follow(report, PunchAttendanceWithImg.class);

        punch.findViewById(R.id.button_capture).performClick();
        Intent camera = shadowOf(punch).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Hands back a camera result whose data extra holds the thumbnail bitmap, as
        // ACTION_IMAGE_CAPTURE returns without an output URI.
        shadowOf(punch).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        ImageView photo = punch.findViewById(R.id.img_photo);
        assertTrue(photo.isShown());
        // assertSame shows the image view displays the very bitmap returned, not a copy.
        assertSame(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        List<Request<?>> sent = new ArrayList<>();
        // The listener is registered before the tap so the punch request is captured once it
        // finishes; the URL filter skips the other requests the screen sends.
        AppController.getInstance().getRequestQueue().addRequestFinishedListener((Request<Object> r) -> {
            if (r.getUrl().contains("PunchAttendance?")) sent.add(r);
        });
        punch.findViewById(R.id.button_punch).performClick();
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Out time"));
        await(() -> !sent.isEmpty());
        // The body is parsed as JSON, and its Image field must decode as Base64 to at least one
        // byte.
        String image = new JSONObject(new String(sent.get(0).getBody())).getString("Image");
        assertTrue(Base64.decode(image, Base64.DEFAULT).length > 0);
    }

    /**
     * The backend is stopped only after sign-in, so login succeeds and every later request fails.
     */
    @Test
    public void withTheBackendDownTheReportItsRequestsAndTheBalancesCloseTheirDialogsAndAskToTryAgain() {
        MainActivity home = signIn();
        BackendStandIn.stop();
        AttendanceDailyReport report = openReport(home);
        toldToTryAgain();
        // tapDay rather than tap, because tap waits for a record that can never arrive here.
        tapDay(report, today.minusDays(1));
        toldToTryAgain();
        for (int type = 1; type <= 2; type++) {                              // the in and the out box
            // The change screen is built directly with type and date, since the report has no data
            // to start it from.
            Intent intent = new Intent().putExtra(Constants.TYPE, type).putExtra("AttendanceDATEDis", DMY.format(today));
            ChangeRequestAttendanceDailyReport change =
                    Robolectric.buildActivity(ChangeRequestAttendanceDailyReport.class, intent).setup().get();
            pickTime(change, 9, 5);
            type(change, R.id.et_reason, "Forgot the card");
            change.findViewById(R.id.buttonsubmit).performClick();
            toldToTryAgain();
        }
        home.findViewById(R.id.card_payroll).performClick();
        // Type 5 opens the leave balances, whose load also fails.
        open(follow(home, PayrolMainActivity.class), R.id.card_apply_for_leave, 5);
        toldToTryAgain();
    }

    /**
     * Type 5 shows balances; a row's apply link starts the same handler with type 4, the apply
     * form.
     */
    @Test
    public void balancesLoadAndARowsApplyLinkOpensTheForm() {
        FragmentHandler balances = open(payroll(), R.id.card_apply_for_leave, 5);
        assertEquals("Leave Details", ((Toolbar) balances.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView rv = balances.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        View casual = bind(rv, rv.getAdapter(), 0);
        // Columns are serial, name, total, used and available; the seed gives 12 total, 3 used and
        // 9 available.
        assertEquals(Arrays.asList("1", "Casual Leave", "12", "3", "9"),
                texts(casual, R.id.sl_no, R.id.name, R.id.total, R.id.used, R.id.avelabel));
        casual.findViewById(R.id.applay).performClick();
        FragmentHandler form = follow(balances, FragmentHandler.class);
        assertEquals(4, form.getIntent().getIntExtra(Constants.TYPE, 0));
        assertEquals("Apply For Leave", ((Toolbar) form.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(form.findViewById(R.id.apply_submit).isShown());
    }

    /**
     * Each submit reports only the first problem left, so filling fields one at a time walks
     * through every message in turn.
     */
    @Test
    public void leaveFormChecksEachFieldInOrder() {
        FragmentHandler form = leaveForm(payroll());
        submit(form);
        assertEquals("Select range", ShadowToast.getTextOfLatestToast());
        range(form, 1);                                                     // Half day: the shift choice
        assertTrue(shown(form, R.id.main2));
        submit(form);
        assertEquals("From date is required", ShadowToast.getTextOfLatestToast());
        // Choosing the multiple-day range shows the to-date row and hides the half-day shift row.
        range(form, 3);                                                     // Multiple day: the to-date row
        assertTrue(shown(form, R.id.main4));
        assertFalse(shown(form, R.id.main2));
        // A past from-date is refused with a toast; today and later dates are written into the
        // field.
        pickDate(form, R.id.calendar1, today.minusDays(1));
        assertEquals("Invalid Date", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.calendar1, today);
        assertEquals(DMON.format(today), text(form, R.id.fdate));
        pickDate(form, R.id.calendar1, today.plusDays(6));
        assertEquals(DMON.format(today.plusDays(6)), text(form, R.id.fdate));
        submit(form);
        assertEquals("To date is required", ShadowToast.getTextOfLatestToast());
        pickDate(form, R.id.calendar1_to, today);
        assertEquals(DMON.format(today), text(form, R.id.fdate_to));
        pickDate(form, R.id.calendar1_to, today.plusDays(8));
        // On each pass the submit flags field i with Required, and field i is then filled, so the
        // next submit moves on to field i + 1.
        int[] fields = {R.id.mob_during_leave, R.id.et_reason, R.id.et_add_during_leave};
        String[] values = {"9876500001", "Wedding", "Nashik"};
        for (int i = 0; i < fields.length; i++) {
            submit(form);
            assertEquals("Required", ((EditText) form.findViewById(fields[i])).getError().toString());
            type(form, fields[i], values[i]);
        }
        // After the last field is typed no submit follows, so settling shows the form stays open
        // with nothing sent.
        settle();
        assertFalse(form.isFinishing());                                    // nothing was sent
    }

    /**
     * A half-day request for the second half, five days ahead, finishes the form and then heads
     * the status list.
     */
    @Test
    public void aGoodLeaveRequestIsSentAndShowsAsPending() {
        PayrolMainActivity payroll = payroll();
        FragmentHandler form = leaveForm(payroll);
        range(form, 1);
        pickDate(form, R.id.calendar1, today.plusDays(5));
        form.findViewById(R.id.rb_second_half).performClick();
        type(form, R.id.mob_during_leave, "9876500001");
        type(form, R.id.et_reason, "Bank work");
        type(form, R.id.et_add_during_leave, "Pune");
        submit(form);
        // The form closes itself only after the backend accepts the request.
        await(form::isFinishing);
        assertEquals("Leave request submitted", ShadowToast.getTextOfLatestToast());

        // Type 6 is the status list; it now has the two seeded rows plus the new one.
        RecyclerView rv = open(payroll, R.id.card_leave_request_status, 6).findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null);
        assertEquals(3, rv.getAdapter().getItemCount());
        String day = DMON.format(today.plusDays(5));
        // A half day shows the same from and to date, "1/2  Days" with two spaces, and the chosen
        // half.
        assertEquals(Arrays.asList(day, day, "1/2  Days", "Second Half", "Bank work", "Pending"),
                texts(bind(rv, rv.getAdapter(), 0), STATUS_ROW));
    }

    /**
     * The seed holds a pending half day three days ahead and an approved two-day leave twenty days
     * back, listed in that order.
     */
    @Test
    public void requestStatusListsNewestFirstWithTheHalfDayText() {
        FragmentHandler status = open(payroll(), R.id.card_leave_request_status, 6);
        assertEquals("Leave Request Status", ((Toolbar) status.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView rv = status.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        String half = DMON.format(today.plusDays(3));
        assertEquals(Arrays.asList(half, half, "1/2  Days", "First Half", "Doctor appointment", "Pending"),
                texts(bind(rv, rv.getAdapter(), 0), STATUS_ROW));
        // A full two-day leave shows an empty half text, and the day count is "2  Days".
        assertEquals(Arrays.asList(DMON.format(today.minusDays(20)), DMON.format(today.minusDays(19)), "2  Days", "",
                "Family function", "Approved"), texts(bind(rv, rv.getAdapter(), 1), STATUS_ROW));
    }

    // ---- steps

    static AttendanceDailyReport openReport(MainActivity home) {
        // Relies on the attendance card starting the report, which follow then builds.
        home.findViewById(R.id.card_attendance).performClick();
        return follow(home, AttendanceDailyReport.class);
    }

    /**
     * Signs in afresh on each call, so each payroll screen comes from a new home screen.
     */
    static PayrolMainActivity payroll() {
        MainActivity home = signIn();
        home.findViewById(R.id.card_payroll).performClick();
        return follow(home, PayrolMainActivity.class);
    }

    /**
     * The type extra decides which list or form the handler shows, so a wrong card fails here.
     */
    static FragmentHandler open(PayrolMainActivity payroll, int card, int type) {
        payroll.findViewById(card).performClick();
        FragmentHandler handler = follow(payroll, FragmentHandler.class);
        assertEquals(type, handler.getIntent().getIntExtra(Constants.TYPE, 0));
        return handler;
    }

    /**
     * Taps the apply link in the first row, the casual leave balance, to reach the form.
     */
    static FragmentHandler leaveForm(PayrolMainActivity payroll) {
        FragmentHandler balances = open(payroll, R.id.card_apply_for_leave, 5);
        RecyclerView rv = balances.findViewById(R.id.recycler_view);
        await(() -> rv.getAdapter() != null);
        bind(rv, rv.getAdapter(), 0).findViewById(R.id.applay).performClick();
        return follow(balances, FragmentHandler.class);
    }

    /** Taps the day's cell in the calendar (a month back when needed) and waits for its record. */
    static void tap(AttendanceDailyReport report, LocalDate day) {
        // The wait needs both the tapped date and the record layout, so a date text left from an
        // earlier tap, or the empty layout, does not satisfy it.
        tapDay(report, day);
        await(() -> DMY.format(day).equals(text(report, R.id.date)) && shown(report, R.id.att_item));
    }

    /**
     * The cast throws ClassCastException if the view's background is not a plain ColorDrawable.
     */
    static int colour(View parent, int id) {
        return ((ColorDrawable) parent.findViewById(id).getBackground()).getColor();
    }

    /**
     * The decor view is used because colour searches under a View, not an Activity.
     */
    static void assertColours(Activity a, int in, int out, int total) {
        View root = a.getWindow().getDecorView();
        assertArrayEquals(new int[]{in, out, total}, new int[]{colour(root, R.id.in_time_main),
                colour(root, R.id.out_time_main), colour(root, R.id.total_time_main)});
    }

    /**
     * Checks only the view's own visibility, not whether its parents are visible.
     */
    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void range(Activity a, int position) {
        ((Spinner) a.findViewById(R.id.range)).setSelection(position);
        // Idling runs any selection callback posted to the main looper before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Used only on the leave form, whose submit button carries this id.
     */
    static void submit(Activity a) {
        a.findViewById(R.id.apply_submit).performClick();
    }
}
