package com.garrotra.epos_2021.models;

/**
 * A gift or discount voucher; week_day (0 Sunday to 6 Saturday) and order_type_id (1 to 6) are comma
 * lists of where it is not valid.
 */
public class Voucher {
    public String voucher_code;
    public float voucher_amount;
    public String customer_name;
    public String start_date;
    public String end_date;
    /**
     * e.g. "0,6" makes the voucher invalid on Sundays and Saturdays.
     */
    public String week_day;
    public String order_type_id;
}
