/*
 * One attendance report row: outlet, person, date, in and out times, and a weekly-off value, all
 * kept as strings set once in the constructor.
 */
package com.dalbetix.neelanalytic.Items;

public class ItemAttendenceLog {
    private String Outlet;
    private String Name;
    private String Date;
    private String In_Time;
    private String Out_Time;
    private String WeeklyOff;

    /**
     * All six arguments are positional strings, so swapped values still compile; keep each
     * caller's order matching this one.
     */
    public ItemAttendenceLog(String Outlet, String Name, String Date, String In_Time, String Out_Time, String WeeklyOff) {
        this.Outlet = Outlet;
        this.Name = Name;
        this.Date = Date;
        this.In_Time = In_Time;
        this.Out_Time = Out_Time;
        this.WeeklyOff = WeeklyOff;
    }

    public String getOutlet() {
        return Outlet;
    }

    public String getName() {
        return Name;
    }

    public String getDate() {
        return Date;
    }

    public String getIn_Time() {
        return In_Time;
    }

    public String getOut_Time() {
        return Out_Time;
    }
}
