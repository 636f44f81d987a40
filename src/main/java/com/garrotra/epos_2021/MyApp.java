package com.garrotra.epos_2021;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.room.Room;

import com.garrotra.epos_2021.database.AppDatabase;
import com.garrotra.epos_2021.merchant.models.RestaurantUser;
import com.garrotra.epos_2021.storageutils.MyPreferences;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * The application: holds the preferences, the database and the state the screens share.
 */
public class MyApp extends Application {

    private static MyApp instance;

    /** Two decimals, no grouping and a dot, so its output parses back as a float. */
    public static DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));

    public MyPreferences myPreferences;
    public AppDatabase appDatabase;
    public Bitmap businessLogo;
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
        appDatabase = Room.databaseBuilder(this, AppDatabase.class, "epos_2021.db").build();
        RestaurantUser restaurant = myPreferences.getLoggedInRestaurant();
        if (restaurant != null) {
            restaurantId = restaurant.id;
        }
    }

    public boolean isConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
