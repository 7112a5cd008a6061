/*
 * Shows attendance records for a date range chosen with two buttons, using the same flow as the
 * temperature log screen. Both buttons start at today's date in yyyy-MM-dd form. Picking a date on
 * either one sends a new request with both current dates and puts a new adapter on the
 * RecyclerView. getAttendence returns an empty list at once and fills it when the reply arrives,
 * then refreshes the adapter held in the field. The user id, name and role come from shared
 * preferences in onCreate and must be read before the first request.
 */
package com.dalbetix.neelanalytic.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalbetix.neelanalytic.Adapter.AttendenceLogAdapter;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.Functions;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.Items.ItemAttendenceLog;
import com.dalbetix.neelanalytic.R;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendenceLogAdmin extends AppCompatActivity  {
    private Toolbar toolbarAttendenceStaff;
    private RecyclerView rvList;
    private TextView tvNodata;
    private Button btnRetryCommonRecyclerView;
    private ProgressBar pbPendingInvoiceList;
    private RadioButton rb_to_date, rb_from_date;
    /**
     * Replaced on every date change. onResponse refreshes whatever adapter this field holds when
     * the reply arrives.
     */
    private AttendenceLogAdapter attendenceLogAdapter;
    private SharedPreferencesDatabase sharedPreferencesDatabase;
    private String userid = "";
    private String username = "";
    /**
     * Never assigned in this class, so it is always posted as the Outlet parameter with its
     * initial empty value.
     */
    private String outletName = "";
    private String todaydate = "";
    /**
     * userid, username and user_role all go into the request body, so onCreate reads them before
     * the first getAttendence call.
     */
    private String user_role= "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendence);
        initView();
        // Today's date in yyyy-MM-dd form fills both date buttons, so the first request covers a
        // single day.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        todaydate = df.format(c);

        rb_to_date.setText(todaydate);
        rb_from_date.setText(todaydate);
        // The login data is read before the initial request near the end of onCreate, because
        // getAttendence sends it in the body.
        sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        sharedPreferencesDatabase.createDatabase();
        if (sharedPreferencesDatabase != null) {
            userid = sharedPreferencesDatabase.getData(Config.LOGIN_UID);
            username = sharedPreferencesDatabase.getData(Config.LOGIN_NAME);
            user_role = sharedPreferencesDatabase.getData(Config.LOGIN_ROLE);
        }
        // The dialog always opens on the current day, not on the date already shown on the button.
        rb_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                final Calendar newCalendar = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(AttendenceLogAdmin.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        // monthOfYear counts from zero, which matches Calendar.set. Picking March
                        // gives 2, and the formatter prints 03.
                        newDate.set(year, monthOfYear, dayOfMonth);


                        rb_from_date.setText(dateFormatter.format(newDate.getTime()));
                        // Both dates are read back from the button text, so the other bound keeps
                        // its previous value. The new adapter starts with an empty list that fills
                        // in asynchronously.
                        attendenceLogAdapter = new AttendenceLogAdapter(AttendenceLogAdmin.this, getAttendence(userid, rb_to_date.getText().toString(), rb_from_date.getText().toString()));
                        Functions.setDatatoRecyclerView(rvList, attendenceLogAdapter, AttendenceLogAdmin.this);
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                datePickerDialog.show();

            }
        });
        // Works the same way as the from-date handler, but updates the to-date button.
        rb_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                final Calendar newCalendar = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(AttendenceLogAdmin.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);

                        rb_to_date.setText(dateFormatter.format(newDate.getTime()));
                        attendenceLogAdapter = new AttendenceLogAdapter(AttendenceLogAdmin.this, getAttendence(userid, rb_to_date.getText().toString(), rb_from_date.getText().toString()));
                        Functions.setDatatoRecyclerView(rvList, attendenceLogAdapter, AttendenceLogAdmin.this);
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


                datePickerDialog.show();
            }

        });
        Functions.setToolBar(this, toolbarAttendenceStaff, "Attendence", true);
        // First load, with today's date as both bounds.
        attendenceLogAdapter = new AttendenceLogAdapter(this, getAttendence(userid, rb_to_date.getText().toString(), rb_from_date.getText().toString()));
        Functions.setDatatoRecyclerView(rvList, attendenceLogAdapter, this);
    }

    /**
     * Must run right after setContentView. onCreate uses the date buttons and the list view
     * immediately after this call.
     */
    private void initView() {
        toolbarAttendenceStaff = findViewById(R.id.toolbar_attendence_staff);
        rvList = findViewById(R.id.rvList);
        tvNodata = findViewById(R.id.tv_nodata);
        btnRetryCommonRecyclerView = findViewById(R.id.btn_retry_common_recyclerView);
        pbPendingInvoiceList = findViewById(R.id.pb_pending_invoice_list);
        rb_to_date=findViewById(R.id.rb_to_date);
        rb_from_date=findViewById(R.id.rb_from_date);
    }

    // The returned list is filled asynchronously; the adapter is notified once the response arrives.
    public  ArrayList<ItemAttendenceLog> getAttendence(final  String user_id, String to_date, String from_date) {
        // This same list instance is returned and wrapped by the caller's adapter. onResponse
        // appends to it, so the rows become visible once the adapter is notified.
        final ArrayList<ItemAttendenceLog> attendenceLogArrayList = new ArrayList<>();
        // Shows the progress bar. Both onResponse and onError hide it again.
        btnVisiblity(false,pbPendingInvoiceList);
        // Posts the user id, role, outlet, user name and the date range. Unlike the temperature
        // request, this one includes the user_id argument.
        AndroidNetworking.post(Config.getAttendanceLog)
                .addBodyParameter("user_id", user_id)
                .addBodyParameter("user_role", user_role)
                .addBodyParameter("Outlet",outletName)
                .addBodyParameter("to_date",to_date)
                .addBodyParameter("user_name",username)
                .addBodyParameter("from_date",from_date)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Rows are parsed only when Functions.resultCheck accepts the reply. The
                        // progress bar is hidden whatever the outcome.
                        if (Functions.resultCheck(AttendenceLogAdmin.this, response)) {
                            try {
                                // A status of "1" means rows are present. Any other status, or a
                                // missing one, shows the server's message. If message is also
                                // missing, getString throws and the catch handles it.
                                if (response.has("status") && response.getString("status").equals("1")) {
                                        JSONArray jsonArray=response.getJSONArray("attendance_log_list");
                                        // Each entry must have Outlet, Name, Date, In_Time,
                                        // Out_Time and WeeklyOff. A missing key throws
                                        // JSONException, which skips the remaining entries and the
                                        // notify below.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject attendenceLog = jsonArray.getJSONObject(i);
                                            String outletname= attendenceLog.getString("Outlet");
                                            String name=attendenceLog.getString("Name");
                                            String date=attendenceLog.getString("Date");
                                            String In_Time=attendenceLog.getString("In_Time");
                                            String Out_Time=attendenceLog.getString("Out_Time");
                                            String WeeklyOff=attendenceLog.getString("WeeklyOff");
                                            ItemAttendenceLog itemAttendenceLog = new ItemAttendenceLog(outletname,name,date,In_Time,Out_Time,WeeklyOff);
                                            attendenceLogArrayList.add(itemAttendenceLog);
                                        }
                                        // The field is set after getAttendence returns and the
                                        // reply comes later through a callback, so by then it
                                        // normally holds the adapter built around this list.
                                        if (attendenceLogAdapter != null)
                                            attendenceLogAdapter.notifyDataSetChanged();


                                } else {
                                    Toasty.error(AttendenceLogAdmin.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Functions.jsonException(AttendenceLogAdmin.this, e);
                            }
                        }
                        btnVisiblity(true,pbPendingInvoiceList);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Network failures are reported through Functions, and the progress bar is
                        // hidden again.
                        Functions.networkingError(AttendenceLogAdmin.this, anError);
                        btnVisiblity(true,pbPendingInvoiceList);
                    }
                });
        return  attendenceLogArrayList;
    }
    /**
     * Passing true means the request has finished, so the bar is set to GONE. Passing false shows
     * it. The method is static and works on whichever bar is passed in.
     */
    public static void btnVisiblity(boolean visiblity, ProgressBar pbPendingInvoiceList) {
        if (visiblity)
            pbPendingInvoiceList.setVisibility(View.GONE);
        else
            pbPendingInvoiceList.setVisibility(View.VISIBLE);
    }
}
