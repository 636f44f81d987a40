package com.garrotra.epos_2021.storageutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.google.gson.Gson;

/**
 * The device's settings, kept in SharedPreferences: the backend it talks to, the order sync mode and who is logged in.
 */
public class MyPreferences {
    public static final String NAME = "epos_2021";
    public static final String BASE_URL = "base_url";
    public static final String ORDER_SYNC_MODE = "order_sync_mode";
    public static final String LOGGED_IN_RESTAURANT = "logged_in_restaurant";

    private final SharedPreferences preferences;

    public MyPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The backend's base URL, ending in a slash. */
    public String getBaseUrl() {
        return preferences.getString(BASE_URL, "");
    }

    /** "auto" syncs orders with the backend, "manual" only on request. */
    public String getOrderSyncMode() {
        return preferences.getString(ORDER_SYNC_MODE, "auto");
    }

    public RestaurantUser getLoggedInRestaurant() {
        return new Gson().fromJson(preferences.getString(LOGGED_IN_RESTAURANT, null), RestaurantUser.class);
    }
}
