/*
 * Admin home screen with three cards and a sign-out icon. The cards open the attendance log, the
 * stock report and the temperature log screens. The sign-out icon hands the preferences store to
 * Functions.exitApp.
 */
package com.dalbetix.neelanalytic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.dalbetix.neelanalytic.Functions.Functions;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.R;

public class AdminActivity extends AppCompatActivity {
    private Toolbar toolbarHome;
    private CardView cvAttendence, cvReport, cvTempLog;
    private ImageView ivSignOut;
    private SharedPreferencesDatabase sharedPreferencesDatabase;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        initView();
        // createDatabase runs before the sign-out listener is attached, so the store passed to
        // exitApp is already opened.
        sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        sharedPreferencesDatabase.createDatabase();
        // Sets the toolbar title to Welcome. The last flag is false here, while the list screens
        // pass true.
        Functions.setToolBar(AdminActivity.this,toolbarHome,"Welcome",false);
        cvAttendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AdminActivity.this,AttendenceLogAdmin.class);
                startActivity(intent);
            }
        });
        ivSignOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preferences store is passed along so that exitApp can work on the stored
                // login data.
                Functions.exitApp(AdminActivity.this, sharedPreferencesDatabase);
            }
        });
        cvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AdminActivity.this,ActivityStockReport.class);
                startActivity(intent);
            }
        });
        cvTempLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(AdminActivity.this,ActivityTempLog.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Binds the cards, the toolbar and the sign-out icon. onCreate calls it before attaching any
     * listener, because the listeners need these fields to be set.
     */
    private void initView() {
        cvAttendence=findViewById(R.id.cv_attendence);
        cvReport=findViewById(R.id.cv_report);
        cvTempLog=findViewById(R.id.cv_temp_log);
        toolbarHome=findViewById(R.id.toolbar_home);
        ivSignOut=findViewById(R.id.ivSignOut);
    }
}
