/*
 * Shows a username and password form, checks that both fields are filled, and posts them to the
 * login endpoint through AndroidNetworking. While that request runs, btnVisiblity swaps the login
 * button for a progress bar, and swaps them back when a response or error arrives. On a status of
 * "1", the returned user id, outlet, name and role are written to SharedPreferencesDatabase,
 * together with the entered credentials and a success marker. The role then picks the next screen,
 * and this activity finishes. Missing location permissions are requested once, at creation.
 */
package com.dalbetix.neelanalytic.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.android.material.textfield.TextInputLayout;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.Functions;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
    private LinearLayout login;
    private TextView projectName;

    /**
     * Checked in checkPermissions. INTERNET is granted at install time, so in practice only
     * missing location permissions reach the request dialog.
     */
    private String[] permissions = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private ScrollView loginForm;
    private ProgressBar loginProgress;
    private TextInputLayout unameLoginTextInput;
    private EditText etUnameActivityLogin;
    private EditText etPasswordActivityLogin;
    private Button btnLoginActivityLogin;
    private RelativeLayout rlLoginScreen;
    private ProgressBar pbLogin;
    private SharedPreferencesDatabase sharedPreferencesDatabase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // The returned flag is not used, so the form stays usable whether or not the user grants
        // the request.
        checkPermissions();
        // The preference store is set up here, before any click can reach getLogin, which writes
        // to it.
        sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        sharedPreferencesDatabase.createDatabase();

        btnLoginActivityLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = etUnameActivityLogin.getText().toString();
                String password = etPasswordActivityLogin.getText().toString();
                // Username is checked first, so when both fields are blank only the username error
                // shows. TextUtils.isEmpty only tests for null or zero length, so input made only
                // of spaces passes.
                if (TextUtils.isEmpty(username)) {
                    Toasty.error(LoginActivity.this, "Please Enter Username", Toast.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toasty.error(LoginActivity.this, "Please Enter password", Toast.LENGTH_LONG).show();
                } else {
                    getLogin(username,password);
                }

            }
        });
    }

    /**
     * Binds the view fields from activity_login. It must run after setContentView and before the
     * click listener reads the edit texts.
     */
    private void initView() {
        rlLoginScreen = findViewById(R.id.rl_login_screen);
        loginProgress = findViewById(R.id.login_progress);
        loginForm = findViewById(R.id.login_form);
        login = findViewById(R.id.login);
        projectName = findViewById(R.id.project_name);
        unameLoginTextInput = findViewById(R.id.uname_login_text_input);
        etUnameActivityLogin = findViewById(R.id.et_uname_Activity_login);
        etPasswordActivityLogin = findViewById(R.id.et_password_Activity_login);
        btnLoginActivityLogin = findViewById(R.id.btn_login_Activity_login);
        pbLogin = findViewById(R.id.pb_login);
    }

    public void getData() {
        AndroidNetworking.post(Config.login)
                .addBodyParameter("user_name", "")
                .addBodyParameter("Password", "")
                .setPriority(Priority.MEDIUM)
                .setTag("Login")
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray data = response.getJSONArray("driver_details");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject object = data.getJSONObject(i);
                                String fname = object.getString("first_name");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {

                    }
                });
    }

    /*get login info */
    public void getLogin(String username,String password) {
        // The button becomes INVISIBLE, which also stops it taking clicks, so a second tap cannot
        // start another request while this one is pending.
        btnVisiblity(false, pbLogin, btnLoginActivityLogin);
        // Credentials go as form fields user_password and user_name to the endpoint held in
        // Config.login.
        AndroidNetworking.post(Config.login)
                .addBodyParameter("user_password", password)
                .addBodyParameter("user_name", username)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Functions.resultCheck gates all parsing. When it returns false nothing
                        // is stored, and only the button is restored below.
                        if (Functions.resultCheck(LoginActivity.this, response)) {
                            try {
                                // Only a status of exactly "1" counts as success. Any other
                                // status, or none, leaves the user on this screen with no message
                                // from this method.
                                if (response.has("status") && response.getString("status").equals("1")) {

                                    // Each getString throws JSONException if its key is absent.
                                    // That skips the saves and the navigation and goes to
                                    // Functions.jsonException.
                                    String userid=response.getString("user_id");
                                    String user_outlet=response.getString("user_outlet");
                                    String user_name=response.getString("user_name");
                                    String user_role=response.getString("user_role");
                                    Toasty.success(LoginActivity.this,"Login SuccessFully",Toast.LENGTH_SHORT).show();
                                    // These entries are read back by MainActivity, which shows
                                    // LOGIN_NAME and LOGIN_OUTLET and sends LOGIN_USERNAME and
                                    // LOGIN_PASSWORD to the login-check endpoint.
                                    sharedPreferencesDatabase.addData(Config.LOGIN_UID,userid);
                                    sharedPreferencesDatabase.addData(Config.LOGIN_OUTLET,user_outlet);
                                    sharedPreferencesDatabase.addData(Config.LOGIN_NAME,user_name);
                                    sharedPreferencesDatabase.addData(Config.LOGIN_ROLE,user_role);
                                    sharedPreferencesDatabase.addData(Config.LOGIN_SUCCESS,"success");
                                    sharedPreferencesDatabase.addData(Config.LOGIN_USERNAME,username);
                                    sharedPreferencesDatabase.addData(Config.LOGIN_PASSWORD,password);

                                    // The role match is exact and case-sensitive, so "supervisor"
                                    // in lower case goes to MainActivity.
                                    if (user_role.equals("Supervisor")){
                                        Intent intent = new Intent(LoginActivity.this, AdminActivity.class);
                                        startActivity(intent);
                                        // finish() removes the login screen from the back stack,
                                        // so Back from the next screen does not return here.
                                        finish();
                                    }else {
                                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }



                                }
                            } catch (JSONException e) {
                                Functions.jsonException(LoginActivity.this, e);
                            }
                        }
                        // Runs on every response that reaches onResponse, success or not, so the
                        // button comes back even when the status check fails.
                        btnVisiblity(true, pbLogin, btnLoginActivityLogin);
                    }

                    @Override
                    public void onError(ANError anError) {
                        // Error reporting is left to Functions.networkingError; the button is then
                        // restored so the user can retry.
                        Functions.networkingError(LoginActivity.this, anError);
                        btnVisiblity(true, pbLogin, btnLoginActivityLogin);
                    }
                });
    }

    /**
     * Static, so any screen can pass in its own views. With true, the button shows and the
     * progress bar is removed from layout (GONE). With false, the button goes INVISIBLE, keeping
     * its space so the layout does not shift, and the progress bar shows.
     */
    public static void btnVisiblity(boolean isEnabled, ProgressBar progressBar, Button button) {
        if (isEnabled) {
            button.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Collects each listed permission not yet granted and asks for all of them in one system
     * dialog with request code 100. It returns true only when nothing was missing; for example,
     * with fine location granted and coarse denied, only the coarse entry is requested and it
     * returns false.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 100);
            return false;
        }
        return true;
    }
}
