package com.garrotra.epos_2021.merchant.models;

/**
 * The restaurant account the device is logged in with.
 */
public class RestaurantUser {
    /**
     * MyApp.onCreate copies this into restaurantId.
     */
    public String id;
    public String restaurant_name;
    public String contact_address;
    public String service_charge_status;
}
