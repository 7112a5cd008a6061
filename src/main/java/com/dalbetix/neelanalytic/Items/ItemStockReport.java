/*
 * One row of the stock report, holding ten string values from the backend; only outlet, item,
 * promoter, transaction date and total count have getters.
 */
package com.dalbetix.neelanalytic.Items;

public class ItemStockReport {
    private String Outlet;
    private String Category;
    private String Item;
    private String Trn;
    private String Qty;
    private String timestamp;
    private String Promoter;
    private String Off_flag;
    private String trndate;
    private String tota_count;

    public ItemStockReport(String Outlet, String Category, String Item, String Trn, String Qty, String timestamp, String Promoter, String Off_flag, String trndate, String tota_count) {
        this.Outlet = Outlet;
        this.Category = Category;
        this.Item = Item;
        this.Trn = Trn;
        this.Qty = Qty;
        this.timestamp = timestamp;
        this.Promoter = Promoter;
        this.Off_flag = Off_flag;
        this.trndate = trndate;
        this.tota_count = tota_count;
    }

    public String getOutlet() {
        return Outlet;
    }

    public String getItem() {
        return Item;
    }

    public String getPromoter() {
        return Promoter;
    }

    public String getTrndate() {
        return trndate;
    }

    /**
     * In AdminTest, two same-day rows of 5 and 3 from different promoters both show 8, so this
     * carries the total across those rows, not the row's own quantity.
     */
    public String getTota_count() {
        return tota_count;
    }
}
