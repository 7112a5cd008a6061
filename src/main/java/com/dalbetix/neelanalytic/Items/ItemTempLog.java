/*
 * One temperature reading for the report: when it was taken, who took it, at which outlet, and the
 * reading itself, all kept as strings fixed at construction.
 */
package com.dalbetix.neelanalytic.Items;

public class ItemTempLog {
    private String date;
    private String name;
    private String Outlet;
    private String temp;

    public ItemTempLog(String date, String name, String Outlet, String temp) {
        this.date = date;
        this.name = name;
        this.Outlet = Outlet;
        this.temp = temp;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getOutlet() {
        return Outlet;
    }

    public String getTemp() {
        return temp;
    }
}
