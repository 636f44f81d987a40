package com.garrotra.epos_2021;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.room.Room;

import com.garrotra.epos_2021.database.AppDatabase;
import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.garrotra.epos_2021.models.SiteSetting;
import com.garrotra.epos_2021.storageutils.MyPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * The application: holds the preferences, the database and the state the screens share.
 */
public class MyApp extends Application {

    /**
     * Set in onCreate; getInstance returns null before the application has been created.
     */
    private static MyApp instance;

    /** Two decimals, no grouping and a dot, so its output parses back as a float. */
    public static DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    /** The currency sign the app's amounts carry; the printers print it as "GBP". */
    public static String currencySymbol = "\u00a3";

    public MyPreferences myPreferences;
    public AppDatabase appDatabase;
    public Bitmap businessLogo;
    /** The QR code of the payment link the customer's receipt carries, when one was made. */
    public Bitmap paymentLinkBitmap;
    public String restaurantId;
    public boolean shallWeRefreshOrders = true;
    public boolean isFromDeleteOrder;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        myPreferences = new MyPreferences(this);
        // Built without allowMainThreadQueries, so Room throws if a DAO is called on the main
        // thread.
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "epos_2021.db").build();
        // restaurantId stays null when no restaurant is logged in.
        RestaurantUser restaurant = myPreferences.getLoggedInRestaurant();
        if (restaurant != null) {
            restaurantId = restaurant.id;
        }
    }

    public boolean isConnected(Context context) {
        // A null context counts as offline.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The restaurant's setting with this key, or null when it has none. */
    public SiteSetting findSetting(String key) {
        List<SiteSetting> settings = myPreferences.getSiteSettings();
        if (settings != null) {
            for (SiteSetting setting : settings) {
                // A setting with a null key is skipped; a null key argument throws
                // NullPointerException.
                if (key.equals(setting.key)) {
                    return setting;
                }
            }
        }
        return null;
    }

    /** Whether an addon's sub-addons are printed: the "sub_addon" setting is "yes". */
    public boolean getSubAddonStatus() {
        SiteSetting setting = findSetting("sub_addon");
        // Case-insensitive, so "Yes" counts; a missing setting means sub-addons are not printed.
        return setting != null && "yes".equalsIgnoreCase(setting.value);
    }

    /** The block name between dashes, centred in width characters, e.g. "---- Kitchen ----". */
    public String getBlockText(int width, String blockName) {
        String text = " " + blockName + " ";
        // Width 17 and "Kitchen": text is 9 characters, left (17-9)/2 = 4, right 4. An odd
        // leftover goes right; text wider than width gets no dashes and is not cut.
        int left = Math.max(0, (width - text.length()) / 2);
        int right = Math.max(0, width - text.length() - left);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < left; i++) {
            builder.append('-');
        }
        builder.append(text);
        for (int i = 0; i < right; i++) {
            builder.append('-');
        }
        return builder.toString();
    }
}
