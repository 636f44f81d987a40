package com.garrotra.epos_2021.merchant.models;

/**
 * The admin account the device is logged in with, and the business it has selected.
 */
public class AdminUser {
    public Business selected_business;

    public static class Business {
        public String name;
        public String address;
    }
}
