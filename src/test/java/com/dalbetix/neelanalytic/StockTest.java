/*
 * Exercises ActivityStock, opened from the home screen's btnStock button, against the backend
 * server: loading transaction types and products, searching, counting with plus and minus, and
 * posting the counts. openStock waits until the type spinner reaches the expected count and the
 * product list has loaded its four rows. row then finds a product's item view by its position
 * among the visible names. Tests read the posted rows back from backend.stock to check each field
 * the app sent, and also check the two refusals that keep anything from being saved.
 */
package com.dalbetix.neelanalytic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbetix.neelanalytic.Activity.ActivityStock;
import com.dalbetix.neelanalytic.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

public class StockTest extends AppTest {
    private ActivityStock openStock(int typeCount) throws Exception {
        MainActivity main = openHome();
        main.findViewById(R.id.btnStock).performClick();
        ActivityStock stock = next(main, ActivityStock.class);
        Spinner types = stock.findViewById(R.id.sp_category);
        // typeCount is the number of transaction types the backend serves;
        // withoutTransactionTypesNothingIsSaved clears them first and passes 0.
        waitFor(() -> types.getCount() == typeCount);
        // Both conditions are needed: the list must have stopped loading and must also show the
        // four expected products.
        waitFor(() -> stock.findViewById(R.id.pb_pending_invoice_list).getVisibility() == View.GONE
                && column(stock, R.id.tvItemName).size() == 4);
        return stock;
    }

    private static View row(ActivityStock stock, String item) {
        // This relies on the order of the tvItemName column matching the RecyclerView's child
        // order; for a name not shown, indexOf gives -1 and getChildAt returns null.
        int index = column(stock, R.id.tvItemName).indexOf(item);
        return ((RecyclerView) stock.findViewById(R.id.rvList)).getChildAt(index);
    }

    @Test
    public void countedRowsAreSavedAndHomeOpens() throws Exception {
        ActivityStock stock = openStock(3);
        Spinner types = stock.findViewById(R.id.sp_category);
        assertEquals("Opening Stock", types.getSelectedItem());
        // Index 1 is expected to be the type later saved as Trn "Sale"; the wait lets any list
        // reload started by the change finish.
        types.setSelection(1);
        waitFor(() -> stock.findViewById(R.id.pb_pending_invoice_list).getVisibility() == View.GONE);

        ((EditText) stock.findViewById(R.id.et_search_product)).setText("dal");
        // The lowercase search "dal" must narrow the list to the single product TOOR DAL, so
        // matching ignores case.
        waitFor(() -> column(stock, R.id.tvItemName).equals(Collections.singletonList("TOOR DAL")));
        View dal = row(stock, "TOOR DAL");
        // For this row, tvStockQty shows the category, PULSES, not a quantity.
        assertEquals("PULSES", column(stock, R.id.tvStockQty).get(0));
        dal.findViewById(R.id.cart_plus_img).performClick(); // a never-counted row starts at 0
        dal.findViewById(R.id.cart_plus_img).performClick();
        dal.findViewById(R.id.cart_plus_img).performClick();
        dal.findViewById(R.id.cart_minus_img).performClick();
        // Trace: the first plus turns the uncounted value into 0, the next two raise it to 2, and
        // the minus leaves 1.
        assertEquals(Collections.singletonList("1"), column(stock, R.id.cart_product_quantity_tv));

        ((EditText) stock.findViewById(R.id.et_search_product)).setText("");
        waitFor(() -> column(stock, R.id.tvItemName).size() == 4);
        // Clearing the search brings back all four rows, the count survives the filter, and rows
        // never touched still show the text "null".
        assertEquals(Arrays.asList("null", "1", "null", "null"), column(stock, R.id.cart_product_quantity_tv));

        stock.findViewById(R.id.btnStock).performClick();
        waitFor(stock::isFinishing);
        next(stock, MainActivity.class);
        // The toast includes the server's message, which counts the posted rows, giving "1
        // products" here.
        assertEquals("Data added 1 products", ShadowToast.getTextOfLatestToast());
        // Only counted rows are sent, so the three untouched products are left out and one entry
        // arrives.
        assertEquals(1, backend.stock.size());
        Map<String, String> saved = backend.stock.get(0);
        assertEquals("TOOR DAL", saved.get("Item"));
        assertEquals("PULSES", saved.get("Category"));
        assertEquals("1", saved.get("Qty"));
        assertEquals("Sale", saved.get("Trn"));
        assertEquals("Ravi Kumar", saved.get("Promoter"));
        assertEquals("Andheri Outlet", saved.get("Outlet"));
        assertEquals("1", saved.get("user_id"));
        // trndate must be today's date in ISO form, yyyy-MM-dd, as LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), saved.get("trndate"));
    }

    @Test
    public void minusOnANeverCountedRowChangesNothingAndNothingIsSaved() throws Exception {
        ActivityStock stock = openStock(3);
        // On a never-counted row, minus leaves the value as null rather than making it 0 or
        // negative.
        row(stock, "BASMATI RICE").findViewById(R.id.cart_minus_img).performClick();
        assertEquals("null", column(stock, R.id.cart_product_quantity_tv).get(0));
        stock.findViewById(R.id.btnStock).performClick();
        // With no counted rows, saving is refused on the device: the screen stays open and nothing
        // reaches the backend.
        assertEquals("Please select atleast one product", ShadowToast.getTextOfLatestToast());
        assertFalse(stock.isFinishing());
        assertTrue(backend.stock.isEmpty());
    }

    @Test
    public void withoutTransactionTypesNothingIsSaved() throws Exception {
        // Clearing the list before the screen opens makes the type request return an empty list,
        // so the spinner has no selection and saving is refused even with a counted row.
        backend.transactionTypes.clear();
        ActivityStock stock = openStock(0);
        row(stock, "BASMATI RICE").findViewById(R.id.cart_plus_img).performClick();
        stock.findViewById(R.id.btnStock).performClick();
        assertEquals("Please select transaction type", ShadowToast.getTextOfLatestToast());
        assertFalse(stock.isFinishing());
        assertTrue(backend.stock.isEmpty());
    }
}
