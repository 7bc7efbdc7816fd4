package in.co.welretix.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import in.co.welretix.cms.activity.DraftWorkDetail;
import in.co.welretix.cms.activity.DraftWorkMoreDetail;
import in.co.welretix.cms.activity.EditDraft;
import in.co.welretix.cms.activity.MainActivity;
import in.co.welretix.cms.activity.OpenWorkOrder;
import in.co.welretix.cms.activity.WOTransactionDetailsFillsheet;
import in.co.welretix.cms.activity.WorkOrderCalander;
import in.co.welretix.cms.activity.WorkOrderCheckAndReassign;
import stub.backend.BackendStandIn;

/** Issue 5: the home review list, the check-and-reassign tabs, and draft work orders. */
public class ReviewAndDraftTest extends Harness {

    @Test
    public void aReviewRowOpensItsDetailAndEntriesInTabs() {
        // reviewController hands back a controller that is already set up, so get() is the live
        // screen with its tabs built.
        WorkOrderCheckAndReassign check = reviewController(signIn()).get();
        // The pager positions used below (0, 1 and 2) follow this tab order: detail, transaction,
        // reassign.
        assertEquals(Arrays.asList("Detail", "Transaction", "Reassign"), texts(check.findViewById(R.id.tabs)));
        ViewPager pager = check.findViewById(R.id.viewpager);
        // page waits until tab 0's fragment has a view, so shows reads a list that exists.
        shows(page(check, 0), "WO/2026/002", "Welretix Audit Services", "Blue Ocean Foods", "Statutory Audit",
                "Verify bank confirmations");
        shows(page(check, 1), "Ravi Kumar", "03:00", "Sent confirmation letters", "Matched replies with ledger");
        // The reassign page holds no list, so the test reads the pager's texts and waits until the
        // reassign heading is among them.
        pager.setCurrentItem(2);
        await(() -> texts(pager).contains("Reassign work"));
    }

    @Test
    public void anEntryFilledFromTheTransactionTabShowsThere() {
        // The test keeps the controller rather than the activity because it drives the screen's
        // lifecycle further down.
        ActivityController<WorkOrderCheckAndReassign> check = reviewController(signIn());
        // The floating button on the check screen opens the time sheet form for the work order
        // under review.
        check.get().findViewById(R.id.fab).performClick();
        WOTransactionDetailsFillsheet sheet = follow(check.get(), WOTransactionDetailsFillsheet.class);
        // The form gets the reviewed row's work order id, "22", as a string extra.
        assertEquals("22", sheet.getIntent().getStringExtra("wo_id"));
        pickDate(sheet, R.id.imgbutton_date, LocalDate.now());
        // One hour and forty-five minutes, which the transaction tab later shows as "01:45".
        pickTime(sheet, 1, 45);
        type(sheet, R.id.et_remarks, "Checked the confirmations");
        sheet.findViewById(R.id.buttonsubmit).performClick();
        // The form finishes itself only after a successful save, so the toast read next is the
        // save's toast.
        await(sheet::isFinishing);
        assertEquals("Time Sheet Saved", ShadowToast.getTextOfLatestToast());
        WorkOrderCheckAndReassign before = check.get();
        // Leaving and coming back makes the screen rebuild itself, so get() returns a new
        // instance, which the next line waits for.
        check.pause().stop().restart().start().resume();
        await(() -> check.get() != before); // it builds itself again on return
        // The new entry is listed under the signed-in user with the chosen time and remarks.
        shows(page(check.get(), 1), "Asha Menon", "01:45", "Checked the confirmations");
    }

    @Test
    public void aDraftShowsItsListsAndOpensTheEditForm() {
        // openDraft has already checked the draft list and that the detail screen received woid
        // "6".
        DraftWorkMoreDetail more = openDraft(signIn());
        // The draft's date reaches the detail screen as an extra taken from the list row.
        assertEquals("01-Dec-2026", more.getIntent().getStringExtra("text_textworkorder_date"));
        // The detail screen fills three lists: the work lines, the consultants with their fees,
        // and the client contacts.
        shows(more.findViewById(R.id.recycler_view_detail), "Review books of account", "05-Jan-2027", "10-Jan-2027",
                "Asha Menon", "Prepare form 3CD", "Ravi Kumar");
        shows(more.findViewById(R.id.recycler_view_consultant), "R. Iyer & Co", "iyer@example.com / 9822000011",
                "Stock valuation", "5000");
        shows(more.findViewById(R.id.recycler_view_client), "Suresh Patil", "suresh.patil@example.com");
        // Here the test only peeks at the intent the edit button starts, and does not launch the
        // form.
        more.findViewById(R.id.Button_edit).performClick();
        Intent edit = shadowOf(more).peekNextStartedActivity();
        // compId is sent only once the details have loaded, which is why openEdit waits for the
        // detail list before clicking.
        assertEquals(Arrays.asList("6", "01-Dec-2026", "2"), Arrays.asList(edit.getStringExtra("woid"),
                edit.getStringExtra("text_textworkorder_date"), edit.getStringExtra("compId")));
    }

