package com.garrotra.epos_2021.storageutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrotra.epos_2021.merchant.models.AdminUser;
import com.garrotra.epos_2021.merchant.models.LoginUser;
import com.garrotra.epos_2021.merchant.models.RegisteredDevice;
import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.garrotra.epos_2021.models.SiteSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The device's settings, kept in SharedPreferences: the backend it talks to, the order sync mode, who is logged in,
 * the restaurant's settings and the printers' state.
 */
public class MyPreferences {
    public static final String NAME = "epos_2021";
    public static final String BASE_URL = "base_url";
    public static final String ORDER_SYNC_MODE = "order_sync_mode";
    public static final String LOGGED_IN_RESTAURANT = "logged_in_restaurant";
    public static final String LOGGED_IN_ADMIN = "logged_in_admin";
    public static final String LOGGED_IN_USER = "logged_in_user";
    public static final String REGISTERED_DEVICE = "registered_device";
    public static final String SITE_SETTINGS = "site_settings";
    public static final String WIFI_CONNECTION_ID = "wifi_connection_id";
    public static final String IS_PRINT_BILL = "is_print_bill";

    private final SharedPreferences preferences;

    public MyPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable by this app alone; every MyPreferences in the
        // process shares the same preferences for this name.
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
        // Gson gives null for a null string, so this is null while nothing is stored. Each call
        // parses afresh, so edits to the result are not saved.
        return new Gson().fromJson(preferences.getString(LOGGED_IN_RESTAURANT, null), RestaurantUser.class);
    }

    /** JSON with selected_business {name, address}. */
    public AdminUser getLoggedInAdmin() {
        return new Gson().fromJson(preferences.getString(LOGGED_IN_ADMIN, null), AdminUser.class);
    }

    /** JSON with the staff member's username. */
    public LoginUser getLoggedInUser() {
        return new Gson().fromJson(preferences.getString(LOGGED_IN_USER, null), LoginUser.class);
    }

    /** JSON with the device's name. */
    public RegisteredDevice getRegisteredDevice() {
        return new Gson().fromJson(preferences.getString(REGISTERED_DEVICE, null), RegisteredDevice.class);
    }

    /** The restaurant's settings: a JSON list of {key, value}; null when none are stored. */
    public List<SiteSetting> getSiteSettings() {
        // The TypeToken keeps the element type; a plain List class would give maps, not
        // SiteSetting objects.
        return new Gson().fromJson(preferences.getString(SITE_SETTINGS, null), new TypeToken<List<SiteSetting>>() {}.getType());
    }

    /** The connection of the Wi-Fi device that print jobs are handed on to; null when there is none. */
    public String getWifiConnectionId() {
        return preferences.getString(WIFI_CONNECTION_ID, null);
    }

    /** Whether a bill has been printed; the printers set it after a job. */
    public void saveIsPrintBill(boolean printed) {
        // apply() changes the value in memory at once and writes to disk in the background without
        // reporting failure.
        preferences.edit().putBoolean(IS_PRINT_BILL, printed).apply();
    }
}
