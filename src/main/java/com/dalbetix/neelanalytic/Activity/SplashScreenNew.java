/*
 * Splash screen that plays a short animation sequence and then routes the user by saved login
 * state. It colours the status bar, reads the login status and role from shared preferences, and
 * fades the logo in. After a 2000 ms delay it slides the logo up, and when the slide ends the
 * welcome text fades in. When that fade ends it opens the admin screen for a successful
 * "Supervisor" login, the main screen for any other successful login, or the login screen
 * otherwise, then finishes itself.
 */
package com.dalbetix.neelanalytic.Activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.dalbetix.neelanalytic.R;

public class SplashScreenNew extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 200;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    Animation fade_in, slide_up;
    ImageView iv_logo_splash3;
    TextView tv_welcome;
    private boolean anim = false;
    private boolean Profession = false;
    private boolean Categories = false;
    private boolean Current_location = false;
    private boolean Speciality = false;
    private SharedPreferencesDatabase sharedPreferencesDatabase;
    private String loginstatus="";
    private String user_role="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // setStatusBarColor exists from API 21; clearing the translucent-status flag and enabling
        // system-bar backgrounds are needed for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getApplicationContext().getResources().getColor(R.color.colorPrimaryDark));
        }

        /* SharedPref */
        sharedPreferencesDatabase = new SharedPreferencesDatabase(this);
        sharedPreferencesDatabase.createDatabase();

        if (sharedPreferencesDatabase != null) {
            // Read once here and only compared after the animations end, so stored values changed
            // during the splash are not seen.
            loginstatus = sharedPreferencesDatabase.getData(Config.LOGIN_SUCCESS);
            user_role = sharedPreferencesDatabase.getData(Config.LOGIN_ROLE);
        }

        iv_logo_splash3 = findViewById(R.id.iv_logo_splash3);
        tv_welcome = findViewById(R.id.tv_welcome);
        // fade_in is loaded once and used twice, first on the logo and later on the welcome text.
        fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        iv_logo_splash3.startAnimation(fade_in);
        IntentHandler();


    }

    public void IntentHandler(){
        // The no-argument Handler posts to the looper of the thread that creates it, here the main
        // thread, so the runnable can start view animations after the 2000 ms pause.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                iv_logo_splash3.startAnimation(slide_up);
                // Attached right after starting the slide; both run on the main thread, so the
                // listener is in place before the end callback.
                slide_up.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The welcome text is shown only after the logo's slide has ended.
                        tv_welcome.setVisibility(View.VISIBLE);
                        tv_welcome.startAnimation(fade_in);
                        // The navigating listener is attached to fade_in only at this point, so
                        // routing follows the welcome text's fade.
                        fade_in.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                anim = true;
                                // Only the exact stored value "success" counts as logged in; any
                                // other value sends the user to LoginActivity.
                                if(loginstatus.equals("success")){
                                    // Among logged-in users, only the exact role "Supervisor"
                                    // opens AdminActivity; every other role opens MainActivity.
                                    if(user_role.equals("Supervisor")){
                                        Intent intent = new Intent(SplashScreenNew.this, AdminActivity.class);
                                        startActivity(intent);
                                        // finish removes the splash from the back stack, so
                                        // pressing back on the next screen does not return here.
                                        finish();
                                    }else{
                                        Intent intent = new Intent(SplashScreenNew.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }else{
                                    Intent intent = new Intent(SplashScreenNew.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        }, 2000);
    }

}