    @Test
    public void anAcceptedDraftBecomesAnOpenWorkOrderAndLeavesTheDraftList() throws Exception {
        MainActivity home = signIn();
        // openEdit returns only after the fee field is filled, meaning the draft's own load has
        // landed.
        EditDraft edit = openEdit(openDraft(home));
        assertEquals(Arrays.asList("Welretix Tax Advisors LLP", "44 Ring Road, Nagpur 440010", "Asha Menon", "Kiran Motors",
                "Income Tax Audit"), Arrays.asList(text(edit, R.id.comp_name), text(edit, R.id.PAN_party_add),
                text(edit, R.id.authorised_by), text(edit, R.id.party_name), text(edit, R.id.keyword)));
        // A date two days ahead passes the form's check against past dates; the same formatted
        // string is expected both on screen and in the backend.
        LocalDate picked = LocalDate.now().plusDays(2);
        String day = DMON.format(picked);
        pickDate(edit, R.id.ImgeButtonDate, picked);
        // settle lets the picker's callback write the field before it is read.
        settle();
        assertEquals(day, text(edit, R.id.wo_date));
        // Typing "ROC" leaves one suggestion, which replaces the draft's keyword.
        suggest(edit, R.id.keyword, "ROC");
        type(edit, R.id.fee, "18000");
        type(edit, R.id.remarks, "Tax audit & 3CD");
        // confirm presses the form's save button and accepts the dialog that follows.
        confirm(edit);
        // Acceptance starts the calendar screen, and waiting for it keeps the toast and backend
        // checks from racing the save.
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(WorkOrderCalander.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Work order WO/2026/006 accepted", ShadowToast.getTextOfLatestToast());
        JSONObject wo = draftInBackend();
        // The four saved values are joined into one string so that a mismatch prints all of them
        // together.
        assertEquals(day + " ROC Filing 18000 Tax audit & 3CD", wo.getString("WO_DATE") + " "
                + wo.getString("keyword") + " " + wo.getString("fee") + " " + wo.getString("WO_Remarks"));
        home.findViewById(R.id.card_draft_work).performClick();
        // The reloaded draft list still holds the other draft but no longer holds the accepted
        // one.
        List<String> drafts = shows(follow(home, DraftWorkDetail.class).findViewById(R.id.recycler_view), "WO/2026/007");
        assertFalse(drafts.contains("WO/2026/006"));
        home.findViewById(R.id.card_open_work_order).performClick();
        // The accepted draft now appears among open work orders, together with its work line.
        shows(follow(home, OpenWorkOrder.class).findViewById(R.id.recycler_view), "WO/2026/006", "Review books of account");
    }

    @Test
    public void aPastDateIsRefusedAndNotSent() throws Exception {
        EditDraft edit = openEdit(openDraft(signIn()));
        // Yesterday fails the form's date check.
        pickDate(edit, R.id.ImgeButtonDate, LocalDate.now().minusDays(1));
        settle();
        assertEquals("Select valid date please.", ShadowToast.getTextOfLatestToast());
        // The field keeps the draft's loaded date, and the backend still holds it, so nothing was
        // sent.
        assertEquals("01-Dec-2026", text(edit, R.id.wo_date));
        assertEquals("01-Dec-2026", draftInBackend().getString("WO_DATE"));
    }

    @Test
    public void withTheBackendDownTheDraftAndReviewScreensCloseTheirDialogsAndAskToTryAgain() {
        MainActivity home = signIn();
        EditDraft edit = openEdit(openDraft(home));
        BackendStandIn.stop();
        confirm(edit);                                                      // the save
        toldToTryAgain();
        // A failed save leaves the form open.
        assertFalse(edit.isFinishing());
        // A fresh form built from the same intent repeats the first load, which now fails too.
        Robolectric.buildActivity(EditDraft.class, edit.getIntent()).setup(); // the load
        toldToTryAgain();
        home.findViewById(R.id.card_draft_work).performClick();
        follow(home, DraftWorkDetail.class);
        toldToTryAgain();
        // Showing tab 1 also keeps tab 0 loaded, so the single check that follows covers both
        // tabs' lists.
        page(reviewController(home).get(), 1);                              // both tabs' lists
        toldToTryAgain();
    }

    @Test
    public void theClearButtonsEmptyOnlyTheText() throws Exception {
        EditDraft edit = openEdit(openDraft(signIn()));
        suggest(edit, R.id.party_name, "Green");
        // The one suggestion for "Green" replaces the draft's party.
        assertEquals("Green Leaf Pharma", text(edit, R.id.party_name));
        for (int clear : new int[]{R.id.civ_clear_party_name, R.id.civ_clear_party_fee, R.id.civ_clear_key_word,
                R.id.civ_clear_remarks}) {
            edit.findViewById(clear).performClick();
        }
        // The joined text is empty only when all four fields are empty.
        assertEquals("", text(edit, R.id.party_name) + text(edit, R.id.fee) + text(edit, R.id.keyword)
                + text(edit, R.id.remarks));
        confirm(edit);
        await(() -> shadowOf(edit).peekNextStartedActivity() != null);
        JSONObject wo = draftInBackend();
        // The party chosen from the suggestions is saved even though its text was cleared, and the
        // keyword keeps the draft's loaded value, so clearing touches only the text.
        assertEquals("Green Leaf Pharma", wo.getString("partyname"));
        assertEquals("Income Tax Audit", wo.getString("keyword"));
    }

    // ---- the way a user gets there

    private static ActivityController<WorkOrderCheckAndReassign> reviewController(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // The home list's first row is the work order waiting for review, and its action reads
        // "Check".
        shows(list, "WO/2026/002", "Verify bank confirmations", "Ravi Kumar", "Check");
        row(list, 0).findViewById(R.id.action).performClick();
        // getNextStartedActivity removes the intent, so later reads on home see only newer starts.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkOrderCheckAndReassign.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not start the screen itself, so it is built from the captured intent.
        return Robolectric.buildActivity(WorkOrderCheckAndReassign.class, intent).setup();
    }

    private static DraftWorkMoreDetail openDraft(MainActivity home) {
        home.findViewById(R.id.card_draft_work).performClick();
        DraftWorkDetail drafts = follow(home, DraftWorkDetail.class);
        RecyclerView list = drafts.findViewById(R.id.recycler_view);
        // The draft list holds two drafts, and row 0 is draft 6, which every later step uses.
        shows(list, "WO/2026/006", "Kiran Motors", "01-Dec-2026", "Meera Shah", "Income Tax Audit", "WO/2026/007",
                "Green Leaf Pharma", "Ravi Kumar");
        row(list, 0).findViewById(R.id.detail).performClick();
        DraftWorkMoreDetail more = follow(drafts, DraftWorkMoreDetail.class);
        assertEquals("6", more.getIntent().getStringExtra("woid"));
        return more;
    }

    private static EditDraft openEdit(DraftWorkMoreDetail more) {
        // Called with no expected texts, shows only waits for the details to land.
        shows(more.findViewById(R.id.recycler_view_detail)); // compId comes with the details
        more.findViewById(R.id.Button_edit).performClick();
        EditDraft edit = follow(more, EditDraft.class);
        // A non-empty fee means the draft's load has finished.
        await(() -> text(edit, R.id.fee).length() > 0);
        return edit;
    }

    /** The list on the tab's page, once the tab is shown and its fragment has its view. */
    private static View page(WorkOrderCheckAndReassign check, int tab) {
        ((ViewPager) check.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // This is the tag FragmentPagerAdapter gives each page: the pager id and the position, so
        // tab 1 gives "android:switcher:<pager id>:1".
        String tag = "android:switcher:" + R.id.viewpager + ":" + tab;
        // The fragment can be added before its view is created, so the wait checks for both.
        await(() -> check.getSupportFragmentManager().findFragmentByTag(tag) != null
                && check.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        // Each tab's page keeps its list under the same id.
        return check.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
    }

    /** Types into a suggestion field and picks the first suggestion from its drop-down. */
    private static void suggest(Activity screen, int id, String typed) {
        AutoCompleteTextView field = screen.findViewById(id);
        // The field is focused before the text is set, and then the helper waits until exactly one
        // suggestion is listed, so position 0 is the intended pick.
        field.requestFocus();
        field.setText(typed);
        await(() -> field.getAdapter() != null && field.getAdapter().getCount() == 1);
        field.showDropDown(); // the test window has no focus, so the field does not open it itself
        settle();
        // performCompletion takes the item at the list selection, so the selection must be set
        // first.
        field.setListSelection(0);
        settle();
        field.performCompletion();
    }

    private static void confirm(EditDraft edit) {
        edit.findViewById(R.id.Button_edit).performClick();
        // The latest dialog is the confirmation raised by the save button, and its positive button
        // accepts.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // ---- reading lists and the backend

    /** Checks that the list, once its answer has landed, shows these texts; returns all its rows' texts. */
    private static List<String> shows(View view, String... expected) {
        // Every caller passes a RecyclerView.
        RecyclerView list = (RecyclerView) view;
        // The adapter is set only when the backend's answer arrives, so its presence marks the
        // list as loaded.
        await(() -> list.getAdapter() != null);
        List<String> out = new ArrayList<>();
        // Texts are gathered from every row, and with no expected texts the assertion passes on
        // any list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.addAll(texts(row(list, i)));
        }
        // On failure the message prints every row's texts.
        assertTrue(out.toString(), out.containsAll(Arrays.asList(expected)));
        return out;
    }

    /** Draft 6 as the backend now holds it. */
    private static JSONObject draftInBackend() throws Exception {
        // The query asks for draft 6, the draft the tests edit.
        URL url = new URL("http://127.0.0.1:18765/WorkOrder/DraftWorkOrder?strWOId=6");
        HttpURLConnection http = (HttpURLConnection) url.openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // setDoOutput is needed before the body can be written; the body is an empty JSON object.
        http.getOutputStream().write("{}".getBytes("UTF-8"));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole answer as one token, and the draft is the first
            // element of its "result" array.
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONArray("result").getJSONObject(0);
        }
    }
}
