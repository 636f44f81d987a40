/*
 * Gson-style data holder with public fields and no logic; its amounts are floats and its dates and
 * times are strings.
 */
package com.garrotra.epos_2021.online.models;

import com.garrotra.epos_2021.models.SurChargesModel;

import java.util.List;

/**
 * An online order placed through the ordering site.
 */
public class OrderDetail {
    public String order_number;
    public String order_type;
    public String created;
    public String delivery_date;
    public String delivery_time;
    public String assoonas;
    public String order_description;
    public String delivery_instruction;
    public String service_charge_status;
    public String customer_name;
    public String customer_phone;
    public String address;
    public String status;
    public String preparation;
    public String payment_status;
    public String payment_method;
    public String failed_reason;
    /**
     * The cart lines; each carries the print block it prints under.
     */
    public List<OrderProductDetail> cart_view;
    public List<SurChargesModel> surcharges;
    public float order_sub_total;
    public float delivery_charge;
    public float service_charge;
    public float offer_amount;
    public float driver_tip;
    public float reward_offer;
    public float order_grand_total;
    public User user;

    public static class User {
        /**
         * A role_id equal to Constants.GO_GRUBZ_ROLE_ID (5) marks an order from the partner
         * ordering site.
         */
        public int role_id;
    }
}
