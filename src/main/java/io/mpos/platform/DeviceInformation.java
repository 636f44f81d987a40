/*
 * Each getter reports one device fact; OperatingSystem has the single constant ANDROID, and
 * getCouchbaseContext returns the Couchbase Lite Context that library's calls take.
 */
package io.mpos.platform;

import com.couchbase.lite.Context;

import java.text.DateFormat;
import java.util.Locale;

/**
 * Facts about the device the SDK runs on.
 */
public interface DeviceInformation {

    enum OperatingSystem {
        ANDROID
    }

    String getDeviceIdentifier();

    String getDeviceName();

    DateFormat getISO8601DateFormat();

    Locale getLocale();

    String getManufacturer();

    OperatingSystem getOperatingSystem();

    SdkInformation getSdkInformation();

    String getVersion();

    Context getCouchbaseContext();
}
