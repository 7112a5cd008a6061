/*
 * Stand-in for MPAndroidChart's bar chart, which no package registry here serves: a plain View
 * that the stock report layout holds. It draws nothing; the chart renderer is not rebuilt.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class BarChart extends View {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
