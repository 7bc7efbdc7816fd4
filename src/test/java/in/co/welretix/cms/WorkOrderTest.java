package in.co.welretix.cms;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.co.welretix.cms.activity.FillTimeSheet;
import in.co.welretix.cms.activity.MainActivity;
import in.co.welretix.cms.activity.MasterWorkOrder;
import in.co.welretix.cms.activity.OpenWOMoreDetail;
import in.co.welretix.cms.activity.OpenWorkOrder;
import in.co.welretix.cms.activity.UpdateTimeSheetEntery;
import in.co.welretix.cms.activity.WorkOrderCalander;
import in.co.welretix.cms.activity.WorkOrderDetails;
import in.co.welretix.cms.activity.WorkOrderMoreItemDetail;
import in.co.welretix.cms.activity.WorkOrderTransactionDetails;
import in.co.welretix.cms.adapters.RecyclerViewAdapter;
import in.co.welretix.cms.serch_activity.SearchWorkOrderDetails;
import stub.backend.BackendStandIn;

/** Jobs 6 to 10: open work orders, time sheets, work order details and search, the time sheet calendar. */
public class WorkOrderTest extends Harness {

    /**
     * Computed once at class load in the same dd-MM-yyyy form the forms display.
     */
    private static final String TODAY = day(new Date());

    /** Spinners pick as on a device (a pick is told once, only when the selection changes). */
    @Before
    public void realSpinners() {
        // Set before each test and cleared after it, so other test classes keep Robolectric's
        // default spinner behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinners() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void anOpenWorkOrderRowShowsEachValueInItsOwnViewAndOpensTheDetailAndTheTimeSheet() {
        OpenWorkOrder open = open(signIn(), R.id.card_open_work_order, OpenWorkOrder.class);
        assertEquals(2, list(open).getAdapter().getItemCount());
        View row = row(list(open), 0);
        // Each value is read from its own view id, so a value shown in the wrong view fails the
        // check.
        assertEquals(asList("WO/2026/001", "Welretix Consultants Pvt Ltd", "02-Nov-2026", "Sunrise Textiles",
                "Meera Shah", "Open", "GST Return", "Prepare GSTR-3B for November", "20-Dec-2026"),
                texts(row, R.id.wo_no, R.id.comp_name, R.id.wo_date, R.id.party_name, R.id.assigned_by,
                        R.id.status, R.id.keyword, R.id.work_desc, R.id.our_target_date));
        row.findViewById(R.id.imgButton_filltime).performClick();
        // The fill-time button passes the detail line's id, "11", as wo_did.
        assertEquals("11", follow(open, FillTimeSheet.class).getIntent().getStringExtra("wo_did"));

        row.findViewById(R.id.frame_tv).performClick();
        OpenWOMoreDetail detail = follow(open, OpenWOMoreDetail.class);
        assertEquals(asList("WO/2026/001", "Welretix Consultants Pvt Ltd", "02-Nov-2026", "Sunrise Textiles",
                "Prepare GSTR-3B for November"), texts(detail.findViewById(android.R.id.content), R.id.wo_no,
                R.id.comp_name, R.id.wo_date, R.id.party_name, R.id.work_desc));
        detail.findViewById(R.id.fab).performClick();
        // The detail screen's floating button opens the same form with the same id.
        assertEquals("11", follow(detail, FillTimeSheet.class).getIntent().getStringExtra("wo_did"));
    }

    @Test
    public void aFilledTimeSheetClosesAndShowsInTheTransactionsAndTheCalendar() {
        MainActivity home = signIn();
        OpenWorkOrder open = open(home, R.id.card_open_work_order, OpenWorkOrder.class);
        row(list(open), 0).findViewById(R.id.imgButton_filltime).performClick();
        FillTimeSheet form = follow(open, FillTimeSheet.class);
        pickToday(form);
        // One hour and twenty minutes, listed afterwards as "01:20".
        pickTime(form, 1, 20);
        type(form, R.id.et_remarks, "Drafted GSTR-3B");
        form.findViewById(R.id.buttonsubmit).performClick();
        await(form::isFinishing);
        assertEquals("Time Sheet Saved", ShadowToast.getTextOfLatestToast());

        WorkOrderDetails details = open(home, R.id.card_work_order_details, WorkOrderDetails.class);
        row(list(details), 0).findViewById(R.id.button_status).performClick();
        RecyclerView entries = list(follow(details, WorkOrderTransactionDetails.class));
        // The new entry is the third transaction, after the two already served.
        assertEquals(asList("Asha Menon", "GST Return", TODAY, "01:20", "Drafted GSTR-3B"), texts(row(entries, 2),
                R.id.transaction_user_name, R.id.key_word, R.id.entered_on, R.id.time, R.id.remark));

        WorkOrderCalander calendar = open(home, R.id.card_work_order_calander, WorkOrderCalander.class);
        // The calendar's list for today includes the new entry as its remarks followed by its
        // time.
        assertTrue(entries(calendar).toString(), entries(calendar).contains("Drafted GSTR-3B 01:20"));
    }

