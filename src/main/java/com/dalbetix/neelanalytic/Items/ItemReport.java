/*
 * A report row of item, category and quantity that never changes; the quantity stays a string, so
 * callers parse it if they need a number.
 */
package com.dalbetix.neelanalytic.Items;

public class ItemReport {
    private String item;
    private String category;
    private String qty;

    public ItemReport(String item, String category, String qty) {
        this.item = item;
        this.category = category;
        this.qty = qty;
    }

    public String getItem() {
        return item;
    }

    public String getCategory() {
        return category;
    }

    public String getQty() {
        return qty;
    }
}
