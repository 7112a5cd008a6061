package com.dalbetix.neelanalytic.Functions;

import android.widget.TextView;

/**
 * A home tile's tap: the time it was bound with, the action key, and the tile's extra text view.
 */
public interface CallForAttendence {
    void getValue(String value, String type, TextView textView);
}
