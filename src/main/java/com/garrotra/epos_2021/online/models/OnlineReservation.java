package com.garrotra.epos_2021.online.models;

/**
 * A table booking made through the ordering site; booking_date is "yyyy-MM-dd".
 */
public class OnlineReservation {
    public String customer_name;
    public String booking_phone;
    public String booking_date;
    /**
     * Kept apart from booking_date, which carries no time of day.
     */
    public String booking_time;
    public int guest_count;
    public String status;
    public String cancel_reason;
    public String booking_instruction;
}
