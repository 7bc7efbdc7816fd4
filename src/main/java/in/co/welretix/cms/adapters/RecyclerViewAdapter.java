/*
 * A single RecyclerView adapter serves many list screens, where each row is a HashMap of string
 * fields and the constructor's mode number (0 to 15) picks one row layout and its matching holder
 * class. onCreateViewHolder inflates the layout for that mode and copies the mode into code.
 * onBindViewHolder then branches on code to cast the holder, pull that screen's keys from the row
 * map and hand them to the holder's setter. The context and code fields are written during
 * creation and read during binding, so binding depends on RecyclerView having created a holder
 * first, which it does before any bind.
 */
package in.co.welretix.cms.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.co.welretix.cms.R;
import in.co.welretix.cms.holder.ApplayForLeaveHolder;
import in.co.welretix.cms.holder.DraftWorkDetailHolder;
import in.co.welretix.cms.holder.DraftWorkMoreDetailHolder;
import in.co.welretix.cms.holder.ForReviewHolder;
import in.co.welretix.cms.holder.FragmentWOTranstionHolder;
import in.co.welretix.cms.holder.FregmentWODetailHolder;
import in.co.welretix.cms.holder.IfClientNotTobeContactedHolder;
import in.co.welretix.cms.holder.IfOutsideConsultantInvolvedHolder;
import in.co.welretix.cms.holder.LeaveReqStatusHolder;
import in.co.welretix.cms.holder.MasterWorkOrderHolder;
import in.co.welretix.cms.holder.OpenWorkOrderHolder;
import in.co.welretix.cms.holder.PunchAttendanceHolder;
import in.co.welretix.cms.holder.WorkOrderDetail;
import in.co.welretix.cms.holder.WorkOrderDetailHolder;
import in.co.welretix.cms.holder.WorkOrderMoreDetailHolder;
import in.co.welretix.cms.holder.WorkOrderTransactionDetailsHolder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reassigned from the parent on every onCreateViewHolder call, so it always holds the context
     * of the RecyclerView currently asking for a row.
     */
    public Context context;
    /**
     * One map per row, indexed by adapter position. The field refers to the caller's own list
     * object, so later changes the caller makes to that list are visible here once the adapter is
     * notified.
     */
    private ArrayList<HashMap<String, String>> mItemList;
    /**
     * The layout mode as last recorded by onCreateViewHolder. It starts at the int default of
     * zero, and onBindViewHolder reads it instead of mcode.
     */
    int code;
    /**
     * The mode fixed at construction. Every row in this adapter uses the same layout and holder,
     * whatever its position.
     */
    int mcode;

    /**
     * The mode passed here must be one of the numbers the switch and the holder chain below
     * handle, 0 to 15.
     */
    public RecyclerViewAdapter(ArrayList<HashMap<String, String>> itemList, int mcd) {
        mItemList = itemList;
        this.mcode=mcd;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taking the context from the parent means inflation uses the hosting RecyclerView's theme
        // and resources.
        context = parent.getContext();
        // Placeholder that every numbered case below replaces with an inflated row layout.
        View view = new View(context);
        // The layout is chosen by the fixed mode, not by viewType. Since getItemViewType returns
        // the position, viewType only tells RecyclerView which rows may share holders.
        switch (mcode) {
            case 0:
                // attachToRoot is false because RecyclerView adds the row view itself, while
                // passing the parent still lets the layout's width and height parameters be
                // resolved.
                view = LayoutInflater.from(context)
                        .inflate(R.layout.work_order_status_item, parent, false);
                  code =mcode;
                break;
            case 1:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.punch_attendance_recycler_item, parent, false);
                 code =mcode;
                break;
            case 2:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.open_work_order, parent, false);
                code =mcode;
                break;
            case 3:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.workorderdetail_rec_item, parent, false);
                code =mcode;
                break;
            case 4:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.work_order_more_detail_recy_item,parent,false);
                code =mcode;
                break;
            case 5:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.master_work_order_recy_item,parent,false);
                code =mcode;
                break;
            case 6:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.workorder_transaction_details_rec_item,parent,false);
                code =mcode;
                break;
            case 7:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.for_review_recy_item,parent,false);
                code =mcode;
                break;
            case 8:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.fragment_w_o_detail_recy_item,parent,false);
                code =mcode;
                break;
            case 9:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.freg_w_o_tran_det_recy_item,parent,false);
                code =mcode;
                break;
            case 10:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.draft_wo_recycler_item,parent,false);
                code =mcode;
                break;
            case 11:
                view=LayoutInflater.from(context)
                        .inflate(R.layout.draft_more_detail_recycler_item,parent,false);
                code =mcode;
                break;
            case 12:
                view=LayoutInflater.from(context).
                        inflate(R.layout.if_outside_consultant_involved_rec_item,parent,false);
                code =mcode;
                break;

            case 13:
                view =LayoutInflater.from(context).
                        inflate(R.layout.if_client_nottobe_conected_recy_item,parent,false);
                code =mcode;
                break;

            case 14:
                view = LayoutInflater.from(context).inflate(R.layout.leave_recycler_item,parent,false);
                code =mcode;
                break;

            case 15:
                view = LayoutInflater.from(context).inflate(R.layout.leave_req_recy_item,parent,false);
                code =mcode;
                break;
        }

        // This chain must pair each number with the holder written for the layout inflated under
        // the same number in the switch. For example, mode 3 yields workorderdetail_rec_item
        // wrapped in a WorkOrderDetail holder, and mode 14 yields leave_recycler_item in an
        // ApplayForLeaveHolder. Adding a mode therefore needs a switch case, an arm here and a
        // bind branch with the same number.
        return code ==0?  WorkOrderDetailHolder.newInstance(view):
               code ==1?  PunchAttendanceHolder.newInstance(view):
               code ==2?  OpenWorkOrderHolder.newInstance(view):
               code ==3?  WorkOrderDetail.newInstance(view):
               code ==4?  WorkOrderMoreDetailHolder.newInstance(view):
               code ==5?  MasterWorkOrderHolder.newInstance(view):
               code ==6?  WorkOrderTransactionDetailsHolder.newInstance(view):
               code ==7?  ForReviewHolder.newInstance(view):
               code ==8?  FregmentWODetailHolder.newInstance(view):
               code ==9?  FragmentWOTranstionHolder.newInstance(view):
               code ==10? DraftWorkDetailHolder.newInstance(view):
               code ==11? DraftWorkMoreDetailHolder.newInstance(view):
               code ==12? IfOutsideConsultantInvolvedHolder.newInstance(view):
               code ==13? IfClientNotTobeContactedHolder.newInstance(view):
               code ==14? ApplayForLeaveHolder.newInstance(view):
               code ==15? LeaveReqStatusHolder.newInstance(view):
         null;
    }

    /**
     * Returning the position gives every row its own view type, so for five rows the types are 0
     * to 4. A holder is then reused only for the same position, and a new one is created for each
     * position the first time it is shown.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position comes from RecyclerView and stays below getItemCount. A key missing from
        // the map makes get return null, and that null is passed on to the holder unchanged.
        HashMap<String, String> hm = mItemList.get(position);

        // The branches below are separate ifs, but only one of them can match because code holds a
        // single value for the whole adapter. Each cast is valid only because onCreateViewHolder
        // built the holder type paired with that same number.
        if (code == 0) {

            WorkOrderDetailHolder workOrderDetailHolder = (WorkOrderDetailHolder) holder;

            // HashMap keys are matched exactly, including spaces, slashes and letter case, so
            // these strings must match the keys used by whoever filled the list.
            String cmp_name = hm.get("Company Name/WO No");
            String work_description = hm.get("Work Description");
            String keyword = hm.get("Keyword");
            String remarks = hm.get("Remarks");
            String time = hm.get("Time");
            String work_no = hm.get("Work order No");
            String party_name = hm.get("Party Name");
            String isedit = hm.get("is_edit");
            String wo_did = hm.get("wo_did");
            String date = hm.get("date");

            // This holder's setter declares UnsupportedEncodingException. It is caught and printed
            // here, so a failing row is left as the setter left it and the list keeps scrolling.
            try {
                workOrderDetailHolder.setitemtext( cmp_name, work_description, keyword, remarks, time, work_no, party_name, isedit,wo_did,date );
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Attendance rows: the displayed date, in and out times, total time and day name.
        if (code == 1) {
            PunchAttendanceHolder punchAttendanceHolder = (PunchAttendanceHolder) holder;

            String date= hm.get("AttendanceDATEDis");
            String intime=hm.get("INTIME");
            String outtime=hm.get("OUTTIME");
            String totaltime=hm.get("TotalTime");
            String day = hm.get("DaysName");

            punchAttendanceHolder.setitemtext(date,intime,outtime,totaltime,day);
        }
        // The arguments follow the holder's parameter order, which differs from the order the keys
        // are read here: Wo_Date is passed before the company name.
        if (code == 2) {
            OpenWorkOrderHolder openWorkOrderHolder= (OpenWorkOrderHolder) holder;

            String  party_name= hm.get("partyname");
            String work_order_no = hm.get("wo_OrderNo");
            String desc = hm.get("Remarks");
            String wo_did = hm.get("WODID");
            String COmp_name=hm.get("companyname");
            String Wo_Date=hm.get("Wo_Date");
            String AssignBy=hm.get("AssignBy");
            String status=hm.get("status");
            String Keyword=hm.get("Keyword");
            String OurTarget=hm.get("OurTarget");
            openWorkOrderHolder.setitemtext(party_name,work_order_no,desc,wo_did,Wo_Date,COmp_name,AssignBy,status,Keyword,OurTarget);
        }
        // Besides the display fields, the WOID value is also passed into the holder.
        if (code == 3) {
            WorkOrderDetail workOrderDetail= (WorkOrderDetail) holder;

            String cmp_name= hm.get("companyname");
            String work_order_no = hm.get("wo_OrderNo");
            String party_name=hm.get("partyname");
            String work_order_date=hm.get("Wo_Date");
            String fee=hm.get("Fee");
            String status = hm.get("status");
            String invoice_genrated=hm.get("InvoiceFee");
            String WOID=hm.get("WOID");
            workOrderDetail.setitemtext(cmp_name,work_order_no,party_name,work_order_date,fee,status,invoice_genrated,WOID);
        }
        // Work order line details: keyword, description, assignee, user and client completion
        // dates, and status.
        if (code ==4) {
            WorkOrderMoreDetailHolder workOrderMoreDetailHolder = (WorkOrderMoreDetailHolder) holder;

            String keyword=hm.get("BILL_KEYWORD");
            String work_order_desc=hm.get("WOD_Remarks");
            String assigen_to=hm.get("AssignUser");
            String user_compl_date=hm.get("WOD_UserDate");
            String client_compl_date=hm.get("WOD_ClientDate");
            String status=hm.get("StatusDetails");
            workOrderMoreDetailHolder.setitemtext(keyword,work_order_desc,assigen_to,user_compl_date,client_compl_date,status);
        }
        // The date passed last is WOD_UserDate, separate from the order date Wo_Date.
        if (code ==5) {
            MasterWorkOrderHolder masterWorkOrderHolder = (MasterWorkOrderHolder) holder;
            String compname=hm.get("companyname");
            String wo_OrderNo=hm.get("wo_OrderNo");
            String partyname=hm.get("partyname");
            String Wo_Date=hm.get("Wo_Date");
            String Username=hm.get("Username");
            String status=hm.get("status");
            String work_desc=hm.get("work_desc");
            String Keyword=hm.get("Keyword");
            String WOD_UserDate=hm.get("WOD_UserDate");
            masterWorkOrderHolder.setitemtext(compname,wo_OrderNo,partyname,Wo_Date,Username,status,work_desc,Keyword,WOD_UserDate);
        }
        // The keys here mix cases, such as KeyWord, EnterdOn and lowercase remark. Because lookups
        // are case-sensitive, a key spelled differently in the source map yields null.
        if (code ==6) {
            WorkOrderTransactionDetailsHolder workOrderTransactionDetailsHolder= (WorkOrderTransactionDetailsHolder) holder;
            String username=hm.get("UserName");
            String keyword=hm.get("KeyWord");
            String enteredon=hm.get("EnterdOn");
            String time=hm.get("WOT_TIME");
            String remarks=hm.get("remark");
            workOrderTransactionDetailsHolder.setitemtext(username,keyword,enteredon,time,remarks);
        }
        // Thirteen fields go to the review holder in one call, including both wo_id and wo_did.
        if (code ==7) {
            ForReviewHolder forReviewHolder = (ForReviewHolder) holder;

            String compname=hm.get("companyname");
            String wo_OrderNo=hm.get("wo_OrderNo");
            String partyname=hm.get("partyname");
            String Wo_Date=hm.get("Wo_Date");
            String AssignBy=hm.get("AssignBy");
            String status=hm.get("status");
            String keyword=hm.get("Keyword");
            String remarks=hm.get("Remarks");
            String LastEnteryDate=hm.get("LastEnteryDate");
            String review_sent_by=hm.get("Review_sent_by");
            String action=hm.get("Action");
            String wo_id=hm.get("wo_id");
            String wo_did=hm.get("wo_did");

            forReviewHolder.setitemtext( compname, wo_OrderNo, partyname, Wo_Date, AssignBy, status,keyword,remarks, LastEnteryDate, review_sent_by, action, wo_id, wo_did);
        }
        // The holders in modes 8, 9 and 12 to 15 expose setItemText with a capital I, unlike the
        // setitemtext used by the earlier modes.
        if (code ==8) {
            FregmentWODetailHolder fregmentWODetailHolder= (FregmentWODetailHolder) holder;
            String wo_no=hm.get("wo_no");
            String cmp_name=hm.get("CompanyName");
            String partyname=hm.get("partyname");
            String date=hm.get("date");
            String keyword=hm.get("keyword");
            String workdesc=hm.get("workdesc");

            fregmentWODetailHolder.setItemText(wo_no,cmp_name,partyname,date,keyword,workdesc);
        }
        // Transaction rows read lowercase keys: user_name, enterd_on, time and remarks.
        if (code ==9) {
            FragmentWOTranstionHolder fragmentWOTranstionHolder= (FragmentWOTranstionHolder) holder;

            String user_name=hm.get("user_name");
            String enterd_on=hm.get("enterd_on");
            String time=hm.get("time");
            String remarks=hm.get("remarks");
            fragmentWOTranstionHolder.setItemText(user_name,enterd_on,time,remarks);
        }
        // Draft rows: wo_id and wo_orderno are passed alongside party, date, assigner and keyword.
        if (code ==10) {
            DraftWorkDetailHolder draftWorkDetailHolder= (DraftWorkDetailHolder) holder;
            String partyname=hm.get("partyname");
            String wo_date=hm.get("wo_date");
            String assignedby=hm.get("assignedby");
            String keyword=hm.get("keyword");
            String wo_id=hm.get("wo_id");
            String wo_orderno=hm.get("wo_orderno");
            draftWorkDetailHolder.setitemtext(partyname,wo_date,assignedby,keyword,wo_id,wo_orderno);
        }
        // Draft line details: remarks, user and client dates, and the assignee.
        if (code ==11) {
            DraftWorkMoreDetailHolder draftWorkMoreDetailHolder= (DraftWorkMoreDetailHolder) holder;
            String WOD_Remarks=hm.get("WOD_Remarks");
            String WOD_UserDate=hm.get("WOD_UserDate");
            String WOD_ClientDate=hm.get("WOD_ClientDate");
            String assignedto=hm.get("assignedto");
            draftWorkMoreDetailHolder.setitemtext(WOD_Remarks,WOD_UserDate,WOD_ClientDate,assignedto);
        }

        // Outside consultant rows: name, a combined email or mobile field, scope and fee.
        if (code ==12)
        {
            IfOutsideConsultantInvolvedHolder ifOutsideConsultantInvolvedHolder= (IfOutsideConsultantInvolvedHolder) holder;
            String consultant_name=hm.get("Out_Side_Consultant_Name");
            String email_mobile=hm.get("Email_ID_Mobile_No");
            String scope=hm.get("Scope");
            String fee=hm.get("Fee");

            ifOutsideConsultantInvolvedHolder.setItemText(consultant_name,email_mobile,scope,fee);
        }

        // Only a user name and an email address are bound for this mode.
        if (code == 13){

            IfClientNotTobeContactedHolder ifClientNotTobeContactedHolder = (IfClientNotTobeContactedHolder) holder;

            String name = hm.get("username");
            String email = hm.get("Emailid");

            ifClientNotTobeContactedHolder.setItemText(name,email);
        }

        // Leave balance rows: serial number, leave name, total, used and available counts, all
        // passed as strings.
        if (code == 14){

            ApplayForLeaveHolder applayForLeaveHolder = (ApplayForLeaveHolder) holder;

            String sl_no = hm.get("sl_no");
            String name = hm.get("name");
            String total_leve = hm.get("total_leve");
            String used = hm.get("used");
            String aval = hm.get("aval");
            applayForLeaveHolder.setItemText(sl_no,name,total_leve,used,aval);
        }

        // Leave request rows: date range, day count, shift, description and status.
        if (code == 15){
            LeaveReqStatusHolder leaveReqStatusHolder = (LeaveReqStatusHolder) holder;

            String from_date = hm.get("from_date");
            String to_date = hm.get("to_date");
            String no_of_days = hm.get("no_of_days");
            String shift = hm.get("shift");
            String desc = hm.get("desc");
            String status = hm.get("status");
            leaveReqStatusHolder.setItemText(from_date,to_date,no_of_days,shift,desc,status);
        }

    }

    /**
     * A null list is reported as zero rows, so RecyclerView never calls onBindViewHolder and the
     * list's get is never reached.
     */
    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }


}
