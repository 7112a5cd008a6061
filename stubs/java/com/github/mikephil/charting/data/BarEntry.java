/* Stand-in for MPAndroidChart's bar entry (see BarChart): a bar's value, position and data. */
package com.github.mikephil.charting.data;

public class BarEntry {
    private final float value;
    private final int x;
    private final Object data;

    public BarEntry(float value, int x, Object data) {
        this.value = value;
        this.x = x;
        this.data = data;
    }
}
