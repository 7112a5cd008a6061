/*
 * One product in the stock list, with its descriptive fields as strings plus a boolean status.
 * Only the quantity can change after construction, through setQTY.
 */
package com.dalbetix.neelanalytic.Items;

public class ItemStock {
    private String ITEMS;
    private String WEIGHT;
    private String SKU_NO;
    private String CATEGORY;
    private String EAN_NO;
    private String MRPSP;
    private String QTY;
    private boolean status;

    public ItemStock(String ITEMS, String WEIGHT, String SKU_NO, String CATEGORY, String EAN_NO, String MRPSP, String QTY, boolean status) {
        this.ITEMS = ITEMS;
        this.WEIGHT = WEIGHT;
        this.SKU_NO = SKU_NO;
        this.CATEGORY = CATEGORY;
        this.EAN_NO = EAN_NO;
        this.MRPSP = MRPSP;
        this.QTY = QTY;
        this.status = status;
    }

    public String getITEMS() {
        return ITEMS;
    }

    public String getWEIGHT() {
        return WEIGHT;
    }

    public String getSKU_NO() {
        return SKU_NO;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public String getEAN_NO() {
        return EAN_NO;
    }

    public String getMRPSP() {
        return MRPSP;
    }

    public String getQTY() {
        return QTY;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * The quantity is stored exactly as given and is not parsed here, so any check that it is
     * numeric belongs to the caller.
     */
    public void setQTY(String QTY) {
        this.QTY = QTY;
    }
}