    @Test
    public void theTimeSheetFormRequiresDateTimeAndRemarks() {
        signIn();
        FillTimeSheet form = Robolectric.buildActivity(FillTimeSheet.class,
                new Intent().putExtra("wo_did", "11")).setup().get();
        // Each click stops at the first missing value, in this order: date, then time, then
        // remarks.
        form.findViewById(R.id.buttonsubmit).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.et_date)).getError().toString());
        pickToday(form);
        form.findViewById(R.id.buttonsubmit).performClick();
        assertEquals("Select Time Spent", ShadowToast.getTextOfLatestToast());
        pickTime(form, 0, 30);
        form.findViewById(R.id.buttonsubmit).performClick();
        assertEquals("Required", ((EditText) form.findViewById(R.id.et_remarks)).getError().toString());
        settle();
        assertFalse(form.isFinishing());
        // The toast is still the time warning, so the remarks error raised no toast and the form
        // did not submit.
        assertEquals("Select Time Spent", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void workOrderDetailsOpenTheDetailsTheTransactionsAndTheMasterRows() {
        WorkOrderDetails details = open(signIn(), R.id.card_work_order_details, WorkOrderDetails.class);
        assertEquals(4, list(details).getAdapter().getItemCount());
        View row = row(list(details), 0);
        assertEquals(asList("WO/2026/001", "Welretix Consultants Pvt Ltd", "Sunrise Textiles"),
                texts(row, R.id.wo_no, R.id.comp_name, R.id.party_name));
        row.findViewById(R.id.wo_no).performClick();
        WorkOrderMoreItemDetail more = follow(details, WorkOrderMoreItemDetail.class);
        // The first work order has two detail lines, and the no-data panel stays hidden.
        assertEquals(2, list(more).getAdapter().getItemCount());
        assertEquals(asList("GST Return", "Prepare GSTR-3B for November", "Asha Menon", "20-Dec-2026",
                "22-Dec-2026", "Open"), texts(row(list(more), 0), R.id.keyword, R.id.work_order_desc,
                R.id.assigned_to, R.id.user_completion_date, R.id.client_completion_date, R.id.status));
        assertEquals(View.GONE, more.findViewById(R.id.no_relativelayout).getVisibility());

        row.findViewById(R.id.button_status).performClick();
        WorkOrderTransactionDetails transactions = follow(details, WorkOrderTransactionDetails.class);
        RecyclerView entries = list(transactions);
        // The status button opens the transactions, three of them for this work order.
        assertEquals(3, entries.getAdapter().getItemCount());
        assertEquals(asList("Ravi Kumar", "ITC reconciliation done"),
                texts(row(entries, 2), R.id.transaction_user_name, R.id.remark));

        transactions.findViewById(R.id.img_master_workorder).performClick();
        RecyclerView master = list(follow(transactions, MasterWorkOrder.class));
        assertEquals(asList("WO/2026/001", "Ravi Kumar", "Closed", "Reconcile input tax credit", "GST Return"),
                texts(row(master, 1), R.id.work_orderno, R.id.user_name, R.id.status, R.id.work_desc, R.id.keyword));
        transactions.findViewById(R.id.t1).performClick();
        // The t1 view opens the same master list, with the same two rows.
        assertEquals(2, list(follow(transactions, MasterWorkOrder.class)).getAdapter().getItemCount());
    }

    @Test
    public void aWorkOrderWithoutDetailsShowsTheNoDataPanelOnEachScreen() {
        WorkOrderDetails details = open(signIn(), R.id.card_work_order_details, WorkOrderDetails.class);
        // Row 3 is the work order that has no details, transactions or master rows.
        View row = row(list(details), 3);
        assertEquals("WO/2026/004", text(row, R.id.wo_no));
        row.findViewById(R.id.wo_no).performClick();
        assertNoData(follow(details, WorkOrderMoreItemDetail.class));
        row.findViewById(R.id.button_status).performClick();
        WorkOrderTransactionDetails transactions = follow(details, WorkOrderTransactionDetails.class);
        assertNoData(transactions);
        transactions.findViewById(R.id.img_master_workorder).performClick();
        assertNoData(follow(transactions, MasterWorkOrder.class));
    }

    @Test
    public void withTheBackendDownEachListClosesItsDialogAndAsksToTryAgain() {
        MainActivity home = signIn();
        WorkOrderDetails details = open(home, R.id.card_work_order_details, WorkOrderDetails.class);
        // The row is taken while the backend is still up, so its buttons can still be clicked
        // after the stop.
        View row = row(list(details), 0);
        // From here every screen's request fails, and each one must close its dialog and show the
        // retry message.
        BackendStandIn.stop();
        row.findViewById(R.id.wo_no).performClick();
        follow(details, WorkOrderMoreItemDetail.class);
        toldToTryAgain();
        row.findViewById(R.id.button_status).performClick();
        WorkOrderTransactionDetails transactions = follow(details, WorkOrderTransactionDetails.class);
        toldToTryAgain();
        transactions.findViewById(R.id.img_master_workorder).performClick();
        follow(transactions, MasterWorkOrder.class);
        toldToTryAgain();
        open(home, R.id.card_open_work_order, OpenWorkOrder.class);
        toldToTryAgain();
        open(home, R.id.card_work_order_details, WorkOrderDetails.class);
        toldToTryAgain();
        open(home, R.id.card_search_work_order, SearchWorkOrderDetails.class);
        toldToTryAgain();
    }

    @Test
    public void theSearchPanelHoldsTheBackendListsAndTellsAPick() {
        WorkOrderDetails details = open(signIn(), R.id.card_work_order_details, WorkOrderDetails.class);
        details.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.r).getVisibility());
        // Opening search shows the panel and hides the list.
        assertEquals(View.GONE, details.findViewById(R.id.recycler_view).getVisibility());
        AutoCompleteTextView party = (AutoCompleteTextView) details.findViewById(R.id.auto_party_name);
        Spinner company = (Spinner) details.findViewById(R.id.sp_company_name);
        Spinner keyword = (Spinner) details.findViewById(R.id.sp_keyword);
        Spinner status = (Spinner) details.findViewById(R.id.sp_status);
        // The party, company and keyword lists are filled asynchronously from the backend.
        await(() -> party.getAdapter() != null && company.getAdapter() != null && keyword.getAdapter() != null);
        assertEquals(asList("Sunrise Textiles", "Blue Ocean Foods", "Kiran Motors", "Green Leaf Pharma"),
                names(party.getAdapter()));
        // The company and keyword lists start with "All", while the party list does not.
        assertEquals(asList("All", "Welretix Consultants Pvt Ltd", "Welretix Tax Advisors LLP",
                "Welretix Audit Services"), names(company.getAdapter()));
        assertEquals(asList("All", "GST Return", "Income Tax Audit", "ROC Filing", "Statutory Audit"),
                names(keyword.getAdapter()));
        // The status list has six entries.
        assertEquals(6, status.getAdapter().getCount());

        // The listener is called directly with position 2, because no drop-down is shown.
        party.getOnItemClickListener().onItemClick(null, null, 2, 2);
        assertEquals("Kiran Motors", party.getText().toString());
        // The party toast reads one more than the position (2 gives 3), while the spinner toasts
        // below match their positions because position 0 is "All".
        assertEquals("3 selected", ShadowToast.getTextOfLatestToast());
        settle();
        company.setSelection(2);
        // A spinner's pick is reported asynchronously, so the test waits for its toast.
        await(() -> "2 selected".equals(ShadowToast.getTextOfLatestToast()));
        keyword.setSelection(4);
        await(() -> "4 selected".equals(ShadowToast.getTextOfLatestToast()));
        status.setSelection(3);
        // The status pick's toast holds only the number.
        await(() -> "3".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void searchWorkOrderDetailsListsTheWorkOrders() {
        SearchWorkOrderDetails search = open(signIn(), R.id.card_search_work_order, SearchWorkOrderDetails.class);
        assertEquals(4, list(search).getAdapter().getItemCount());
        // Row 1 is the second work order, with its company, party and date.
        assertEquals(asList("WO/2026/002", "Welretix Audit Services", "Blue Ocean Foods", "18-Nov-2026"),
                texts(row(list(search), 1), R.id.wo_no, R.id.comp_name, R.id.party_name, R.id.wo_date));
    }

    @Test
    public void theCalendarListsADateShowsEditOnlyForAnEditableEntryAndShowsAnUpdate() {
        MainActivity home = signIn();
        home.findViewById(R.id.card_work_order_calander).performClick();
        ActivityController<WorkOrderCalander> controller = Robolectric.buildActivity(WorkOrderCalander.class,
                shadowOf(home).getNextStartedActivity()).setup();
        WorkOrderCalander calendar = controller.get();
        // Today holds two entries.
        assertEquals(asList("Collected sales register 02:30", "Filed challan copy 00:45"), entries(calendar));
        View editable = row(list(calendar), 0);
        assertEquals(View.VISIBLE, editable.findViewById(R.id.Edite_detail).getVisibility());
        // Only the first entry shows the edit button.
        assertEquals(View.GONE, row(list(calendar), 1).findViewById(R.id.Edite_detail).getVisibility());

        editable.findViewById(R.id.Edite_detail).performClick();
        // The calendar is paused while the update form is open, and resuming it on return reloads
        // its list.
        controller.pause();
        UpdateTimeSheetEntery update = follow(calendar, UpdateTimeSheetEntery.class);
        assertEquals(asList("Welretix Consultants Pvt Ltd / WO/2026/001", "Prepare GSTR-3B for November",
                "GST Return", "WO/2026/001", "Sunrise Textiles", TODAY, "02:30", "Collected sales register"),
                texts(update.findViewById(android.R.id.content), R.id.compny_name_wo_no, R.id.work_description,
                        R.id.keyword, R.id.work_orderno, R.id.party_name, R.id.date, R.id.newchangetime,
                        R.id.et_remarks));
        // Three hours and forty-five minutes replace the entry's time.
        pickTime(update, 3, 45);
        type(update, R.id.et_remarks, "Collected sales & purchase registers");
        update.findViewById(R.id.buttonupdate).performClick();
        await(update::isFinishing);
        controller.resume();
        await(() -> entries(calendar).contains("Collected sales & purchase registers 03:45"));

        tapDay(calendar, LocalDate.now().minusDays(1));
        // Tapping yesterday lists only that day's single entry.
        await(() -> entries(calendar).equals(asList("Sorted purchase invoices 01:15")));

        // one row holder bound again: the edit button and the work order rows follow the entry bound last
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        for (String[] r : new String[][]{{"Non Billable Work", "", "0"}, {"Welretix / WO/2026/001", "WO/2026/001", "1"},
                {"Welretix / WO/2026/001", "WO/2026/001", "0"}}) {
            HashMap<String, String> m = new HashMap<>();
            for (String key : new String[]{"Work Description", "Keyword", "Remarks", "Time", "Party Name", "wo_did", "date"}) {
                m.put(key, "");
            }
            m.put("Company Name/WO No", r[0]); m.put("Work order No", r[1]); m.put("is_edit", r[2]);
            rows.add(m);
        }
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(rows, 0);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list(calendar), adapter.getItemViewType(0));
        // The expected pairs are the edit button's and the top1 view's visibility for rows 0, 1
        // and 2. Row 2 is bound right after row 1 and must hide edit while keeping top1, so the
        // holder keeps nothing from row 1.
        int[][] shown = {{View.GONE, View.GONE}, {View.VISIBLE, View.VISIBLE}, {View.GONE, View.VISIBLE}};
        for (int i = 0; i < rows.size(); i++) {
            adapter.onBindViewHolder(holder, i);
            assertEquals(asList(shown[i][0], shown[i][1]), asList(holder.itemView.findViewById(R.id.Edite_detail)
                    .getVisibility(), holder.itemView.findViewById(R.id.top1).getVisibility()));
        }
    }

    // ---- steps

    private static String day(Date date) {
        // Matches the dd-MM-yyyy text the date fields show.
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }

    private static <T extends Activity> T open(MainActivity home, int card, Class<T> screen) {
        home.findViewById(card).performClick();
        return follow(home, screen);
    }

    /** The screen's list, once the backend's rows are in it. */
    private static RecyclerView list(Activity screen) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The adapter is set only once the backend's rows arrive.
        await(() -> rv.getAdapter() != null);
        return rv;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The calendar's entries as "remarks time". */
    private static List<String> entries(Activity calendar) {
        RecyclerView rv = list(calendar);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Remarks and time joined by a space, for example "Drafted GSTR-3B" and "01:20" give
            // "Drafted GSTR-3B 01:20".
            out.add(String.join(" ", texts(row(rv, i), R.id.remarks, R.id.time)));
        }
        return out;
    }

    private static void assertNoData(Activity screen) {
        // The panel appears once the empty answer arrives, and the list must then be hidden.
        await(() -> screen.findViewById(R.id.no_relativelayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());
    }

    private static void pickToday(Activity form) {
        pickDate(form, R.id.imgbutton_date, LocalDate.now());
        // The picked date must appear in the form's date field as TODAY.
        assertEquals(TODAY, text(form, R.id.et_date));
    }

    /** The "name" of every item of a list the search panel filled. */
    private static List<String> names(Adapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The search panel's adapters hold maps, and each item's label is under the key
            // "name".
            out.add((String) ((Map<?, ?>) adapter.getItem(i)).get("name"));
        }
        return out;
    }
}
