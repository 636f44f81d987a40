package io.mpos.shared.helper;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats with a fixed locale, so formatted times do not depend on the device language.
 */
public class TimeHelper {

    /**
     * A new instance on each call. SimpleDateFormat is not thread-safe, so one instance should not
     * be shared across threads.
     */
    public static SimpleDateFormat createDateTimeFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }
}
