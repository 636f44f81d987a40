package com.garrotra.epos_2021.models;

/**
 * A table reservation; reservation_date_time is "yyyy-MM-dd HH:mm:ss" or the Zulu form.
 */
public class Reservation {
    public String id;
    public String customer_name;
    public String telephone;
    /**
     * Either Constants.PHP_DATE_TIME_FORMAT or PHP_DATE_TIME_FORMAT_ZULU, so a parser has to try
     * both.
     */
    public String reservation_date_time;
    public String reservation_status;
    public String cancel_reason;
    public String table_number;
    public int diners;
    public String special_instruction;
    public boolean online_reservation;
    public String deposit_type;
    public float deposit_amount;
    public ReservationCustomer customer;

    /** The booking's customer as the online booking sends it. */
    public static class ReservationCustomer {
        /**
         * Guest count as the online booking sends it, apart from diners.
         */
        public int no_guest;
        public String email;
    }
}
