package com.dalbetix.neelanalytic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetix.neelanalytic.Activity.MainActivity;
import com.dalbetix.neelanalytic.Functions.Config;
import com.dalbetix.neelanalytic.Functions.SharedPreferencesDatabase;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** What every job's test shares: the backend stand-in on loopback and the host's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(BackendServer.PORT);
        // Android installs the manifest's providers; Robolectric leaves it to its caller.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.dalbetix.neelanalytic.com.squareup.picasso");
    }

    @After
    public void stopBackend() {
        if (backend != null) backend.stop();
    }

    /** Stores a login the way LoginActivity does. */
    protected static void storeLogin(String userId, String userName, String password, String name, String outlet, String role) {
        SharedPreferencesDatabase prefs = new SharedPreferencesDatabase(RuntimeEnvironment.getApplication());
        prefs.createDatabase();
        prefs.addData(Config.LOGIN_UID, userId);
        prefs.addData(Config.LOGIN_OUTLET, outlet);
        prefs.addData(Config.LOGIN_NAME, name);
        prefs.addData(Config.LOGIN_ROLE, role);
        prefs.addData(Config.LOGIN_SUCCESS, "success");
        prefs.addData(Config.LOGIN_USERNAME, userName);
        prefs.addData(Config.LOGIN_PASSWORD, password);
    }

    protected static void storePromoter() {
        storeLogin("1", "promoter", "promoter123", "Ravi Kumar", "Andheri Outlet", "Promoter");
    }

    protected static void storeSupervisor() {
        storeLogin("3", "supervisor", "super123", "Anil Desai", "Head Office", "Supervisor");
    }

    /** Runs the main looper until the condition holds: answers arrive on OkHttp's thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not met in time");
    }

    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens MainActivity for the stored promoter, with its six tiles laid out. */
    protected static MainActivity openHome() throws Exception {
        return openHomeScreen().get();
    }

    /** openHome, with the controller that can destroy the screen. */
    protected static ActivityController<MainActivity> openHomeScreen() throws Exception {
        storePromoter();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView tiles = screen.get().findViewById(R.id.rvList);
        waitFor(() -> tiles.getChildCount() == 6);
        return screen;
    }

    /** The text that view id of the activity shows. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** An entry as the backend keeps what the app posts. */
    protected static void entry(List<Map<String, String>> store, String... keysAndValues) {
        Map<String, String> entry = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) entry.put(keysAndValues[i], keysAndValues[i + 1]);
        store.add(entry);
    }

    /** A home tile of MainActivity by its name. */
    protected static View tile(Activity main, String name) {
        RecyclerView tiles = main.findViewById(R.id.rvList);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (((TextView) tile.findViewById(R.id.tv_home_item)).getText().toString().equals(name)) return tile;
        }
        throw new AssertionError("no tile " + name);
    }

    /** Taps a home tile. */
    protected static void tap(Activity main, String name) {
        tile(main, name).findViewById(R.id.ll_home).performClick();
    }

    /** The text of view id in each row that rvList shows. */
    protected static List<String> column(Activity activity, int id) {
        RecyclerView rows = activity.findViewById(R.id.rvList);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            texts.add(((TextView) rows.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** A stock row as the backend keeps what ActivityStock posts. */
    protected void stockRow(String userId, String promoter, LocalDate day, String item, String trn, String qty) {
        Map<String, String> row = new HashMap<>();
        row.put("user_id", userId);
        row.put("Promoter", promoter);
        row.put("Outlet", "Outlet of " + promoter);
        row.put("Item", item);
        row.put("Category", "Category of " + item);
        row.put("Trn", trn);
        row.put("Qty", qty);
        row.put("trndate", day.toString());
        row.put("timestamp", day.toString());
        row.put("Off_flag", "1");
        backend.stock.add(row);
    }

    /** Picks a day in the date picker that the view opens. */
    protected static void pickDate(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that this one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
