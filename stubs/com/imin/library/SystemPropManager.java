// Stand-in for the iMin device library's SystemPropManager, which is not served: only getModel,
// the call IMinPrinterUtils makes to pick the printer link.
package com.imin.library;

import android.os.Build;

public class SystemPropManager {

    /** The device model name (Build.MODEL, which a Robolectric test can set). */
    public static String getModel() {
        return Build.MODEL;
    }
}
