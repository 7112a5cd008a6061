/*
 * Exercises the promoter's home screen against the backend's in-memory stores. It checks the
 * header and tiles, the attendance tiles posting with a location from a mocked fused location
 * client, and the temperature dialog's check, post and stored value. It also checks the screens
 * that tiles and buttons open, sign-out sending the next start to login, and closing the leave
 * dialog. Each test stores the promoter login through openHome before the screen is built.
 */
package com.dalbetix.neelanalytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetix.neelanalytic.Activity.ActivityStock;
import com.dalbetix.neelanalytic.Activity.LoginActivity;
import com.dalbetix.neelanalytic.Activity.MainActivity;
import com.dalbetix.neelanalytic.Activity.MyDailyActivity;
import com.dalbetix.neelanalytic.Activity.SplashScreenNew;
import com.dalbetix.neelanalytic.Adapter.HomeAdapter;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import org.junit.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.DateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.Map;
import java.util.TimeZone;

public class HomeTest extends AppTest {
    @Test
    public void showsTheUserTodaysTimesAndTheTiles() throws Exception {
        // The stored Time text is shown exactly as stored. A log_time of today makes it count as
        // today's in time.
        entry(backend.attendance, "Time", "9:05:00 AM", "Name", "Ravi Kumar", "InOut", "In", "log_time", LocalDate.now() + ",09:05:00");
        MainActivity main = openHome();
        assertEquals("Ravi Kumar\nAndheri Outlet", text(main, R.id.btn_uname));
        // The in time arrives after the backend answers, so the test waits for it.
        waitFor(() -> text(main, R.id.tvInTime).equals("9:05:00 AM"));
        // There is no Out entry, so the out time stays empty.
        assertEquals("", text(main, R.id.tvOutTime));
        assertTrue(text(main, R.id.tvDate).startsWith(LocalDate.now().toString()));
        // Picasso decodes each tile's image on its own threads.
        ImageView image = tile(main, "Temprature").findViewById(R.id.iv_home_item);
        // Up to 300 rounds, each advancing the main looper by 10 ms and sleeping 5 ms of real time
        // for Picasso's threads.
        for (int i = 0; i < 300 && image.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void attendanceTilesPostWithTheLocation() throws Exception {
        // With location permission granted, the screen registers for location updates, which the
        // verify below relies on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // A zone where it is now two in the afternoon.
        TimeZone zone = TimeZone.getDefault();
        // The offset is 14 minus the current UTC hour, which puts local time in the 14:00 hour;
        // for example, at 05:xx UTC the offset is +9. Every UTC hour gives an offset from +14 to
        // -9, inside the allowed range.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(14 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
        FusedLocationProviderClient client = mock(FusedLocationProviderClient.class);
        // RETURNS_MOCKS makes every other static LocationServices call return a mock instead of
        // null; only the client getter is set to this test's mock.
        try (MockedStatic<LocationServices> services = mockStatic(LocationServices.class, RETURNS_MOCKS)) {
            services.when(() -> LocationServices.getFusedLocationProviderClient(any(Activity.class))).thenReturn(client);
            ActivityController<MainActivity> screen = openHomeScreen();
            MainActivity main = screen.get();
            ArgumentCaptor<LocationCallback> callback = ArgumentCaptor.forClass(LocationCallback.class);
            // Captures the callback that the screen registered, so the test can deliver a location
            // to it.
            verify(client).requestLocationUpdates(any(LocationRequest.class), callback.capture(), any(Looper.class));
            Location location = new Location("gps");
            location.setLatitude(19.1197);
            location.setLongitude(72.8468);
            // Delivers one fix, as a GPS result would, before any attendance tile is tapped.
            callback.getValue().onLocationResult(LocationResult.create(Collections.singletonList(location)));

            // The tap comes more than a second after the tiles were bound.
            Thread.sleep(1100);
            // Truncated to the whole second because the posted Time is parsed back with second
            // precision; for example, 12345 ms becomes 12000.
            long tapped = System.currentTimeMillis() / 1000 * 1000;
            tap(main, "In-Time");
            waitFor(() -> !text(main, R.id.tvInTime).isEmpty());
            assertEquals("In Successfully", ShadowToast.getTextOfLatestToast());
            // The first stored entry is the In post, with the location from the delivered fix.
            Map<String, String> in = backend.attendance.get(0);
            assertEquals("In", in.get("InOut"));
            assertEquals("Ravi Kumar", in.get("Name"));
            assertEquals("Andheri Outlet", in.get("Outlet"));
            assertEquals("19.1197", in.get("Latitude"));
            assertEquals("72.8468", in.get("Longitude"));
            assertEquals(in.get("Time"), text(main, R.id.tvInTime));
            // The posted Time parses with the default date-time format, and it is no earlier than
            // the second in which the tile was tapped.
            assertTrue(DateFormat.getDateTimeInstance().parse(in.get("Time")).getTime() >= tapped);
            // Characters 11 to 13 of log_time are the hour. Seeing at least 13 shows a 24-hour
            // clock in the shifted zone, since a 12-hour form would give 02; the message on
            // failure is the value itself.
            assertTrue(in.get("log_time"), Integer.parseInt(in.get("log_time").substring(11, 13)) >= 13);

            tap(main, "In-Time");
            // A second In tap is refused on the device with a toast; the final count of four
            // confirms that nothing was posted.
            assertEquals("You Have Already Submitted Attendence", ShadowToast.getTextOfLatestToast());
            tap(main, "Out-Time");
            waitFor(() -> !text(main, R.id.tvOutTime).isEmpty());
            tap(main, "Weekly Off");
            waitFor(() -> "Weekly Off Added Successfully".equals(ShadowToast.getTextOfLatestToast()));
            tap(main, "Leave");
            waitFor(() -> "Leave Apply Successfully".equals(ShadowToast.getTextOfLatestToast()));
            // Four posts in tap order: In, Out, Weekly Off and Leave.
            assertEquals(4, backend.attendance.size());
            assertEquals("Out", backend.attendance.get(1).get("InOut"));
            assertEquals("Weekly Off", backend.attendance.get(2).get("InOut"));
            assertEquals("Leave", backend.attendance.get(3).get("InOut"));

            screen.destroy();
            // Destroying the screen must unregister the same callback that was registered.
            verify(client).removeLocationUpdates(callback.getValue());
        } finally {
            // Restores the default zone so that later tests run in the real zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void temperatureIsLoggedAndShownOnItsTile() throws Exception {
        MainActivity main = openHome();
        tap(main, "Temprature");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnAddtemp).performClick();
        // An empty field is refused with a toast, and nothing reaches the temperature store.
        assertEquals("Please enter temp name", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.temperatures.isEmpty());
        ((EditText) dialog.findViewById(R.id.etTemp)).setText("98.4");
        dialog.findViewById(R.id.btnAddtemp).performClick();
        TextView shown = tile(main, "Temprature").findViewById(R.id.tv_temp);
        // The tile shows the reading only after the post is answered.
        waitFor(() -> shown.getText().toString().equals("98.4"));
        assertEquals("98.4", backend.temperatures.get(0).get("temp"));
        assertEquals("Ravi Kumar", backend.temperatures.get(0).get("Name"));
        dialog.findViewById(R.id.bt_close).performClick();
        assertFalse(dialog.isShowing());
        // A new screen shows the stored reading on the tile.
        MainActivity again = openHome();
        assertEquals("98.4", ((TextView) tile(again, "Temprature").findViewById(R.id.tv_temp)).getText().toString());
    }

    @Test
    public void myActivityTileAndStockButtonOpenTheirScreens() throws Exception {
        MainActivity main = openHome();
        tap(main, "My Activity");
        next(main, MyDailyActivity.class);
        // The stock button opens ActivityStock directly, not through a tile.
        main.findViewById(R.id.btnStock).performClick();
        next(main, ActivityStock.class);
    }

    @Test
    public void signOutShowsLoginOnTheNextStart() throws Exception {
        MainActivity main = openHome();
        main.findViewById(R.id.ivSignOut).performClick();
        // Sign-out finishes the home screen as well as starting login.
        assertTrue(main.isFinishing());
        next(main, LoginActivity.class);
        SplashScreenNew splash = Robolectric.buildActivity(SplashScreenNew.class).setup().get();
        // Five seconds of clock pass the splash delay, and with the login status cleared the
        // splash routes to LoginActivity.
        advance(5000);
        next(splash, LoginActivity.class);
    }

    @Test
    public void addLeaveDialogClosesOnItsIcon() throws Exception {
        MainActivity main = openHome();
        HomeAdapter adapter = (HomeAdapter) ((RecyclerView) main.findViewById(R.id.rvList)).getAdapter();
        // Calling the adapter opens the leave dialog without tapping a tile.
        adapter.addDialogAddLeave();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ic_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
