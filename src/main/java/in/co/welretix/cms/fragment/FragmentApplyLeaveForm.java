/*
 * Collects a leave request and posts it to the server. A spinner picks the range, which
 * onItemSelected turns into the code H, F or M (or leaves as "Select"); it uses that code to show
 * the to-date row only for M and the shift radio group only for H. The two date listeners reject
 * days before today and write the pick as dd-MMM-yyyy. On submit, checkValidation must run first:
 * it copies the fields into instance fields, URL-encoding three of them. sendrequest then builds
 * the POST query from those copies and finishes the activity when the reply's status is "1".
 */
package in.co.welretix.cms.fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import in.co.welretix.cms.R;
import in.co.welretix.cms.utils.AppController;
import in.co.welretix.cms.utils.PreferencesClass;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentApplyLeaveForm extends Fragment  implements AdapterView.OnItemSelectedListener {
    View view;
    String date;
    String date_to;
    Spinner range;
    /**
     * Holds "Select" or the one-letter range code set by onItemSelected; checkValidation and
     * sendrequest both read it.
     */
    String selectrange;

    EditText  dateshow_from , dateshow_to  ,reason ,Address_during_leave , Mob_duringLeave;

    private RadioGroup radioGroup_shift;
    private ProgressDialog pd;

    Button submit ;
    PreferencesClass preferencesClass ;
    /**
     * The defaults mark the first half, and the radio listener keeps exactly one of the two at
     * "1". Both are sent for every range, so a Full day request goes out with
     * strFirstHalf=1&strSecondHalf=0 unless the radio was changed.
     */
    String  shift_first_half = "1" , shift_second_half = "0" ;


    ImageButton datepiker_from , datepiker_to;
    LinearLayout to_date_Linear_layout , shiftLinear_layout ;
    String reson1 , Addressduringleave  , mobduringleve;
    /**
     * Index 0 is a placeholder; the other labels must match the case strings in onItemSelected
     * exactly, or no code is derived.
     */
    private  String[] array_range = {"Select","Half day" ,"Full day" ,"Multiple day" };
    Calendar  cal ;
    int day;
    int month ;
    int year;
    String fromdate , todate ;





    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.applay_leave_form, container, false);
        preferencesClass = new PreferencesClass(getActivity());
        defineview();
        return view;
    }

    void defineview (){
        submit = (Button)view.findViewById(R.id.apply_submit);
        radioGroup_shift = (RadioGroup)view.findViewById(R.id.radioGroup);
        radioGroup_shift.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if( checkedId == R.id.rb_first_half){
                    shift_first_half="1";
                    shift_second_half="0";
                    Toast.makeText(getActivity(), "rb_first_half", Toast.LENGTH_SHORT).show();
                }else if(checkedId == R.id.rb_second_half){
                    shift_second_half="1";
                    shift_first_half="0";
                    Toast.makeText(getActivity(), "rb_second_half", Toast.LENGTH_SHORT).show();
                }
            }
        });

        range = (Spinner)view.findViewById(R.id.range);


        dateshow_from = (EditText)view.findViewById(R.id.fdate);
        dateshow_to= (EditText)view.findViewById(R.id.fdate_to);
        reason = (EditText)view.findViewById(R.id.et_reason);
        Address_during_leave = (EditText)view.findViewById(R.id.et_add_during_leave);
        Mob_duringLeave=  (EditText)view.findViewById(R.id.mob_during_leave);
        to_date_Linear_layout= (LinearLayout)view.findViewById(R.id.main4);
        shiftLinear_layout = (LinearLayout)view.findViewById(R.id.main2);



        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order matters: checkValidation fills fromdate, todate, reson1,
                // Addressduringleave and mobduringleve, which sendrequest concatenates into the
                // URL.
                if (checkValidation()){
                    sendrequest();
                }
            }
        });



        datepiker_from = (ImageButton) view.findViewById(R.id.calendar1);
        datepiker_to =  (ImageButton) view.findViewById(R.id.calendar1_to);

        ArrayAdapter<String> adapter_range = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, array_range);
        adapter_range.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        range.setAdapter(adapter_range);
        range.setOnItemSelectedListener(this);

        datepiker_from.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // cal is assigned further down in defineview, before any click can reach this
                // handler, so the picker opens on today's date.
                new DatePickerDialog(getActivity(), fromDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DATE);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);


        datepiker_to.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), toDateListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH)).show();

            }

        });
        cal = Calendar.getInstance();
        day = cal.get(Calendar.DATE);
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);





    }
    private DatePickerDialog.OnDateSetListener fromDateListener = new DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.YEAR, year);

            Calendar dareSelected = Calendar.getInstance();
            // The picked day's last second is compared, so today passes and any earlier day gives
            // a negative result.
            dareSelected.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

            Calendar currentDate = Calendar.getInstance();
            int comparison = dareSelected.compareTo(currentDate);
            // Example: picking today at 10:00 compares today 23:59:59 with now and gives 1, so the
            // date is shown. Picking yesterday gives -1, and only the toast appears, leaving the
            // field as it was.
            if (comparison < 0) {
                Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
            }
            else {


            // Display the selected date text box
            dateshow_from.setText(formatDate(year, monthOfYear, dayOfMonth));
            date = dateshow_from.getText().toString();
            }
        }
    };

    private DatePickerDialog.OnDateSetListener toDateListener = new DatePickerDialog.OnDateSetListener() {


        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            cal.set(Calendar.YEAR, year);


            Calendar dareSelected = Calendar.getInstance();
            // Same rule as the from date: only today is the lower bound; the from date is not
            // compared.
            dareSelected.set(year, monthOfYear, dayOfMonth, 23, 59, 59);

            Calendar currentDate = Calendar.getInstance();
            int comparison = dareSelected.compareTo(currentDate);
            if (comparison < 0) {
                Toast.makeText(getActivity(), "Invalid Date", Toast.LENGTH_SHORT).show();
            }
            else {

            // Display the selected date text box
            dateshow_to.setText(formatDate(year, monthOfYear, dayOfMonth));
            date_to = dateshow_to.getText().toString();
            }
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


        Spinner spinner = (Spinner) adapterView;
        // The fragment is registered only on the range spinner, and the id check keeps any other
        // spinner out of this logic.
        if (spinner.getId() == R.id.range ) {
                range.setSelection(i);
                selectrange = (String) range.getSelectedItem();
                // Turns the label into the code sent as strRange, e.g. "Multiple day" becomes "M";
                // "Select" hits default and is kept as is, which checkValidation tests for.
                switch (selectrange) {
                    case "Half day":
                        selectrange = selectrange.replace("Half day", "H");

                        break;
                    case "Full day":
                        selectrange = selectrange.replace("Full day", "F");

                        break;
                    case "Multiple day":
                        selectrange = selectrange.replace("Multiple day", "M");

                        break;

                    default: break;
                }

                // Visibility follows the code: M shows the to-date row and hides the shift group,
                // H does the reverse, and F and Select hide both.
                switch (selectrange) {

                    case  "M":
                        to_date_Linear_layout.setVisibility(View.VISIBLE);
                        shiftLinear_layout.setVisibility(View.GONE);
                        break;

                    case  "H":
                        to_date_Linear_layout.setVisibility(View.GONE);
                        shiftLinear_layout.setVisibility(View.VISIBLE);
                        break;

                    case  "F":
                        to_date_Linear_layout.setVisibility(View.GONE);
                        shiftLinear_layout.setVisibility(View.GONE);
                        break;
                    case  "Select":
                        to_date_Linear_layout.setVisibility(View.GONE);
                        shiftLinear_layout.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    private boolean checkValidation() {
        boolean valid = false;
        fromdate = dateshow_from.getText().toString();

        todate = dateshow_to.getText().toString();
        // URLEncoder turns spaces into '+', e.g. "sick leave" becomes "sick+leave". An empty field
        // stays empty, so the length checks below still catch it. The dates are not encoded.
        reson1 =  URLEncoder.encode(reason.getText().toString());
        Addressduringleave = URLEncoder.encode(Address_during_leave.getText().toString());
        mobduringleve= URLEncoder.encode(Mob_duringLeave.getText().toString());

        // Checks run in this order, and the first failure shows its message and returns false. The
        // to date is needed only for M, and the mobile number is checked before reason and
        // address.
        if (selectrange.equals("Select")) {
            Toast.makeText(getActivity(), "Select range", Toast.LENGTH_SHORT).show();
        }else if (fromdate.length() == 0){
            Toast.makeText(getActivity(), "From date is required", Toast.LENGTH_SHORT).show();
        }else if (todate.length() == 0 && selectrange.equals("M")){
            Toast.makeText(getActivity(), "To date is required", Toast.LENGTH_SHORT).show();
        }else if (mobduringleve.length() == 0){
           // requestFocus plus setError puts the cursor on the empty field and marks it.
           Mob_duringLeave.requestFocus();
           Mob_duringLeave.setError("Required");
        }else if (reson1.length() == 0){
            reason.requestFocus();
            reason.setError("Required");
        }else if (Addressduringleave.length() == 0) {

            Address_during_leave.requestFocus();
            Address_during_leave.setError("Required");
        }else
            valid = true;

        return valid;
    }

    /**
     * Sends the checked form; the answer's message is told to the user.
     */
    void sendrequest() {
        // Cancelable, so Back closes the dialog; the request still runs and its listener still
        // handles the reply.
        pd = new ProgressDialog(getActivity());
        pd.setMessage("Loading.....");
        pd.setCancelable(true);
        pd.show();
        HashMap<String, String> map = new HashMap<String, String>();
        // The JSON body comes from this one-entry map; the form values travel only in the query
        // string.
        map.put("", "");
        // The base address comes from the ip_address string resource. For H and F, strToDate
        // carries whatever the to-date field holds, which is empty if it was never picked.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, getResources().getString(R.string.ip_address)
                + "PayrolMainActivity/ApplyLeave?EMPMMID=" + preferencesClass.getEMPMMID() + "&strRange=" + selectrange
                + "&strFromDate=" + fromdate + "&strToDate=" + todate + "&strFirstHalf=" + shift_first_half
                + "&strSecondHalf=" + shift_second_half + "&strReason=" + reson1 + "&strAddress=" + Addressduringleave
                + "&strMobile=" + mobduringleve, new JSONObject(map),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            pd.dismiss();
                            // The message in result[0].value is shown for any status. Only status
                            // "1" finishes the activity; other values leave the form open to try
                            // again. A missing key throws JSONException, which is logged after the
                            // dialog is already dismissed.
                            String message = response.getJSONArray("result").getJSONObject(0).getString("value");
                            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                            if (response.getString("status").equals("1")) {
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors close the dialog and leave the form filled in for another
                // try.
                pd.dismiss();
                Toast.makeText(getActivity(), "Try Again", Toast.LENGTH_LONG).show();
            }
        });
        // The shared queue runs the request asynchronously; the listeners above run when it
        // completes.
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    private static String formatDate(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // Zeroing the time first means set(year, month, day) leaves hour, minute and second at the
        // epoch's values, not the current time. month is zero-based as DatePicker gives it: month
        // 2, day 7 formats as 07-Mar-yyyy, with month names in the default locale.
        cal.setTimeInMillis(0);
        cal.set(year, month, day);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        return sdf.format(date);

    }

}
