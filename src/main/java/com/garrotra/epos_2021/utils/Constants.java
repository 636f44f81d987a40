package com.garrotra.epos_2021.utils;

public class Constants {
    public static final String PHP_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String PHP_DATE_TIME_FORMAT_ZULU = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
    /**
     * hh runs 1 to 12 and a adds the locale's AM/PM marker, e.g. 14:05 shows as 02:05 PM.
     */
    public static final String DD_MM_YYYY_HH_MM_A = "dd-MM-yyyy hh:mm a";
    /** The role_id of online orders that come from the partner ordering site. */
    public static final int GO_GRUBZ_ROLE_ID = 5;
    /** The print methods a Wi-Fi print job names. */
    public static final String PRINTORDER = "printOrder";
    public static final String PRINTORDEREPOS = "printOrderEpos";
    public static final String PRINTORDEREPOSNEW = "printOrderEposNew";
    /** Local broadcasts that a new or changed order is waiting, with extras "refresh", "notification_section" and "order_id". */
    public static final String EPOS_NEW_ORDER = "com.garrotra.epos_2021.EPOS_NEW_ORDER";
    public static final String EPOS_NEW_ORDER_FOR_KITCHEN_DEVICE = "com.garrotra.epos_2021.EPOS_NEW_ORDER_FOR_KITCHEN_DEVICE";
}
