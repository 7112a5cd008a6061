/*
 * Home screen reached after login by users whose role is not Supervisor. It shows the current
 * date, the saved name and outlet, and a list of six actions whose taps come back through the
 * CallForAttendence method getValue. At start it reads the saved login from
 * SharedPreferencesDatabase and re-posts it to the login-check endpoint. That call fills the in
 * and out times and sets instatus and outstatus. It also starts fused location updates that keep
 * the location field current. getValue sends In, Out, Weekly Off and Leave to Addattendence with
 * that location, opens a dialog for temperature, and starts MyDailyActivity for My Activity. A
 * successful In or Out reruns the login check, refreshing the shown times and the flags that block
 * repeat submissions.
 */
package com.dalbetix.neelanalytic.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.dalbetix.neelanalytic.Adapter.HomeAdapter;
import com.dalbetix.neelanalytic.Functions.CallForAttendence;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.Functions;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.Items.ItemHome;
import com.dalbetix.neelanalytic.R;

import es.dmoral.toasty.Toasty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements CallForAttendence {

    private Toolbar toolbarHome;
    private RecyclerView rvList;
    private TextView tvNodata;
    private Button btnRetryCommonRecyclerView;
    private HomeAdapter homeAdapter;
    private Button btnStock;

    private WebView webViewAttendence;
    private TextView tvDate;
    private SharedPreferencesDatabase sharedPreferencesDatabase;
    private LinearLayout llmainVIew;

    private ImageView ivSignOut;
    private ProgressBar pbmain;
    /**
     * Latest fix from the location callback. It stays null until the first update arrives, and
     * while it is null attendance taps send nothing and show nothing.
     */
    private Location location;
    private TextView tvInTime;
    private TextView tvOutTime;
    /**
     * username and useroutlet are filled from the preference store in onCreate and sent as Name
     * and Outlet with every attendance and temperature post.
     */
    private String username = "";
    private String userid = "";
    private String useroutlet = "";
    /**
     * Set true by getLoginCheck when the server log holds an In or an Out entry. Nothing here
     * resets them to false, so once one is set the matching tap only warns.
     */
    private boolean instatus = false;
    private boolean outstatus = false;
    private Button btn_uname;
    private Double longi, lati;
    private LocationRequest mLocationRequest;
    private LocationCallback locationCallback;
    private String usernamelogin = "";
    private String userpassword = "";

    /**
     * Both intervals are 5000 ms, so updates are asked for every five seconds and no faster.
     */
    private static final long UPDATE_INTERVAL = 5000;
    private static final long FASTEST_INTERVAL = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView also starts location updates, so they begin before any stored login data is
        // read.
        initView();

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Formats as year-month-day, a comma, then 24-hour time with seconds, in the device's
        // default time zone; getValue uses the same pattern for log times.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
        String formattedDate = df.format(c);
        tvDate.setText(formattedDate);

        sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        sharedPreferencesDatabase.createDatabase();
        // btn_uname is bound here rather than in initView, and only after the preference store
        // exists.
        btn_uname = findViewById(R.id.btn_uname);

        // sharedPreferencesDatabase was assigned just above, so this branch always runs.
        if (sharedPreferencesDatabase != null) {
            username = sharedPreferencesDatabase.getData(Config.LOGIN_NAME);
            userid = sharedPreferencesDatabase.getData(Config.LOGIN_UID);
            useroutlet = sharedPreferencesDatabase.getData(Config.LOGIN_OUTLET);
            usernamelogin = sharedPreferencesDatabase.getData(Config.LOGIN_USERNAME);
            userpassword = sharedPreferencesDatabase.getData(Config.LOGIN_PASSWORD);
            // Name and outlet are shown on two lines of the button.
            btn_uname.setText(username + "\n" + useroutlet);

            // Fetches the user's attendance log so the in and out times and status flags get set.
            // Until it returns, both flags are false and In or Out taps are not blocked.
            getLoginCheck(usernamelogin, userpassword);
        }


        llmainVIew = findViewById(R.id.llmainVIew);
        ivSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Functions.exitApp(MainActivity.this, sharedPreferencesDatabase);

            }
        });
        Functions.setToolBar(this, toolbarHome, "Home", false);
        homeAdapter = new HomeAdapter(this, getList());
        // The adapter is built from getList, so the tile order on screen is the order in that
        // method.
        Functions.setDatatoRecyclerViewa(rvList, homeAdapter, this, false);
        btnStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stock is a separate screen pushed on top, so Back returns here.
                Intent intent = new Intent(MainActivity.this, ActivityStock.class);
                startActivity(intent);
            }
        });

    }

    /**
     * startLocationUpdates runs here, after setContentView. Its callback only writes the location
     * field, so it does not depend on the views bound after it.
     */
    private void initView() {
        toolbarHome = findViewById(R.id.toolbar_home);
        rvList = findViewById(R.id.rvList);
        tvNodata = findViewById(R.id.tv_nodata);
        tvDate = findViewById(R.id.tvDate);
        ivSignOut = findViewById(R.id.ivSignOut);
        btnRetryCommonRecyclerView = findViewById(R.id.btn_retry_common_recyclerView);
        btnStock = findViewById(R.id.btnStock);
        pbmain = findViewById(R.id.pbmain);
        startLocationUpdates();
        tvInTime = findViewById(R.id.tvInTime);
        tvOutTime = findViewById(R.id.tvOutTime);


    }


    /**
     * Six fixed tiles in display order, each with an empty second value and an icon. Their titles
     * differ from the lower-case type keys "in" and "out" that getValue compares for attendance.
     */
    public ArrayList<ItemHome> getList() {
        ArrayList<ItemHome> items = new ArrayList<>();
        items.add(new ItemHome("In-Time", "", R.drawable.check_in));
        items.add(new ItemHome("Out-Time", "", R.drawable.check_out));
        items.add(new ItemHome("Weekly Off", "", R.drawable.wall_calendar));
        items.add(new ItemHome("Leave", "", R.drawable.event));
        items.add(new ItemHome("Temprature", "", R.drawable.thermometer));
        items.add(new ItemHome("My Activity", "", R.drawable.newspaper));

        return items;
    }


    /**
     * Stamps each call with the current time, then branches on type. For in and out, the
     * already-submitted flag is checked before the location, so a repeat tap warns even without a
     * fix. Weekly Off and Leave are gated only on location. Temperature and My Activity need no
     * location, and an unknown type does nothing.
     */
    @Override
    public void getValue(String value, String type, TextView textView) {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd,HH:mm:ss");
        String formattedDate = df.format(c);

        if (type.equals("in")) {
            if (instatus) {
                Toasty.warning(this, "You Have Already Submitted Attendence", Toast.LENGTH_SHORT, true).show();
            } else if (location != null) {

                // Coordinates are sent as decimal strings made by concatenating the doubles. value
                // is passed through as the Time field.
                Addattendence(value, "" + location.getLatitude(), "" + location.getLongitude(), "In", formattedDate);

            }

        } else if (type.equals("out")) {
            if (outstatus) {
                Toasty.warning(this, "You Have Already Submitted Attendence", Toast.LENGTH_SHORT, true).show();
            } else if (location != null) {
                Addattendence(value, "" + location.getLatitude(), "" + location.getLongitude(), "Out", formattedDate);

            }


        } else if (type.equals("Weekly Off")) {
            if (location != null) {
                Addattendence(value, "" + location.getLatitude(), "" + location.getLongitude(), "Weekly Off", formattedDate);
            }
        } else if (type.equals("Leave")) {
            if (location != null) {
                Addattendence(value, "" + location.getLatitude(), "" + location.getLongitude(), "Leave", formattedDate);
            }
        } else if (type.equals("Temprature")) {
            // textView is the tile's view that TemLog fills once the server accepts the reading.
            DialogTemp(this, formattedDate,textView);
        } else if (type.equals("My Activity")) {
            startActivity(new Intent(this, MyDailyActivity.class));
        }

    }

    /**
     * Asks for high-accuracy fixes every 5000 ms. The task returned by the settings check is not
     * listened to here, so its result does not affect what follows.
     */
    protected void startLocationUpdates() {

        // Create the location request to start receiving updates
        mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FASTEST_INTERVAL);

        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();


        // Check whether location settings are satisfied
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        settingsClient.checkLocationSettings(locationSettingsRequest);


        // Returns without registering unless fine or coarse location is granted. In that case
        // location and locationCallback both stay null; onDestroy allows for the null callback.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The callback is kept in locationCallback so onDestroy can unregister it.
        // Looper.myLooper() is the main looper because this runs from onCreate, so location is
        // written on the same thread getValue reads it on.
        LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(mLocationRequest, locationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        location = locationResult.getLastLocation();

                    }
                },
                Looper.myLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when updates were never started.
        if (locationCallback != null) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(locationCallback);
        }
    }

    /**
     * Posts one attendance record. inorout is both the InOut field and the key for the success
     * message. Only In and Out trigger getLoginCheck, which is what sets the status flags; Weekly
     * Off and Leave just show a toast and can be sent again.
     */
    public void Addattendence(String time, String lat, String longi, String inorout, String logTime) {
        AndroidNetworking.post(Config.attendanceLog)
                .addBodyParameter("Time", time)
                .addBodyParameter("Name", username)
                .addBodyParameter("Outlet", useroutlet)
                .addBodyParameter("InOut", inorout)
                .addBodyParameter("log_time", logTime)
                .addBodyParameter("Longitude", longi)
                .addBodyParameter("Latitude", lat)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Functions.resultCheck(MainActivity.this, response)) {
                            try {
                                // Without status "1" the request ends quietly, with no toast and
                                // no refresh.
                                if (response.has("status") && response.getString("status").equals("1")) {

                                    if (inorout.equals("In")) {

                                        getLoginCheck(usernamelogin, userpassword);

                                        Toasty.success(MainActivity.this, "In Successfully", Toast.LENGTH_SHORT).show();
                                    } else if (inorout.equals("Out")) {
                                        getLoginCheck(usernamelogin, userpassword);
                                        Toasty.success(MainActivity.this, "Out Successfully", Toast.LENGTH_SHORT).show();
                                    } else if (inorout.equals("Weekly Off")) {
                                        Toasty.success(MainActivity.this, "Weekly Off Added Successfully", Toast.LENGTH_SHORT).show();
                                    } else if (inorout.equals("Leave")) {
                                        Toasty.success(MainActivity.this, "Leave Apply Successfully", Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } catch (JSONException e) {
                                Functions.jsonException(MainActivity.this, e);


                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Functions.networkingError(MainActivity.this, anError);
                    }
                });
    }

    /**
     * Posts a temperature reading with the dialog's timestamp. On status "1" it saves the value
     * under the plain key "temp" and writes it into the tile's text view.
     */
    public void TemLog(String logTime,String temp,TextView textView) {
        AndroidNetworking.post(Config.temperatureLog)
                .addBodyParameter("Date", logTime)
                .addBodyParameter("Name", username)
                .addBodyParameter("Outlet", useroutlet)
                .addBodyParameter("temp", temp)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Functions.resultCheck(MainActivity.this, response)) {
                            try {
                                if (response.has("status") && response.getString("status").equals("1")) {
                                    // Saved before the label is updated, so the stored value
                                    // matches what the server accepted.
                                    sharedPreferencesDatabase.addData("temp",temp);
                                    textView.setText(temp);
                                    Toasty.success(MainActivity.this, "Temprature Added Successfully", Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                Functions.jsonException(MainActivity.this, e);


                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Functions.networkingError(MainActivity.this, anError);
                    }
                });
    }

    /**
     * Posts the saved credentials to Config.loginCheck. On status "1" it walks user_log, and each
     * entry updates the in or out label and flag. With several In entries, the last one's Time
     * stays on screen. Entries with other InOut values are ignored, and labels are only ever set,
     * never cleared.
     */
    public void getLoginCheck(String username, String password) {

        AndroidNetworking.post(Config.loginCheck)
                .addBodyParameter("user_password", password)
                .addBodyParameter("user_name", username)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (Functions.resultCheck(MainActivity.this, response)) {
                            try {
                                if (response.has("status") && response.getString("status").equals("1")) {
                                    // Throws JSONException if user_log is absent even when status
                                    // is "1", which goes to Functions.jsonException.
                                    JSONArray data= response.getJSONArray("user_log");
                                    for (int i=0;i<data.length();i++){
                                        JSONObject object=data.getJSONObject(i);
                                        String InOut=object.getString("InOut");
                                        if (InOut.equals("In")){
                                            String intime=object.getString("Time");
                                            tvInTime.setText(intime);
                                            instatus=true;
                                        }else if (InOut.equals("Out")){
                                            String outtime=object.getString("Time");
                                            tvOutTime.setText(outtime);
                                            outstatus=true;
                                        }


                                    }

                                }
                            } catch (JSONException e) {
                                Functions.jsonException(MainActivity.this, e);
                            }
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Functions.networkingError(MainActivity.this, anError);
                    }
                });
    }

    /**
     * Builds a cancelable dialog from dialog_temp. The add button checks for non-empty input,
     * makes the tile's text view visible and posts through TemLog; the dialog stays open after
     * submitting.
     */
    public void DialogTemp(Context mContext, String intime,TextView textView) {

        LayoutInflater inflater = LayoutInflater.from(mContext);

        View view = inflater.inflate(R.layout.dialog_temp, null);

        AlertDialog.Builder backBuilder = new AlertDialog.Builder(mContext);

        ImageButton btnClose = view.findViewById(R.id.bt_close);

        final Toolbar toolbar = view.findViewById(R.id.toolbar_invite);

        final ImageButton closeIcon = view.findViewById(R.id.bt_close);

        EditText etTemp = view.findViewById(R.id.etTemp);

        Button btnAddtemp = view.findViewById(R.id.btnAddtemp);

        btnAddtemp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp=etTemp.getText().toString();
                if (TextUtils.isEmpty(temp)) {
                    Toast.makeText(mContext, "Please enter temp name", Toast.LENGTH_SHORT).show();
                } else {
                    // The text view is shown before the request returns, so it becomes visible
                    // even if the post fails.
                    textView.setVisibility(View.VISIBLE);
                    TemLog(intime,temp,textView);
                }
            }
        });

        backBuilder.setView(view);
        final AlertDialog dialog = backBuilder.create();
        // Tapping outside or pressing Back also dismisses it.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
        // The close listener is attached after create() because it needs the dialog reference.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



}
