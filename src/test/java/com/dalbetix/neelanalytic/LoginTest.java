/*
 * Tests LoginActivity and RegisterActivity under Robolectric, with the login requests going to the
 * inherited backend server. The login helper builds the activity, discards the first started
 * intent, fills both fields and clicks the button. Because a server answer arrives asynchronously,
 * each test waits on a visible sign before it checks the next screen, the latest toast and the
 * values read back through SharedPreferencesDatabase. A successful login is expected to store
 * every Config login key and to route by role. A refused login is expected to start nothing and
 * leave the success key empty.
 */
package com.dalbetix.neelanalytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.dalbetix.neelanalytic.Activity.AdminActivity;
import com.dalbetix.neelanalytic.Activity.LoginActivity;
import com.dalbetix.neelanalytic.Activity.MainActivity;
import com.dalbetix.neelanalytic.Activity.RegisterActivity;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    private LoginActivity login(String userName, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // If this intent were not consumed here, the later getNextStartedActivity calls in next or
        // in assertNull would find it instead of the screen opened after login.
        shadowOf(activity).getNextStartedActivity(); // the permission request
        ((EditText) activity.findViewById(R.id.et_uname_Activity_login)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_password_Activity_login)).setText(password);
        // Empty fields are refused during this click itself, which is why emptyFieldsAreRefused
        // reads the toast without waiting; the server check finishes later.
        activity.findViewById(R.id.btn_login_Activity_login).performClick();
        return activity;
    }

    /**
     * Opens a new SharedPreferencesDatabase on the test application each time, so it sees what the
     * activity wrote; a key that was never written is expected to come back as an empty string,
     * not null, as the wrong-password test shows.
     */
    private static String stored(String key) {
        SharedPreferencesDatabase prefs = new SharedPreferencesDatabase(RuntimeEnvironment.getApplication());
        prefs.createDatabase();
        return prefs.getData(key);
    }

    @Test
    public void promoterLogsInAndIsRemembered() throws Exception {
        LoginActivity activity = login("promoter", "promoter123");
        // The activity finishes only after the asynchronous login has been handled, so waiting for
        // that orders the checks of the next screen and the stored values after the answer.
        waitFor(activity::isFinishing);
        next(activity, MainActivity.class);
        assertEquals("success", stored(Config.LOGIN_SUCCESS));
        assertEquals("1", stored(Config.LOGIN_UID));
        assertEquals("Ravi Kumar", stored(Config.LOGIN_NAME));
        assertEquals("Andheri Outlet", stored(Config.LOGIN_OUTLET));
        assertEquals("Promoter", stored(Config.LOGIN_ROLE));
        assertEquals("promoter", stored(Config.LOGIN_USERNAME));
        assertEquals("promoter123", stored(Config.LOGIN_PASSWORD));
    }

    @Test
    public void supervisorGoesToAdmin() throws Exception {
        // Same flow as the promoter test, but this account is expected to land on AdminActivity
        // instead of MainActivity.
        LoginActivity activity = login("supervisor", "super123");
        waitFor(activity::isFinishing);
        next(activity, AdminActivity.class);
    }

    @Test
    public void emptyFieldsAreRefused() {
        // The username is checked first: with it empty, the password's content does not matter;
        // the second call shows the password check runs once a username is present.
        login("", "x");
        assertEquals("Please Enter Username", ShadowToast.getTextOfLatestToast());
        login("promoter", "");
        assertEquals("Please Enter password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = login("promoter", "wrong");
        // The login button becoming visible again is taken as the sign that the refused request
        // has been handled.
        waitFor(() -> activity.findViewById(R.id.btn_login_Activity_login).getVisibility() == View.VISIBLE);
        // The toast carries the failure message the backend put in its answer, not a text of the
        // app's own.
        assertEquals("Invalid user name or password", ShadowToast.getTextOfLatestToast());
        // Nothing is started beyond the permission request consumed in login.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", stored(Config.LOGIN_SUCCESS));
    }

    @Test
    public void unreachableBackendSaysNoInternet() throws Exception {
        // With nothing listening on the port, the request cannot connect, and the app is expected
        // to report this as no internet; the field is cleared once the server is stopped.
        backend.stop();
        backend = null;
        LoginActivity activity = login("promoter", "promoter123");
        waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // The login progress bar must be hidden again after a connection failure.
        assertEquals(View.GONE, activity.findViewById(R.id.pb_login).getVisibility());
    }

    @Test
    public void registerShowsOneFieldAtATime() {
        // Each FAB click either refuses the empty visible field or hides it and shows the next
        // one. Trace at i = 0: an empty first name gives its refusal and last name stays GONE;
        // after filling it, the click hides first name and shows last name.
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View fab = activity.findViewById(R.id.fabClick);
        // fields has one more entry than refusals because the last field, the user name, is
        // checked after the loop with its own message; fields[i + 1] reaches index 4 at i = 3 and
        // stays in range.
        int[] fields = {R.id.et_ufirst_name, R.id.et_ulast_name, R.id.et_emailid, R.id.et_password, R.id.et_user_name};
        String[] refusals = {"Please Enter First Name", "Please Enter Last Name", "Please Enter Email Id", "Please Enter Password"};
        for (int i = 0; i < refusals.length; i++) {
            fab.performClick();
            assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
            // The next field must stay hidden while the current one is refused.
            assertEquals(View.GONE, activity.findViewById(fields[i + 1]).getVisibility());
            ((EditText) activity.findViewById(fields[i])).setText("value");
            fab.performClick();
            assertEquals(View.GONE, activity.findViewById(fields[i]).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(fields[i + 1]).getVisibility());
        }
        // After four steps only the user-name field is showing and it is still empty, so this
        // click gets the fifth refusal.
        fab.performClick();
        assertEquals("Please Enter User Name", ShadowToast.getTextOfLatestToast());
    }
}
