/*
 * Lets a signed-in user record stock movements. It loads transaction types into a spinner and the
 * product list into a searchable RecyclerView, then posts every product given a quantity under the
 * chosen type. User id, name and outlet come from SharedPreferencesDatabase in onCreate and go
 * into each request body. getList fills the shared getLists field asynchronously but returns it at
 * once, so each adapter is built on an empty or older list and is notified when the reply lands.
 * The Stock button reads getLists back, skips rows whose QTY is still the string "null", and
 * passes the JSON to addStock, which opens MainActivity on success.
 */
package com.dalbetix.neelanalytic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.dalbetix.neelanalytic.Adapter.StockAdapter;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.Functions;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.Items.ItemStock;
import com.dalbetix.neelanalytic.R;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityStock extends AppCompatActivity {
    private Spinner sp_category;
    private Toolbar toolbarStock;
    private RecyclerView rvList;
    private SharedPreferencesDatabase sharedPreferencesDatabase;
    private String userid="",username="",outletName="";
    private EditText et_search_product;
    private Button btnMinus,btnRetryCommonRecyclerView,btnStock;
    private Button btnPlus;
    private ProgressBar pbStocksave,pbPendingInvoiceList;
    /**
     * Spinner adapter over Trnarray. getCategory refills Trnarray and notifies this adapter, so
     * the field must be assigned before that reply is handled.
     */
    ArrayAdapter<String> class_array;
    int count=0;
    private TextView tvNodata;
    private StockAdapter stockAdapter;
    private List<ItemStock> itemStockList=new ArrayList<>();
    private List<ItemStock> itemStockListMain=new ArrayList<>();
    /**
     * Product rows shared by getList, which replaces them on each successful load, and by the
     * Stock button, which reads their QTY. The same list instance is handed to every StockAdapter
     * created here.
     */
    final ArrayList<ItemStock> getLists=new ArrayList<>();
    WebView webviewMain;
    /**
     * Transaction type names shown by the spinner. Each getCategory reply clears them first.
     */
    private List<String> Trnarray=new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock);

        // User id, name and outlet are read here, before any request, because getCategory, getList
        // and the Stock payload all send them.
        this.sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        this.sharedPreferencesDatabase.createDatabase();
        if (this.sharedPreferencesDatabase != null) {
            this.userid = this.sharedPreferencesDatabase.getData(Config.LOGIN_UID);
            this.username = this.sharedPreferencesDatabase.getData(Config.LOGIN_NAME);
            this.outletName = this.sharedPreferencesDatabase.getData(Config.LOGIN_OUTLET);
        }
        initView();


        // The types request is queued before class_array exists. Its reply calls
        // class_array.notifyDataSetChanged, so the adapter created just below has to be in place
        // by the time that reply is handled.
        getCategory();

        class_array=new ArrayAdapter<>(ActivityStock.this,android.R.layout.simple_spinner_item,Trnarray);
        class_array.setDropDownViewResource(R.layout.sp_dialog);
        sp_category.setAdapter(class_array);

        Functions.hideKeyboardFrom(this,et_search_product);
        // Choosing a transaction type reloads the whole product list. Because getList rebuilds
        // every row with QTY "null", quantities entered under the previous type are dropped.
        sp_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                itemStockList.clear();
                itemStockListMain.clear();
                stockAdapter=new StockAdapter(ActivityStock.this,getList());
                Functions.setDatatoRecyclerViewa(rvList,stockAdapter,ActivityStock.this,true);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                if (stockAdapter!=null){
                    stockAdapter.notifyDataSetChanged();
                }
            }
        });

        // Initial product load. The adapter wraps getLists while it is still empty and is
        // refreshed by notifyDataSetChanged in getList's reply.
        stockAdapter=new StockAdapter(ActivityStock.this,getList());
        Functions.setToolBar(this,toolbarStock,"Stock",true);
        Functions.setDatatoRecyclerViewa(rvList,stockAdapter,ActivityStock.this,true);
        btnStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a transaction type, for instance when the types failed to load, nothing
                // is sent.
                if (sp_category.getSelectedItem()==null){
                    Toasty.warning(ActivityStock.this,"Please select transaction type",Toasty.LENGTH_SHORT,true).show();
                    return;
                }
                // Builds one JSON object per product that has a quantity. trndate is the current
                // day as yyyy-MM-dd, and timestamp is the same day with the full month name
                // (yyyy-MMMM-dd), both in the default locale.
                JSONArray jsonArray=new JSONArray();
                Date currentTime = Calendar.getInstance().getTime();
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timestampFormat=new SimpleDateFormat("yyyy-MMMM-dd");
                String date = simpleDateFormat.format(currentTime);
                String timestamp = timestampFormat.format(currentTime);
                for (int i=0;i<getLists.size();i++){
                    try {
                        // QTY starts as the literal string "null" from getList, so only rows whose
                        // quantity was set elsewhere are sent. For three products where only the
                        // second has QTY "5", the array holds one object.
                        if (!getLists.get(i).getQTY().equals("null")){
                            JSONObject item=new JSONObject();
                            item.put("Outlet",outletName);
                            item.put("Item",getLists.get(i).getITEMS());
                            item.put("Category",getLists.get(i).getCATEGORY());
                            item.put("Qty",getLists.get(i).getQTY());
                            item.put("Trn",sp_category.getSelectedItem().toString());
                            item.put("timestamp",timestamp);
                            item.put("Promoter",username);
                            item.put("Off_flag","1");
                            item.put("trndate",date);
                            jsonArray.put(item);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The server gets {"products":[...]} serialized to a single string body parameter.
                JSONObject object=new JSONObject();
                try {
                    object.put("products",jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty array means no product had a quantity, so nothing is posted.
                if (jsonArray.length()==0){
                    Toasty.warning(ActivityStock.this,"Please select atleast one product",Toasty.LENGTH_SHORT,true).show();

                }
                else {
                    addStock(userid,object.toString());
                }
            }
        });

        // Each keystroke filters the current stockAdapter, so StockAdapter has to provide
        // getFilter. After a type change the filter acts on the newly created adapter.
        et_search_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                stockAdapter.getFilter().filter(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }


    private void initView() {
        toolbarStock=findViewById(R.id.toolbar_stock);
        rvList=findViewById(R.id.rvList);
        et_search_product=findViewById(R.id.et_search_product);
        tvNodata=findViewById(R.id.tv_nodata);
        btnRetryCommonRecyclerView=findViewById(R.id.btn_retry_common_recyclerView);
        pbPendingInvoiceList=findViewById(R.id.pb_pending_invoice_list);
        btnStock=findViewById(R.id.btnStock);
        pbStocksave=findViewById(R.id.pbStocksave);
        sp_category=findViewById(R.id.sp_category);
    }
    /**
     * Shows the list progress bar, posts the user's name and id to the products endpoint, and
     * returns getLists immediately. Callers bind whatever the list holds now and see new contents
     * only after the reply replaces them and the current adapter is notified.
     */
    public ArrayList<ItemStock> getList() {
        btnVisiblity(false,pbPendingInvoiceList);
        AndroidNetworking.post(Config.getProducts)
                .addBodyParameter("user_name",username)
                .addBodyParameter("user_id",userid)
                .setTag("getproducts")
                .setPriority(Priority.MEDIUM)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Only status "1" replaces the list. getJSONArray runs before
                    // getLists.clear(), so a reply without a products array keeps the previous
                    // rows. Each new row starts with QTY "null" and the flag false.
                    if (response.has("status") && response.getString("status").equals("1")) {
                        JSONArray productsData = response.getJSONArray("products");
                        getLists.clear();

                        for (int i = 0; i < productsData.length(); i++) {
                            final JSONObject productsObject = productsData.getJSONObject(i);
                            final String ITEMS = productsObject.getString("ITEMS");
                            final String Weight = productsObject.getString("Weight");
                            final String SKUNo = productsObject.getString("SKUNo");
                            final String CATEGORY = productsObject.getString("CATEGORY");
                            final String EANNo = productsObject.getString("EANNo");
                            final String MRPSP = productsObject.getString("MRPSP");
                            getLists.add(new ItemStock(ITEMS,Weight,SKUNo,CATEGORY,EANNo,MRPSP,"null",false));
                        }

                        if (stockAdapter != null) {
                            stockAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any other status shows the server's message. A reply with no message
                        // throws and lands in the catch below.
                        String message = response.get("message").toString();
                        Toasty.error(ActivityStock.this, message,Toasty.LENGTH_SHORT,true).show();
                    }

                    btnVisiblity(true, pbPendingInvoiceList);

                } catch (Exception e) {
                    Toasty.error(ActivityStock.this, e.getMessage(),Toasty.LENGTH_SHORT,true).show();
                    btnVisiblity(true, pbPendingInvoiceList);

                }
            }

            @Override
            public void onError(ANError anError) {
                // The library reports a lost connection with the error detail "connectionError",
                // which is shown as a plainer message.
                if (TextUtils.equals(anError.getErrorDetail(), "connectionError"))
                    Toasty.error(ActivityStock.this, "No Internet Connection", Toasty.LENGTH_SHORT, true).show();
                else
                    Toasty.error(ActivityStock.this, anError.getErrorDetail(), Toasty.LENGTH_SHORT, true).show();

                btnVisiblity(true, pbPendingInvoiceList);

            }
        });
        return getLists;
    }

    /**
     * Progress-only variant: true hides the bar and false shows it.
     */
    public void btnVisiblity(boolean isEnabled, ProgressBar progressBar) {
        if (isEnabled) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the serialized products JSON with the user id at high priority. The Stock button is
     * hidden while the request runs so it cannot be tapped again.
     */
    public void addStock(String user_id,String products){
        btnVisiblity(false,pbStocksave,btnStock);
        AndroidNetworking.post(Config.updateProductsStock).addBodyParameter("user_id",user_id)
                .addBodyParameter("products",products).setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Status is only checked when Functions.resultCheck accepts the response. On
                // status "1" the user goes to MainActivity and this screen finishes. Any other
                // status shows the server message and stays here, keeping the entered quantities.
                if (Functions.resultCheck(ActivityStock.this,response)){
                    try {
                        if (response.has("status")&&response.getString("status").equals("1")){
                            Toasty.success(ActivityStock.this,"Data added "+response.getString("message"),Toasty.LENGTH_SHORT,true).show();
                            Intent intent = new Intent(ActivityStock.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            Toasty.error(ActivityStock.this,response.getString("message"),Toasty.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Functions.jsonException(ActivityStock.this,e);
                    }
                }
                // The button and progress bar are restored after every reply, including a
                // successful one after finish().
                btnVisiblity(true,pbStocksave,btnStock);
            }

            @Override
            public void onError(ANError anError) {
                Functions.networkingError(ActivityStock.this,anError);
                btnVisiblity(true,pbStocksave,btnStock);
            }
        });
    }

    /**
     * Static overload that swaps the button and the progress bar. The button goes INVISIBLE, which
     * keeps its space in the layout, while the bar is shown.
     */
    public static void btnVisiblity(boolean isEnabled,ProgressBar progressBar, Button btnStock) {
        if (isEnabled){
            btnStock.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
        else {
            btnStock.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Loads the transaction types for this user and outlet into Trnarray. A failed request
     * (onError) leaves the current list untouched.
     */
    private void getCategory() {

        AndroidNetworking.post(Config.getStockInteriorsType)
                .addBodyParameter("user_name",username)
                .addBodyParameter("user_id",userid)
                .addBodyParameter("user_outlet",outletName)
                .setPriority(Priority.HIGH)
                .build().getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Trnarray is cleared before the status check. A reply with any status other than
                // "1" therefore leaves the spinner empty, and the Stock button then refuses to
                // submit.
                Trnarray.clear();
                try {
                    if (response.has("status") && response.getString("status").equals("1")) {
                        JSONArray data = response.getJSONArray("products");
                        for (int i = 0; i < data.length(); i++) {

                            final JSONObject productsObject = data.getJSONObject(i);
                            String categoryType = productsObject.getString("trn_type");
                            Trnarray.add(categoryType);
                        }
                        // Notifying the adapter lets the spinner show the types. Once a type is
                        // selected, onItemSelected reloads the products.
                        class_array.notifyDataSetChanged();
                    } else {
                        String msg = response.getString("message");
                        Toast.makeText(ActivityStock.this, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                        Functions.jsonException(ActivityStock.this,e);
                }

            }

            @Override
            public void onError(ANError anError) {
                Functions.networkingError(ActivityStock.this,anError);
            }
        });

    }
}
