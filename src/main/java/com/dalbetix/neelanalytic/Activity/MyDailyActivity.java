/*
 * Shows a product report for the logged-in user, filtered by a chosen date and transaction type.
 * On creation it reads login values from shared preferences and fills the category spinner from
 * one POST request. It then loads the report with a second POST keyed by the chosen date. Picking
 * a date or a spinner item builds a fresh adapter over the shared getLists list and starts another
 * report request, whose callback refills that list in place and notifies the current adapter. The
 * progress bar is shown when a report request starts and hidden when it ends. Report rows are kept
 * only when their transaction type equals the spinner's current selection.
 */
package com.dalbetix.neelanalytic.Activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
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
import com.dalbetix.neelanalytic.Adapter.DailyReportAdapter;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.Functions;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.Items.ItemReport;
import com.dalbetix.neelanalytic.R;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyDailyActivity extends AppCompatActivity {

    private RecyclerView rvList;
    private EditText selectDate;
    private Button btnRetryCommonRecyclerView, btnStock;
    private ProgressBar pbPendingInvoiceList,pbStocksave;
    private TextView tvNodata;
    private DailyReportAdapter dailyReportAdapter;
    private SharedPreferencesDatabase sharedPreferencesDatabase;
    private String userid = "", username = "",outletName = "";
    /**
     * Date sent as "log_time", always in yyyy-MM-dd form; it starts as today and is replaced
     * whenever the picker sets a date.
     */
    private String date_n = "";
    /**
     * One list object for the activity's lifetime; every adapter built here wraps this same
     * instance, so clearing or refilling it changes what the on-screen adapter shows.
     */
    private ArrayList<ItemReport> getLists = new ArrayList<>();
    private Toolbar toolbarStock;
    private String user_role = "";

    private Spinner sp_category;
    /**
     * Backing list of class_array; holds the "trn_type" values from the category request, which
     * become the spinner items and the filter applied to report rows.
     */
    private List<String> Trnarray = new ArrayList<>();
    ArrayAdapter<String> class_array;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promoter_daily_activity);
        // Must run before any view field is used, including the spinner adapter and the listeners
        // set below.
        initView();

        // The category request below is asynchronous, so its callback runs after class_array has
        // been assigned. The callback still checks for null before notifying.
        class_array = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Trnarray);
        class_array.setDropDownViewResource(R.layout.sp_dialog);
        sp_category.setAdapter(class_array);

        /* SharedPref */
        sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        sharedPreferencesDatabase.createDatabase();

        if (sharedPreferencesDatabase != null) {
            // User id, name, outlet and role are read before either request starts, because both
            // requests send them as body parameters.
            userid = sharedPreferencesDatabase.getData(Config.LOGIN_UID);
            username = sharedPreferencesDatabase.getData(Config.LOGIN_NAME);
            outletName = sharedPreferencesDatabase.getData(Config.LOGIN_OUTLET);
            user_role = sharedPreferencesDatabase.getData(Config.LOGIN_ROLE);
        }
        // Runs independently of the report request at the end of onCreate, so report filtering
        // uses whatever spinner item is selected when the report response arrives.
        getCategory();

        Functions.setToolBar(this,toolbarStock,"Daily Report",true);
        // Today's date in the same pattern the picker uses, so the first report request covers
        // today.
        date_n = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        selectDate.setText(date_n);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                // The picker opens at the current date each time, not at the previously chosen
                // date_n.
                final Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog StartTime = new DatePickerDialog(MyDailyActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar newDate = Calendar.getInstance();
                                // DatePicker's monthOfYear and Calendar's month field are both
                                // zero-based, so the value passes through unchanged; for example
                                // monthOfYear 2 with dayOfMonth 9 formats as "-03-09".
                                newDate.set(year, monthOfYear, dayOfMonth);

                                date_n = dateFormatter.format(newDate.getTime());
                                selectDate.setText(date_n);
                                getLists.clear();
                                // getReport returns the list at once, still empty; the new adapter
                                // shows rows only after the response fills it and notifies.
                                dailyReportAdapter = new DailyReportAdapter(MyDailyActivity.this,getReport());
                                Functions.setDatatoRecyclerView(rvList,dailyReportAdapter,MyDailyActivity.this);
                            }
                        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                StartTime.show();
            }
        });

        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each new selection reloads from the server rather than filtering rows already
                // held, since rows of other types were dropped when the last response was parsed.
                getLists.clear();
                dailyReportAdapter = new DailyReportAdapter(MyDailyActivity.this, getReport());
                Functions.setDatatoRecyclerView(rvList, dailyReportAdapter, MyDailyActivity.this);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // No request is made here; the existing adapter, if any, is redrawn with its
                // current rows.
                if (dailyReportAdapter != null) {
                    dailyReportAdapter.notifyDataSetChanged();
                }
            }
        });

        // Initial load; later callbacks notify this adapter through the dailyReportAdapter field
        // until a date or type change replaces it.
        dailyReportAdapter = new DailyReportAdapter(this,getReport());
        Functions.setDatatoRecyclerView(rvList,dailyReportAdapter,this);

    }

    private void initView() {
        sp_category = findViewById(R.id.sp_category);
        toolbarStock = findViewById(R.id.toolbar_stock);
        selectDate = findViewById(R.id.selectDate);
        rvList = findViewById(R.id.rvList);
        tvNodata = findViewById(R.id.tv_nodata);
        btnRetryCommonRecyclerView = findViewById(R.id.btn_retry_common_recyclerView);
        pbPendingInvoiceList = findViewById(R.id.pb_pending_invoice_list);
        pbStocksave = findViewById(R.id.pbStocksave);
        btnStock = findViewById(R.id.btnStock);
    }

    /**
     * Returns getLists immediately, before the request completes; the caller binds it to an
     * adapter and the callback fills it later. Each completion path (status "1", other status,
     * parse exception, network error) hides the progress bar shown at the start.
     */
    public ArrayList<ItemReport> getReport(){
        getLists.clear();
        btnVisiblity(false, pbPendingInvoiceList);
        AndroidNetworking.post(Config.getProductsReport)
                .addBodyParameter("user_name", username)
                .addBodyParameter("user_id", userid)
                .addBodyParameter("user_outlet", outletName)
                .addBodyParameter("log_time", date_n)
                .addBodyParameter("user_role", user_role)
                .setTag("getproducts")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A "status" of "1" means rows are under "products"; any other status,
                            // or a missing one, takes the else branch and shows the server's
                            // "message".
                            if (response.has("status") && response.getString("status").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("products");
                                // Cleared again because an earlier request's response may have
                                // filled the list after this request began; each response replaces
                                // the rows, so the last one to arrive decides what is shown.
                                getLists.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String itemname = jsonObject.getString("Item");
                                    String category = jsonObject.getString("Category");
                                    String quantity = jsonObject.getString("Qty");
                                    String transactiontype = jsonObject.getString("Trn");

                                    // Rows whose "Trn" differs from the selected type are dropped.
                                    // With no spinner item yet, no row matches.
                                    if (transactiontype.equals(String.valueOf(sp_category.getSelectedItem()))) {
                                        getLists.add(new ItemReport(itemname, category, quantity));
                                     }
                                }
                            }else{
                                // If "message" is missing, get throws a JSONException, which the
                                // catch below reports by its message text.
                                String message = response.get("message").toString();
                                Toasty.error(MyDailyActivity.this, message,  Toast.LENGTH_SHORT,true).show();
                            }
                            // Also reached on a non-"1" status, so the list emptied at the start
                            // of getReport is redrawn as empty.
                            if (dailyReportAdapter != null)
                                dailyReportAdapter.notifyDataSetChanged();
                            btnVisiblity(true, pbPendingInvoiceList);
                        } catch (Exception e) {
                            Toasty.error(MyDailyActivity.this, e.getMessage(),  Toast.LENGTH_SHORT,true).show();
                            btnVisiblity(true, pbPendingInvoiceList);
                        }

                    }
                    @Override
                    public void onError(ANError anError) {
                        // A "connectionError" detail is replaced with a readable message; any
                        // other detail is shown as it is.
                        if(TextUtils.equals(anError.getErrorDetail(),"connectionError")){
                            Toasty.error(MyDailyActivity.this,  "No Internet Connection",  Toast.LENGTH_SHORT,true).show();
                        }else{
                            Toasty.error(MyDailyActivity.this, anError.getErrorDetail(),  Toast.LENGTH_SHORT,true).show();
                        }
                        btnVisiblity(true, pbPendingInvoiceList);
                    }
                });

        return getLists;
    }

    /**
     * Called with false before a report request and with true on each way the request ends.
     */
    public void btnVisiblity(boolean flag, ProgressBar pb) {
        // Hides the progress bar when flag is true, shows it otherwise
        if (flag)
            pb.setVisibility(View.GONE);
        else
            pb.setVisibility(View.VISIBLE);
    }

    /**
     * Sends only user name, id and outlet, so the type list does not depend on the selected date
     * or role.
     */
    private void getCategory() {
        AndroidNetworking.post(Config.getStockInteriorsType)
                .addBodyParameter("user_name", username)
                .addBodyParameter("user_id", userid)
                .addBodyParameter("user_outlet", outletName)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Cleared before the status check, so any response replaces the previously
                        // loaded types.
                        Trnarray.clear();
                        try {
                            if (response.has("status") && response.getString("status").equals("1")) {
                                JSONArray jsonArray = response.getJSONArray("products");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String trntype = jsonObject.getString("trn_type");
                                    // Values are added as given, in server order, duplicates
                                    // included.
                                    Trnarray.add(trntype);
                                }
                                // Once notified, the spinner has items to select, which can fire
                                // onItemSelected and so reload the report.
                                if(class_array != null)
                                    class_array.notifyDataSetChanged();
                            } else {
                                String message = response.getString("message");
                                Toast.makeText(MyDailyActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Functions.jsonException(MyDailyActivity.this, e);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Functions.networkingError(MyDailyActivity.this, anError);
                    }
                });
    }

}
