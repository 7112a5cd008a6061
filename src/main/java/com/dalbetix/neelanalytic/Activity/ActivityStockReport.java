/*
 * Shows stock transaction rows returned for a date range, as a list and as bar-chart entries. Both
 * date buttons start at today's date, and each pick from a DatePickerDialog reruns getReport with
 * the two dates shown. getReport posts the user's role, id, name and dates, then returns a fresh
 * list at once and fills it when the reply arrives. It also appends one bar entry per row to the
 * reports field. The adapter built around the returned list is notified once the rows are in.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.dalbetix.neelanalytic.Adapter.StockReportAdapter;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.Functions;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.Items.ItemStockReport;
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

public class ActivityStockReport extends AppCompatActivity {
    private Toolbar toolbarStockReport;
    private BarChart barchart;
    private RecyclerView rvList;
    private RadioButton  rb_from_date,rb_to_date;
    private TextView tvNodata;
    private Button btnRetryCommonRecyclerView;
    private ProgressBar pbPendingInvoiceList;
    private SharedPreferencesDatabase sharedPreferencesDatabase;
    /**
     * Filled from the session in onCreate. The report request sends an empty user_outlet rather
     * than an outlet name.
     */
    private String userid="",username="",outletName="",todaydate="",user_role="";


    private StockReportAdapter stockReportAdapter;

    ArrayList<String> labels= new ArrayList<>();
    /**
     * Chart entries appended by getReport, one per report row.
     */
    ArrayList<BarEntry> reports= new ArrayList<BarEntry>();

    BarDataSet set1;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_report);
        initView();

        // Today's date as yyyy-MM-dd seeds both date buttons, so the first report covers only
        // today.
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        todaydate = simpleDateFormat.format(currentTime);
        rb_to_date.setText(todaydate);
        rb_from_date.setText(todaydate);
        // Role, id and name must be read before the initial getReport call below, which sends
        // them.
        this.sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        this.sharedPreferencesDatabase.createDatabase();

        if (this.sharedPreferencesDatabase != null) {
            this.userid = this.sharedPreferencesDatabase.getData(Config.LOGIN_UID);
            this.username = this.sharedPreferencesDatabase.getData(Config.LOGIN_NAME);
            this.user_role = this.sharedPreferencesDatabase.getData(Config.LOGIN_ROLE);
        }

        // Picking a from date rewrites this button's text and reloads. getReport takes the to date
        // first and the from date second.
        rb_from_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Picked dates are written year first as yyyy-MM-dd, like the first load, using the
                // default locale.
                final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                final Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(ActivityStockReport.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar newDate = Calendar.getInstance();
                        // DatePicker months are 0-based like Calendar's, so they pass straight
                        // into set. The time of day left over from getInstance is dropped by the
                        // date-only format.
                        newDate.set(year, monthOfYear, dayOfMonth);
                        rb_from_date.setText(dateFormatter.format(newDate.getTime()));
                        stockReportAdapter=new StockReportAdapter(ActivityStockReport.this,getReport(userid,rb_to_date.getText().toString(),rb_from_date.getText().toString()));
                        Functions.setDatatoRecyclerView(rvList,stockReportAdapter,ActivityStockReport.this);

                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                startTime.show();

            }
        });

        // Same flow for the to date. Each pick builds a new adapter on a new list instead of
        // updating the old one.
        rb_to_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                final Calendar newCalendar = Calendar.getInstance();
                DatePickerDialog startTime = new DatePickerDialog(ActivityStockReport.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        final Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        rb_to_date.setText(dateFormatter.format(newDate.getTime()));
                        stockReportAdapter=new StockReportAdapter(ActivityStockReport.this,getReport(userid,rb_to_date.getText().toString(),rb_from_date.getText().toString()));
                        Functions.setDatatoRecyclerView(rvList,stockReportAdapter,ActivityStockReport.this);

                    }
                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                startTime.show();

            }
        });
        Functions.setToolBar(this,toolbarStockReport,"Stock Report",true);
        // Initial load with today as both dates. The adapter wraps the still-empty list that
        // getReport returns.
        stockReportAdapter=new StockReportAdapter(ActivityStockReport.this,getReport(userid,rb_to_date.getText().toString(),rb_from_date.getText().toString()));
        Functions.setDatatoRecyclerView(rvList,stockReportAdapter,ActivityStockReport.this);

    }

    private void initView() {
        toolbarStockReport=findViewById(R.id.toolbar_attendence_staff);
        barchart=findViewById(R.id.barchart);
        rvList=findViewById(R.id.rvList);
        tvNodata=findViewById(R.id.tv_nodata);
        btnRetryCommonRecyclerView=findViewById(R.id.btn_retry_common_recyclerView);
        pbPendingInvoiceList=findViewById(R.id.pb_pending_invoice_list);
        rb_to_date=findViewById(R.id.rb_to_date);
        rb_from_date=findViewById(R.id.rb_from_date);
    }



    /**
     * Each call creates its own list, so a reply only fills the list handed to the adapter built
     * from that call. The to date is sent both as log_time and as to_date.
     */
    public ArrayList<ItemStockReport> getReport(String user_id,String tdate,String fdate) {
        final ArrayList<ItemStockReport> getLists=new ArrayList<>();
        btnVisiblity(false,pbPendingInvoiceList);

        AndroidNetworking.post(Config.getProductsReport)
                .addBodyParameter("user_role",user_role)
                .addBodyParameter("user_id",user_id)
                .addBodyParameter("user_name",username)
                .addBodyParameter("log_time",tdate)
                .addBodyParameter("from_date",fdate)
                .addBodyParameter("to_date",tdate)
                .addBodyParameter("user_outlet","")
                .setPriority(Priority.HIGH).build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Rows are parsed only when Functions.resultCheck accepts the response and
                        // the status is "1". Every field is read with getString, so one missing
                        // field stops parsing through Functions.jsonException.
                        if (Functions.resultCheck(ActivityStockReport.this,response)){
                            try {
                                if (response.has("status")&&response.getString("status").equals("1")){
                                    JSONArray products=response.getJSONArray("products");
                                    for (int i=0;i<products.length();i++){
                                        JSONObject product=products.getJSONObject(i);
                                        final String Outlet = product.getString("Outlet");
                                        final String Category = product.getString("Category");
                                        final String Item = product.getString("Item");
                                        final String Trn = product.getString("Trn");
                                        final String Qty = product.getString("Qty");
                                        final String timestamp = product.getString("timestamp");
                                        final String Promoter = product.getString("Promoter");
                                        final String Off_flag = product.getString("Off_flag");
                                        final String tota_count=product.getString("tota_count");
                                        final String trndate=product.getString("trndate");

                                        // Each bar takes tota_count parsed as a float for its
                                        // value, the row index i for its position, and the item
                                        // name as attached data.
                                        reports.add(new BarEntry(Float.parseFloat(tota_count),i,Item));
                                        getLists.add(new ItemStockReport(Outlet,Category,Item,Trn,Qty,timestamp,Promoter,Off_flag,trndate,tota_count));


                                    }


                                    // Notifies whichever adapter the field holds when the reply
                                    // lands. That is the adapter over this list unless another
                                    // date was picked before the reply.
                                    if (stockReportAdapter!=null){
                                        stockReportAdapter.notifyDataSetChanged();
                                    }

                                }
                                else {
                                    Toasty.error(ActivityStockReport.this,response.getString("message"),Toasty.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Functions.jsonException(ActivityStockReport.this,e);
                            }
                        }
                        // The progress bar is hidden after every reply, whatever its status.
                        btnVisiblity(true,pbPendingInvoiceList);
                    }

                    @Override
                    public void onError(ANError anError) {
                        Functions.networkingError(ActivityStockReport.this,anError);
                        btnVisiblity(true,pbPendingInvoiceList);
                    }
                });

        return getLists;
    }
    /**
     * true hides the progress bar and false shows it.
     */
    public static void btnVisiblity(boolean isEnabled, ProgressBar progressBar) {
        if (isEnabled)
            progressBar.setVisibility(View.GONE);
        else
            progressBar.setVisibility(View.VISIBLE);
    }
}
