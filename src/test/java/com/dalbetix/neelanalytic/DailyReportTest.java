/*
 * Checks the promoter's My Activity screen. It should list only the logged-in user's stock rows
 * for the chosen date and transaction type, with today as the default date and the first type
 * selected. Each later step changes one filter and expects the matching single row.
 */
package com.dalbetix.neelanalytic;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import com.dalbetix.neelanalytic.Activity.MainActivity;
import com.dalbetix.neelanalytic.Activity.MyDailyActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.util.Collections;

public class DailyReportTest extends AppTest {
    @Test
    public void showsOwnRowsOfTheDayAndType() throws Exception {
        LocalDate today = LocalDate.now();
        // Seeds four rows: the user's own Opening Stock and Sale for today, another user's row for
        // today, and the user's own Sale from yesterday.
        stockRow("1", "Ravi Kumar", today, "BASMATI RICE", "Opening Stock", "5");
        stockRow("1", "Ravi Kumar", today, "TOOR DAL", "Sale", "2");
        stockRow("2", "Meena Shah", today, "SUNFLOWER OIL", "Opening Stock", "7");
        stockRow("1", "Ravi Kumar", today.minusDays(1), "ROCK SALT", "Sale", "4");
        MainActivity main = openHome();
        tap(main, "My Activity");
        MyDailyActivity daily = next(main, MyDailyActivity.class);
        assertEquals(today.toString(), text(daily, R.id.selectDate));
        Spinner types = daily.findViewById(R.id.sp_category);
        // The type spinner fills asynchronously, and three types are expected.
        waitFor(() -> types.getCount() == 3);
        // Only BASMATI RICE passes: Meena's row fails on user, TOOR DAL fails on type, and ROCK
        // SALT fails on date.
        waitFor(() -> daily.findViewById(R.id.pb_pending_invoice_list).getVisibility() == View.GONE
                && column(daily, R.id.tvItemName).equals(Collections.singletonList("BASMATI RICE")));
        // tvStockQty shows the category in this screen, and cart_product_quantity_tv shows the
        // quantity.
        assertEquals(Collections.singletonList("Category of BASMATI RICE"), column(daily, R.id.tvStockQty));
        assertEquals(Collections.singletonList("5"), column(daily, R.id.cart_product_quantity_tv));

        // Position 1 selects Sale, so today's Sale row replaces the Opening Stock row.
        types.setSelection(1);
        waitFor(() -> column(daily, R.id.tvItemName).equals(Collections.singletonList("TOOR DAL")));

        // The type stays on Sale while the date moves to yesterday, which leaves only ROCK SALT.
        pickDate(daily.findViewById(R.id.selectDate), today.minusDays(1));
        waitFor(() -> column(daily, R.id.tvItemName).equals(Collections.singletonList("ROCK SALT")));
    }
}
