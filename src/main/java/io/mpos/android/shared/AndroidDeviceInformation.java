/*
 * Supplies the SDK with facts about the host Android device: a persistent identifier, OS release,
 * product name, manufacturer, locale, SDK build information and the Couchbase Lite context passed
 * in by the caller. Everything is read once in the constructor and returned unchanged by the
 * getters, except the date format, which is built anew on each call.
 */
package io.mpos.android.shared;

import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.couchbase.lite.Context;
import com.couchbase.lite.android.AndroidContext;

import io.mpos.android.core.obfuscated.SdkInformationImpl;
import io.mpos.platform.DeviceInformation;
import io.mpos.platform.SdkInformation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.UUID;

public class AndroidDeviceInformation implements DeviceInformation {

    private static final String PREFERENCES_UUID_PREFNAME = "uuid_shared_preferences";
    private static final String PREFERENCES_UUID_KEY = "uuid";

    private String deviceIdentifier;
    private String deviceName;
    private String manufacturer;
    private String version;
    private Locale locale;
    private SdkInformation sdkInformation;
    private OperatingSystem operatingSystem = OperatingSystem.ANDROID;
    private Context couchbaseContext;

    public AndroidDeviceInformation(android.content.Context context, AndroidContext couchbaseContext) {
        // first get data from shared preferences.
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_UUID_PREFNAME, android.content.Context.MODE_PRIVATE);
        // The identifier is looked up in order: a UUID saved earlier in this private preferences
        // file, then the system's secure ANDROID_ID setting, then a newly generated random UUID.
        // Only the random UUID is written back, so an ANDROID_ID result is read again from
        // settings on every construction.
        deviceIdentifier = pref.getString(PREFERENCES_UUID_KEY, null);

        // if shared preferences don't have data we get from settings secure.
        if(deviceIdentifier == null) {
            deviceIdentifier = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // if all fails we go ahead with a new random UUID, which we will also keep in shared preferences.
        if (deviceIdentifier == null) {
            // commit() writes synchronously, so reading the key straight back returns the UUID
            // just stored, and later instances find it at the first lookup step.
            pref.edit().putString(PREFERENCES_UUID_KEY, UUID.randomUUID().toString()).commit();
            deviceIdentifier = pref.getString(PREFERENCES_UUID_KEY, null);

        }
        version = Build.VERSION.RELEASE;
        locale = context.getResources().getConfiguration().locale;
        sdkInformation = new SdkInformationImpl();
        manufacturer = Build.MANUFACTURER;
        deviceName = Build.PRODUCT;
        this.couchbaseContext = couchbaseContext;
    }

    @Override
    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public DateFormat getISO8601DateFormat() {
        // A fresh SimpleDateFormat is returned on each call because that class keeps mutable
        // parsing state and must not be shared between threads. Locale.US keeps digits and field
        // names independent of the device locale.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US);
    }

    @Override
    public Locale getLocale() {
        return locale;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public OperatingSystem getOperatingSystem() {
        return operatingSystem;
    }

    @Override
    public SdkInformation getSdkInformation() {
        return sdkInformation;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public Context getCouchbaseContext() {
        return couchbaseContext;
    }

}
