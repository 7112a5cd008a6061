/*
 * Drives the supervisor's admin screen against the backend's in-memory stores. Each test seeds the
 * attendance, stock or temperature store before opening the screen, because the reports load as
 * soon as they open. Each report is first checked for today's rows only, then again after the from
 * date is moved back, which shows older entries joining. Screens are chained by following the
 * intent each click starts.
 */
package com.dalbetix.neelanalytic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.dalbetix.neelanalytic.Activity.ActivityStockReport;
import com.dalbetix.neelanalytic.Activity.ActivityTempLog;
import com.dalbetix.neelanalytic.Activity.AdminActivity;
import com.dalbetix.neelanalytic.Activity.AttendenceLogAdmin;
import com.dalbetix.neelanalytic.Activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.util.Arrays;

public class AdminTest extends AppTest {
    /**
     * Taken once per test instance; every seeded timestamp and date assertion is built relative to
     * it.
     */
    private final LocalDate today = LocalDate.now();

    /**
     * The supervisor login goes into preferences before the activity is built, so the admin screen
     * is created for that user.
     */
    private static AdminActivity openAdmin() {
        storeSupervisor();
        return Robolectric.buildActivity(AdminActivity.class).setup().get();
    }

    /**
     * Ready means the progress bar is hidden and rvList holds exactly count rows. waitFor gives up
     * after roughly 500 rounds and then fails the test.
     */
    private static void waitForRows(Activity report, int count) throws Exception {
        waitFor(() -> report.findViewById(R.id.pb_pending_invoice_list).getVisibility() == View.GONE
                && column(report, R.id.tv_promoter_name).size() == count);
    }

    @Test
    public void cardsOpenTheReportsAndSignOutShowsLogin() {
        AdminActivity admin = openAdmin();
        // next consumes the intent each click started, so every later next call sees only the
        // intent from its own click.
        admin.findViewById(R.id.cv_attendence).performClick();
        next(admin, AttendenceLogAdmin.class);
        admin.findViewById(R.id.cv_report).performClick();
        next(admin, ActivityStockReport.class);
        admin.findViewById(R.id.cv_temp_log).performClick();
        next(admin, ActivityTempLog.class);
        // The sign-out icon must lead to LoginActivity, as the shared sign-out helper does.
        admin.findViewById(R.id.ivSignOut).performClick();
        next(admin, LoginActivity.class);
    }

    @Test
    public void attendanceLogHasOneRowPerPersonAndDay() throws Exception {
        String yesterday = today.minusDays(1) + ",09:00:00";
        // log_time has the form date,HH:MM:SS with today's date; InOut tells In, Out and Weekly
        // Off entries apart.
        entry(backend.attendance, "Name", "Ravi Kumar", "Outlet", "Andheri Outlet", "InOut", "In", "Time", "9:05 AM", "log_time", today + ",09:05:00");
        entry(backend.attendance, "Name", "Ravi Kumar", "Outlet", "Andheri Outlet", "InOut", "Out", "Time", "6:10 PM", "log_time", today + ",06:10:00");
        entry(backend.attendance, "Name", "Meena Shah", "Outlet", "Dadar Outlet", "InOut", "Weekly Off", "Time", "8:00 AM", "log_time", today + ",08:00:00");
        // Yesterday's entry falls outside the default range, which covers today only.
        entry(backend.attendance, "Name", "Ravi Kumar", "Outlet", "Andheri Outlet", "InOut", "In", "Time", "9:00 AM", "log_time", yesterday);
        AdminActivity admin = openAdmin();
        admin.findViewById(R.id.cv_attendence).performClick();
        AttendenceLogAdmin log = next(admin, AttendenceLogAdmin.class);
        // Four entries give two rows: Ravi's In and Out today merge into one row, Meena's weekly
        // off is another, and yesterday's entry is excluded.
        waitForRows(log, 2);
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Shah"), column(log, R.id.tv_promoter_name));
        assertEquals(Arrays.asList("Andheri Outlet", "Dadar Outlet"), column(log, R.id.tv_outlet_name));
        // Meena's only entry is a weekly off, so her in and out labels keep their prefix with
        // nothing after it.
        assertEquals(Arrays.asList("In Time:- 9:05 AM", "In Time:- "), column(log, R.id.rb_in_time));
        assertEquals(Arrays.asList("Out Time:- 6:10 PM", "Out Time:- "), column(log, R.id.rb_out_time));

        // The picked day is shown as an ISO date in the from field.
        pickDate(log.findViewById(R.id.rb_from_date), today.minusDays(1));
        assertEquals(today.minusDays(1).toString(), text(log, R.id.rb_from_date));
        waitForRows(log, 3);
        // Today's two rows come first and yesterday's row last.
        assertEquals(Arrays.asList(today.toString(), today.toString(), today.minusDays(1).toString()), column(log, R.id.tv_date));
    }

