/*
 * Endpoint logic of the backend stand-in (see BackendStandIn): the tables loaded from seed.json and
 * one method per endpoint of the contract. Every answer is {"status":"0"|"1","result":[rows]} with
 * string values only. Not thread-safe by itself: BackendStandIn calls it under its class lock.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Api {
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-uuuu");
    private static final DateTimeFormatter DMY_IN = strict("d-M-uuuu");
    private static final DateTimeFormatter DMON = DateTimeFormatter.ofPattern("dd-MMM-uuuu", Locale.ENGLISH);
    private static final DateTimeFormatter DMON_IN = strict("d-MMM-uuuu");
    private static final DateTimeFormatter MONTH_IN = strict("M-uuuu");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter TIME_IN = strict("H:mm[:ss]");

    private final List<JSONObject> users, companies, parties, keywords, workOrders, details, entries,
            attendance, notifications, leaveTypes, leaveRequests;
    private final List<JSONObject> changeRequests = new ArrayList<>();
    private Map<String, String> q; // the query of the call being answered

    /** Loads the seed; day offsets become real dates counted from today. */
    Api(String seedJson) throws JSONException {
        JSONObject seed = new JSONObject(seedJson);
        users = list(seed, "users");
        companies = list(seed, "companies");
        parties = list(seed, "parties");
        keywords = list(seed, "keywords");
        workOrders = list(seed, "workOrders");
        details = list(seed, "details");
        entries = list(seed, "entries");
        notifications = list(seed, "notifications");
        leaveTypes = list(seed, "leaveTypes");
        leaveRequests = list(seed, "leaveRequests");
        LocalDate today = LocalDate.now();
        for (JSONObject e : entries) e.put("date", DMY.format(today.plusDays(num(s(e, "dayOffset")))));
        for (JSONObject n : notifications) {
            n.put("addDate", DMON.format(today.plusDays(num(s(n, "dayOffset")))) + " " + s(n, "time"));
        }
        for (JSONObject r : leaveRequests) {
            r.put("from", DMON.format(today.plusDays(num(s(r, "fromOffset")))));
            r.put("to", DMON.format(today.plusDays(num(s(r, "toOffset")))));
        }
        attendance = new ArrayList<>();
        for (JSONObject a : list(seed, "attendance")) { // a weekday row moves back to that weekday
            LocalDate day = today.plusDays(num(s(a, "dayOffset")));
            if (!s(a, "weekday").isEmpty()) {
                day = day.with(TemporalAdjusters.previousOrSame(DayOfWeek.valueOf(s(a, "weekday"))));
            }
            if (attendanceRow(s(a, "machineId"), day) == null) { // the first row for a day wins
                a.put("date", DMY.format(day));
                attendance.add(a);
            }
        }
    }

    /** Answers one call; null for an unknown path (HTTP 404). */
    String call(String path, Map<String, String> query, String body) throws JSONException {
        q = query;
        JSONObject a;
        switch (path) {
            case "AppUser/Login": a = login(); break;
            case "AppUser/ChangePassword": a = changePassword(); break;
            case "Notification/ReportNotificationUserWise": a = notifications(); break;
            case "PayrolMainActivity/RightDetails": a = rights(); break;
            case "PayrolMainActivity/ChangeInTime": a = changeInTime(); break;
            case "PayrolMainActivity/LeaveDetails": a = leaveDetails(); break;
            case "PayrolMainActivity/LeaveRequestStatus": a = leaveRequestStatus(); break;
            case "PayrolMainActivity/ApplyLeave": a = applyLeave(); break;
            case "MachineAttendance/AttendanceDetailsByDate": a = attendanceByDate(); break;
            case "MachineAttendance/AttendanceDetailsByMonth": a = attendanceByMonth(); break;
            case "MachineAttendance/PunchAttendance": a = punch(body); break;
            case "WorkOrder/UserWorkOrder": a = userWorkOrder(); break;
            case "WorkOrder/AdminWorkOrder": a = adminWorkOrder(); break;
            case "WorkOrder/WorkOrderDetails": a = workOrderDetails(); break;
            case "WorkOrder/WorkOrderTrasaction": a = workOrderTransaction(); break;
            case "WorkOrder/WorkOrder": a = workOrder(); break;
            case "WorkOrder/GetPartyNameList": a = idNameList(parties, "name"); break;
            case "WorkOrder/GetCompanyList": a = idNameList(companies, "name"); break;
            case "WorkOrder/GetKeywordList": a = idNameList(keywords, "BILL_KEYWORD"); break;
            case "WorkOrder/GetWorkorderDataOnReview": a = reviewData(); break;
            case "WorkOrder/GetWorkorderTransactionDataOnReview": a = reviewEntries(); break;
            case "WorkOrder/ForReviewWorkOrder": a = forReview(); break;
            case "WorkOrder/FillTimeSheet": a = fillTimeSheet(); break;
            case "WorkOrder/TimeSheetByDate": a = timeSheetByDate(); break;
            case "WorkOrder/UpdateTimeSheet": a = updateTimeSheet(); break;
            case "WorkOrder/DraftAuthorisedWorkOrder": a = draftsAuthorised(); break;
            case "WorkOrder/DraftWorkOrder": a = draftWorkOrder(); break;
            case "WorkOrder/DraftWorkOrderDetail": a = draftDetails(); break;
            case "WorkOrder/DraftOutsideConsultant": a = draftConsultants(); break;
            case "WorkOrder/DraftClientNotToBeContacted": a = draftNoContact(); break;
            case "WorkOrder/UpdateDraft": a = updateDraft(); break;
            case "WorkOrder/DraftIsAccepted": a = draftIsAccepted(); break;
            default: return null;
        }
        return a.toString();
    }

    // ---- users, notifications, rights

    private JSONObject login() throws JSONException {
        for (JSONObject u : users) {
            if (s(u, "userName").equals(p("userName")) && s(u, "password").equals(p("pwd"))) {
                return answer(Collections.singletonList(row("UserID", s(u, "id"), "Name", s(u, "name"),
                        "UserName", s(u, "userName"), "EmailID", s(u, "email"), "MobileNo", s(u, "mobile"),
                        "ProfileImage", s(u, "image"), "Emp_MachineID", s(u, "machineId"), "EMPMMID", s(u, "empmmid"))));
            }
        }
        return none();
    }

    private JSONObject changePassword() throws JSONException {
        JSONObject u = find(users, "id", p("userID"));
        String newPwd = p("newPwd");
        if (u == null || !s(u, "password").equals(p("oldPwd")) || newPwd == null || newPwd.isEmpty()) return none();
        u.put("password", newPwd);
        return message(true, "Password changed");
    }

    private JSONObject notifications() throws JSONException {
        long after = num(p("notificationId"));
        List<JSONObject> mine = where(notifications, "userId", p("userid"));
        mine.sort(Comparator.comparingLong(n -> num(s(n, "mnid"))));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : mine) {
            if (num(s(n, "mnid")) > after) {
                rows.add(row("mn_title", s(n, "title"), "mn_desc", s(n, "desc"), "mnid", s(n, "mnid"),
                        "MN_N_Type", s(n, "type"), "MN_ADDDate", s(n, "addDate")));
            }
        }
        return answer(rows);
    }

    private JSONObject rights() throws JSONException {
        JSONObject u = find(users, "id", p("StrUserId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : u == null ? Collections.<JSONObject>emptyList() : list(u, "rights")) {
            rows.add(row("AR_PID", s(r, "AR_PID"), "AR_Right", s(r, "AR_Right")));
        }
        return answer(rows);
    }

    // ---- attendance

    private JSONObject changeInTime() throws JSONException {
        LocalDate day = date(p("date"), DMY_IN);
        String type = p("EAR_TYPE"), machine = p("MAD_EMPMID");
        if (day == null || !("I".equals(type) || "O".equals(type)) || attendanceRow(machine, day) == null) {
            return none();
        }
        changeRequests.add(row("machineId", machine, "date", DMY.format(day), "newTime", p("EAR_NEWTIMEV"),
                "type", type, "remark", p("EAR_REMARK"), "status", "Pending"));
        return message(true, "Change request submitted");
    }

    private JSONObject attendanceByDate() throws JSONException {
        LocalDate day = date(p("Date"), DMY_IN);
        JSONObject r = day == null ? null : attendanceRow(p("MachineID"), day);
        return r == null ? none() : answer(Collections.singletonList(attendanceOut(day, r)));
    }

    private JSONObject attendanceByMonth() throws JSONException {
        String machine = p("MachineID");
        YearMonth month;
        try {
            month = YearMonth.parse(p("Month") == null ? "" : p("Month"), MONTH_IN);
        } catch (RuntimeException e) {
            return none();
        }
        LocalDate today = LocalDate.now();
        if (!knownMachine(machine) || month.isAfter(YearMonth.from(today))) return none();
        LocalDate last = month.equals(YearMonth.from(today)) ? today : month.atEndOfMonth();
        List<JSONObject> rows = new ArrayList<>();
        for (LocalDate d = month.atDay(1); !d.isAfter(last); d = d.plusDays(1)) {
            rows.add(attendanceOut(d, attendanceRow(machine, d)));
        }
        return answer(rows);
    }

    private JSONObject punch(String body) throws JSONException {
        String machine = p("MachineID");
        if (!knownMachine(machine)) return none();
        LocalDate today = LocalDate.now();
        String now = LocalTime.now().format(HMS);
        int photoBytes = photoBytes(body);
        JSONObject r = attendanceRow(machine, today);
        if (r == null) {
            r = row("machineId", machine, "date", DMY.format(today), "in", "", "out", "");
            attendance.add(r);
        }
        if (s(r, "in").isEmpty()) {
            r.put("in", now);
            r.put("inPhotoBytes", String.valueOf(photoBytes));
            return message(true, "In time " + now + " recorded");
        }
        r.put("out", now);
        r.put("outPhotoBytes", String.valueOf(photoBytes));
        return message(true, "Out time " + now + " recorded");
    }

    private JSONObject attendanceOut(LocalDate day, JSONObject r) throws JSONException {
        String in = r == null ? "" : s(r, "in"), out = r == null ? "" : s(r, "out"), total = "";
        if (!in.isEmpty() && !out.isEmpty()) {
            long minutes = Duration.between(LocalTime.parse(in), LocalTime.parse(out)).toMinutes();
            total = minutes < 0 ? "" : String.format(Locale.ENGLISH, "%02d:%02d", minutes / 60, minutes % 60);
        }
        return row("AttendanceDATEDis", DMY.format(day), "INTIME", in, "OUTTIME", out, "TotalTime", total,
                "DaysName", day.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
    }

    private JSONObject attendanceRow(String machine, LocalDate day) {
        for (JSONObject a : attendance) {
            if (s(a, "machineId").equals(machine) && s(a, "date").equals(DMY.format(day))) return a;
        }
        return null;
    }

    private boolean knownMachine(String machine) {
        return machine != null
                && (find(users, "machineId", machine) != null || find(attendance, "machineId", machine) != null);
    }

    private static int photoBytes(String body) {
        try {
            String image = new JSONObject(body).optString("Image", "");
            return Base64.getMimeDecoder().decode(image).length;
        } catch (Exception e) { // no body, not JSON, or not base64: no photo
            return 0;
        }
    }

    // ---- leave

    private JSONObject leaveDetails() throws JSONException {
        String emp = p("EMPMMID");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : where(leaveTypes, "empmmid", emp)) {
            double total = dec(s(t, "total")), used = dec(s(t, "used"));
            for (JSONObject r : where(leaveRequests, "empmmid", emp)) {
                boolean counts = "Approved".equals(s(r, "status")) || "Pending".equals(s(r, "status"));
                if (counts && s(r, "slNo").equals(s(t, "slNo"))) used += leaveDays(r);
            }
            rows.add(row("sl_no", String.valueOf(rows.size() + 1), "name", s(t, "name"), "total_leve", amount(total),
                    "used", amount(used), "aval", amount(total - used)));
        }
        return answer(rows);
    }

    private JSONObject leaveRequestStatus() throws JSONException {
        List<JSONObject> mine = where(leaveRequests, "empmmid", p("EMPMMID"));
        mine.sort(Comparator.comparingLong((JSONObject r) -> num(s(r, "id"))).reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : mine) {
            String days = "H".equals(s(r, "range")) ? "0" : amount(leaveDays(r));
            rows.add(row("from_date", s(r, "from"), "to_date", s(r, "to"), "no_of_days", days,
                    "shift", s(r, "shift"), "desc", s(r, "desc"), "status", s(r, "status")));
        }
        return answer(rows);
    }

    private JSONObject applyLeave() throws JSONException {
        String emp = p("EMPMMID"), range = p("strRange");
        if (emp == null || find(users, "empmmid", emp) == null) return message(false, "Unknown employee");
        if (!"H".equals(range) && !"F".equals(range) && !"M".equals(range)) {
            return message(false, "Choose half day, full day or more than one day");
        }
        LocalDate from = date(p("strFromDate"), DMON_IN);
        LocalDate to = "M".equals(range) ? date(p("strToDate"), DMON_IN) : from;
        if (from == null || to == null) return message(false, "Invalid date");
        if (to.isBefore(from)) return message(false, "To date cannot be before from date");
        String shift = !"H".equals(range) ? ""
                : "1".equals(p("strSecondHalf")) && !"1".equals(p("strFirstHalf")) ? "Second Half" : "First Half";
        List<JSONObject> types = where(leaveTypes, "empmmid", emp); // the app sends no type: the first one
        leaveRequests.add(row("id", nextId(leaveRequests), "empmmid", emp,
                "slNo", types.isEmpty() ? "" : s(types.get(0), "slNo"), "range", range,
                "from", DMON.format(from), "to", DMON.format(to), "shift", shift, "desc", p("strReason"),
                "status", "Pending", "address", p("strAddress"), "mobile", p("strMobile")));
        return message(true, "Leave request submitted");
    }

    private static double leaveDays(JSONObject r) {
        if ("H".equals(s(r, "range"))) return 0.5;
        return ChronoUnit.DAYS.between(date(s(r, "from"), DMON_IN), date(s(r, "to"), DMON_IN)) + 1;
    }

    // ---- work orders

    private JSONObject userWorkOrder() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : where(details, "userId", p("USerId"))) {
            JSONObject wo = wo(d);
            if ("Open".equals(s(d, "status")) && wo != null && !isDraft(wo)) {
                rows.add(row("wo_OrderNo", s(wo, "orderNo"), "companyname", company(wo), "partyname", party(wo),
                        "Wo_Date", s(wo, "date"), "AssignBy", userName(s(wo, "assignedBy")), "status", s(d, "status"),
                        "Bill_Keyword", keyword(wo), "WOD_Remarks", s(d, "remarks"), "WOD_UserDate", s(d, "userDate"),
                        "WODID", s(d, "id")));
            }
        }
        return answer(rows);
    }

    private JSONObject adminWorkOrder() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject wo : workOrders) {
            if (!isDraft(wo)) {
                rows.add(row("companyname", company(wo), "partyname", party(wo), "keyword", keyword(wo),
                        "wo_OrderNo", s(wo, "orderNo"), "Wo_Date", s(wo, "date"), "InvFeeTotal", s(wo, "fee"),
                        "InvoiceFee", s(wo, "invoiceFee"), "statusnew", s(wo, "status"), "WOID", s(wo, "id")));
            }
        }
        return answer(rows);
    }

    private JSONObject workOrderDetails() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("WOID"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : where(details, "woId", p("WOID"))) {
            rows.add(row("BILL_KEYWORD", keyword(wo), "WOD_Remarks", s(d, "remarks"),
                    "AssignUser", userName(s(d, "userId")), "WOD_UserDate", s(d, "userDate"),
                    "WOD_ClientDate", s(d, "clientDate"), "StatusDetails", s(d, "status")));
        }
        return answer(rows);
    }

    private JSONObject workOrderTransaction() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("WOID"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : where(details, "woId", p("WOID"))) {
            for (JSONObject e : where(entries, "detailId", s(d, "id"))) {
                rows.add(row("Name", userName(s(e, "userId")), "KeyWord", keyword(wo), "WOT_DATE", s(e, "date"),
                        "WOT_TIME", s(e, "time"), "remark", s(e, "remarks")));
            }
        }
        return answer(rows);
    }

    private JSONObject workOrder() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("WOID"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : where(details, "woId", p("WOID"))) {
            rows.add(row("companyname", company(wo), "wo_OrderNo", s(wo, "orderNo"), "partyname", party(wo),
                    "Wo_Date", s(wo, "date"), "Username", userName(s(d, "userId")), "status", s(d, "status"),
                    "WOD_Remarks", s(d, "remarks"), "Bill_Keyword", keyword(wo), "WOD_UserDate", s(d, "userDate")));
        }
        return answer(rows);
    }

    private JSONObject idNameList(List<JSONObject> table, String nameKey) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : table) rows.add(row("id", s(o, "id"), nameKey, s(o, "name")));
        return answer(rows);
    }

    // ---- review

    private JSONObject reviewData() throws JSONException {
        JSONObject d = find(details, "id", p("strWODID")), wo = d == null ? null : wo(d);
        if (wo == null) return none();
        return answer(Collections.singletonList(row("wo_OrderNo", s(wo, "orderNo"), "companyname", company(wo),
                "partyname", party(wo), "Wo_Date", s(wo, "date"), "Bill_Keyword", keyword(wo),
                "WOD_Remarks", s(d, "remarks"))));
    }

    private JSONObject reviewEntries() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : where(entries, "detailId", p("strWODID"))) {
            rows.add(row("UserName", userName(s(e, "userId")), "WOT_DATE", s(e, "date"), "WOT_TIME", s(e, "time"),
                    "WOT_Remarks", s(e, "remarks")));
        }
        return answer(rows);
    }

    private JSONObject forReview() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : where(details, "reviewUserId", p("strUserID"))) {
            JSONObject wo = wo(d);
            LocalDate last = null;
            for (JSONObject e : where(entries, "detailId", s(d, "id"))) {
                LocalDate day = date(s(e, "date"), DMY_IN);
                last = last == null || day.isAfter(last) ? day : last;
            }
            rows.add(row("companyname", company(wo), "wo_OrderNo", s(wo, "orderNo"), "partyname", party(wo),
                    "Wo_Date", s(wo, "date"), "AssignBy", userName(s(wo, "assignedBy")), "status", s(d, "status"),
                    "Keyword", keyword(wo), "Remarks", s(d, "remarks"),
                    "LastEnteryDate", last == null ? "" : DMY.format(last), "Review_sent_by", userName(s(d, "reviewSentBy")),
                    "Action", "Check", "wo_id", s(wo, "id"), "wo_did", s(d, "id")));
        }
        return answer(rows);
    }

    // ---- time sheet

    private JSONObject fillTimeSheet() throws JSONException {
        JSONObject d = find(details, "id", p("strWODID"));
        String user = p("strUserID");
        LocalDate day = date(p("strDate"), DMY_IN);
        LocalTime time = time(p("strTime"));
        if (d == null || find(users, "id", user) == null) return message(false, "Unknown work order detail or user");
        if (day == null || time == null) return message(false, "Invalid date or time");
        entries.add(row("id", nextId(entries), "detailId", s(d, "id"), "userId", user, "date", DMY.format(day),
                "time", time.format(HM), "remarks", p("strRemarks")));
        return message(true, "Time sheet saved");
    }

    private JSONObject timeSheetByDate() throws JSONException {
        LocalDate day = date(p("strDate"), DMY_IN);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : where(entries, "userId", p("strUserID"))) {
            JSONObject d = find(details, "id", s(e, "detailId")), wo = d == null ? null : wo(d);
            if (wo != null && day != null && s(e, "date").equals(DMY.format(day))) {
                rows.add(row("Company Name/WO No", company(wo) + " / " + s(wo, "orderNo"),
                        "Work Description", s(d, "remarks"),
                        "Keyword", keyword(wo), "Remarks", s(e, "remarks"), "Time", s(e, "time"),
                        "Work order No", s(wo, "orderNo"), "Party Name", party(wo),
                        "is_edit", "Open".equals(s(d, "status")) ? "1" : "0", "wo_did", s(e, "id"), "date", s(e, "date")));
            }
        }
        return answer(rows);
    }

    private JSONObject updateTimeSheet() throws JSONException {
        JSONObject e = find(entries, "id", p("strWOTID"));
        if (e == null || !s(e, "userId").equals(p("strUserID"))) return message(false, "Time sheet entry not found");
        JSONObject d = find(details, "id", s(e, "detailId"));
        if (d == null || !"Open".equals(s(d, "status"))) return message(false, "This entry can no longer be changed");
        LocalTime time = time(p("strTime"));
        if (p("strTime") != null && time == null) return message(false, "Invalid time");
        if (time != null) e.put("time", time.format(HM));
        if (p("strRemarks") != null) e.put("remarks", p("strRemarks"));
        return message(true, "Time sheet updated");
    }

    // ---- drafts

    private JSONObject draftsAuthorised() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject wo : where(workOrders, "authorisedUserId", p("strUserID"))) {
            if (isDraft(wo)) {
                rows.add(row("partyname", party(wo), "WO_DATE", s(wo, "date"), "assignedby", userName(s(wo, "assignedBy")),
                        "keyword", keyword(wo), "WOID", s(wo, "id"), "wo_orderno", s(wo, "orderNo")));
            }
        }
        return answer(rows);
    }

    private JSONObject draftWorkOrder() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("strWOId"));
        if (wo == null) return none();
        JSONObject pty = find(parties, "id", s(wo, "partyId"));
        return answer(Collections.singletonList(row("WO_DATE", s(wo, "date"), "comapnyname", company(wo),
                "partyaddress", pty == null ? "" : s(pty, "address"), "authorisedUser", userName(s(wo, "authorisedUserId")),
                "partyname", party(wo), "fee", s(wo, "fee"), "keyword", keyword(wo), "WO_Remarks", s(wo, "remarks"),
                "companyid", s(wo, "companyId"))));
    }

    private JSONObject draftDetails() throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        JSONObject wo = find(workOrders, "id", p("strWOId"));
        for (JSONObject d : where(details, "woId", p("strWOId"))) {
            rows.add(row("WOD_Remarks", s(d, "remarks"), "WOD_UserDate", s(d, "userDate"),
                    "WOD_ClientDate", s(d, "clientDate"), "assignedto", userName(s(d, "userId")),
                    "companyid", s(wo, "companyId")));
        }
        return answer(rows);
    }

    private JSONObject draftConsultants() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("strWOId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : wo == null ? Collections.<JSONObject>emptyList() : list(wo, "consultants")) {
            rows.add(row("Out_Side_Consultant_Name", s(c, "name"), "Email_ID_Mobile_No", s(c, "contact"),
                    "Scope", s(c, "scope"), "Fee", s(c, "fee")));
        }
        return answer(rows);
    }

    private JSONObject draftNoContact() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("strWOId"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : wo == null ? Collections.<JSONObject>emptyList() : list(wo, "noContact")) {
            rows.add(row("username", s(c, "name"), "Emailid", s(c, "email")));
        }
        return answer(rows);
    }

    private JSONObject updateDraft() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("strwoid"));
        if (wo == null || !isDraft(wo)) return message(false, "Work order not found or not a draft");
        String keyId = givenId(p("strKeyID")), partyId = givenId(p("strPartyID"));
        boolean unknownKey = keyId != null && find(keywords, "id", keyId) == null;
        if (unknownKey || partyId != null && find(parties, "id", partyId) == null) {
            return message(false, "Unknown keyword or party");
        }
        LocalDate day = date(p("strdate"), DMON_IN);
        if (p("strdate") != null && day == null) return message(false, "Invalid date");
        if (day != null && day.isBefore(date(s(wo, "created"), DMON_IN))) {
            return message(false, "Date cannot be before the work order date");
        }
        if (day != null) wo.put("date", DMON.format(day));
        if (keyId != null) wo.put("keywordId", keyId);
        if (partyId != null) wo.put("partyId", partyId);
        if (p("strFee") != null) wo.put("fee", p("strFee"));
        if (p("strRemarks") != null) wo.put("remarks", p("strRemarks"));
        return message(true, "Work order updated");
    }

    private JSONObject draftIsAccepted() throws JSONException {
        JSONObject wo = find(workOrders, "id", p("strWoid"));
        if (wo == null || !isDraft(wo)) return message(false, "Work order is not a pending draft");
        if (!"1".equals(p("strFlag"))) return message(false, "Nothing to do: only strFlag 1 (accept) is supported");
        wo.put("status", "Open");
        wo.put("acceptedBy", p("strUserID") == null ? "" : p("strUserID"));
        for (JSONObject d : where(details, "woId", s(wo, "id"))) d.put("status", "Open");
        return message(true, "Work order " + s(wo, "orderNo") + " accepted");
    }

    // ---- helpers

    private JSONObject wo(JSONObject detail) {
        return find(workOrders, "id", s(detail, "woId"));
    }

    private static boolean isDraft(JSONObject wo) {
        return "Draft".equals(s(wo, "status"));
    }

    private String company(JSONObject wo) {
        return nameIn(companies, wo == null ? null : s(wo, "companyId"));
    }

    private String party(JSONObject wo) {
        return nameIn(parties, wo == null ? null : s(wo, "partyId"));
    }

    private String keyword(JSONObject wo) {
        return nameIn(keywords, wo == null ? null : s(wo, "keywordId"));
    }

    private String userName(String userId) {
        return nameIn(users, userId);
    }

    private static String nameIn(List<JSONObject> table, String id) {
        JSONObject o = find(table, "id", id);
        return o == null ? "" : s(o, "name");
    }

    /** A query value, or null when absent or the literal text "null". */
    private String p(String name) {
        String v = q.get(name);
        return v == null || v.equals("null") ? null : v;
    }

    /** An id from UpdateDraft: "0", empty or not given keeps the old value (null). */
    private static String givenId(String id) {
        return id == null || id.isEmpty() || id.equals("0") ? null : id;
    }

    private static String s(JSONObject o, String key) {
        return o == null ? "" : o.optString(key, "");
    }

    private static long num(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double dec(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String amount(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static String nextId(List<JSONObject> table) {
        long max = 0;
        for (JSONObject o : table) max = Math.max(max, num(s(o, "id")));
        return String.valueOf(max + 1);
    }

    private static LocalDate date(String text, DateTimeFormatter f) {
        try {
            return text == null ? null : LocalDate.parse(text.trim(), f);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static LocalTime time(String text) {
        try {
            return text == null ? null : LocalTime.parse(text.trim(), TIME_IN);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static DateTimeFormatter strict(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern)
                .toFormatter(Locale.ENGLISH).withResolverStyle(ResolverStyle.STRICT);
    }

    private static JSONObject find(List<JSONObject> table, String key, String value) {
        for (JSONObject o : table) {
            if (value != null && s(o, key).equals(value)) return o;
        }
        return null;
    }

    private static List<JSONObject> where(List<JSONObject> table, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject o : table) {
            if (value != null && s(o, key).equals(value)) found.add(o);
        }
        return found;
    }

    private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
        JSONArray a = o.getJSONArray(key);
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** A result row; null values become "". */
    private static JSONObject row(String... keysAndValues) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
        }
        return o;
    }

    /** Status "1" with the rows, or "0" with an empty result when there are none. */
    private static JSONObject answer(List<JSONObject> rows) throws JSONException {
        JSONArray result = new JSONArray();
        for (JSONObject r : rows) result.put(r);
        JSONObject o = new JSONObject();
        o.put("status", rows.isEmpty() ? "0" : "1");
        o.put("result", result);
        return o;
    }

    private static JSONObject none() throws JSONException {
        return answer(Collections.<JSONObject>emptyList());
    }

    private static JSONObject message(boolean ok, String text) throws JSONException {
        JSONObject o = answer(Collections.singletonList(row("value", text)));
        o.put("status", ok ? "1" : "0");
        return o;
    }
}
