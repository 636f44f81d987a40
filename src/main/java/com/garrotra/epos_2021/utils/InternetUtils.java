/*
 * Static shortcut that asks the app instance whether the device is connected.
 */
package com.garrotra.epos_2021.utils;

import android.content.Context;

import com.garrotra.epos_2021.MyApp;

public class InternetUtils {
    public static boolean isNetworkConnected(Context context) {
        return MyApp.getInstance().isConnected(context);
    }
}
