/* Stand-in for MPAndroidChart's bar data set (see BarChart): only a field's type in the app. */
package com.github.mikephil.charting.data;

public class BarDataSet {
}
