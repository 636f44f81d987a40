/*
 * Adds nothing to LinearLayoutManager: the constructor passes context, orientation and
 * reverseLayout straight through.
 */
package com.garrotra.epos_2021.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
