package com.garrotra.epos_2021.comman;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting shared by the screens and printers.
 */
public class CommonFunctions {

    public static String getCurrentTimeFormatted(String pattern) {
        return formatMiliToDesireFormat(System.currentTimeMillis(), pattern);
    }

    public static String formatMiliToDesireFormat(long millis, String pattern) {
        // A new formatter per call keeps this usable from any thread, as SimpleDateFormat is not
        // thread-safe; Locale.US fixes digits and month names.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    public static String convertMsToDesiredFormat(long millis, String pattern) {
        return formatMiliToDesireFormat(millis, pattern);
    }

    /** Null when value does not match pattern. A fraction of more than three digits is cut to milliseconds first. */
    public static Date convertToDate(String value, String pattern) {
        try {
            // "10:15:30.123456" becomes "10:15:30.123" so an SSS pattern fits. parse needs only a
            // matching prefix, so trailing text is ignored.
            return new SimpleDateFormat(pattern, Locale.US).parse(value.replaceFirst("(\\.\\d{3})\\d+", "$1"));
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Reformats value from one pattern to another; a value that does not match fromPattern is returned as it is. */
    public static String formatUnknownDateTime(String value, String fromPattern, String toPattern) {
        Date date = convertToDate(value, fromPattern);
        return date == null ? value : new SimpleDateFormat(toPattern, Locale.US).format(date);
    }

    /** The label of an online order's type code: 0 dine in, 1 delivery, 2 pickup; empty for any other. */
    public static String getOnlineOrderType(int orderType) {
        switch (orderType) {
            case 0:
                return "Dine in";
            case 1:
                return "Delivery";
            case 2:
                return "Pickup";
            default:
                return "";
        }
    }

    /** Waits ms milliseconds on the calling thread. */
    public static void functionThatDelay(long ms) {
        try {
            // Interruption ends the wait early and restores the interrupt flag for the caller.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