    @Test
    public void stockReportShowsEveryonesRowsWithTheDaysTotal() throws Exception {
        // Different user ids confirm that the admin report is not limited to one promoter.
        stockRow("1", "Ravi Kumar", today, "BASMATI RICE", "Sale", "5");
        stockRow("2", "Meena Shah", today, "BASMATI RICE", "Sale", "3");
        stockRow("2", "Meena Shah", today.minusDays(1), "TOOR DAL", "Sale", "9");
        AdminActivity admin = openAdmin();
        admin.findViewById(R.id.cv_report).performClick();
        ActivityStockReport report = next(admin, ActivityStockReport.class);
        waitForRows(report, 2);
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Shah"), column(report, R.id.tv_promoter_name));
        // Both rows show 8, that is 5 plus 3 from today's two sales; yesterday's 9 is left out.
        assertEquals(Arrays.asList("Total Count:- 8", "Total Count:- 8"), column(report, R.id.rb_count));
        // rb_out_time holds the item name in this report.
        assertEquals(Arrays.asList("BASMATI RICE", "BASMATI RICE"), column(report, R.id.rb_out_time));

        pickDate(report.findViewById(R.id.rb_from_date), today.minusDays(1));
        assertEquals(today.minusDays(1).toString(), text(report, R.id.rb_from_date));
        // Moving the from date back adds yesterday's TOOR DAL after today's rows.
        waitFor(() -> column(report, R.id.rb_out_time).equals(Arrays.asList("BASMATI RICE", "BASMATI RICE", "TOOR DAL")));
        pickDate(report.findViewById(R.id.rb_to_date), today.minusDays(1));
        // With both ends on yesterday only TOOR DAL remains, so each end of the range includes its
        // own day.
        waitFor(() -> column(report, R.id.rb_out_time).equals(Arrays.asList("TOOR DAL")));
    }

    @Test
    public void temperatureReportShowsReadingsWithinTheDates() throws Exception {
        // Temperature entries use the keys Name, Outlet, temp and Date, with the Date written in
        // the same date,time form as log_time.
        entry(backend.temperatures, "Name", "Ravi Kumar", "Outlet", "Andheri Outlet", "temp", "98.4", "Date", today + ",09:10:00");
        // A week old, so it is hidden until the from date reaches back seven days.
        entry(backend.temperatures, "Name", "Meena Shah", "Outlet", "Dadar Outlet", "temp", "99.1", "Date", today.minusDays(7) + ",09:00:00");
        AdminActivity admin = openAdmin();
        admin.findViewById(R.id.cv_temp_log).performClick();
        ActivityTempLog report = next(admin, ActivityTempLog.class);
        waitForRows(report, 1);
        // The reading is shown after a "Temp: " prefix.
        assertEquals(Arrays.asList("Temp: 98.4"), column(report, R.id.rb_temp));
        assertEquals(Arrays.asList("Andheri Outlet"), column(report, R.id.tv_outlet_name));

        // A from date exactly seven days back includes the week-old reading, so the start day is
        // inclusive.
        pickDate(report.findViewById(R.id.rb_from_date), today.minusDays(7));
        assertEquals(today.minusDays(7).toString(), text(report, R.id.rb_from_date));
        waitForRows(report, 2);
        assertEquals(Arrays.asList("Ravi Kumar", "Meena Shah"), column(report, R.id.tv_promoter_name));
    }
}
