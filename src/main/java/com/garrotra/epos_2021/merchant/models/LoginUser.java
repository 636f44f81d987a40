package com.garrotra.epos_2021.merchant.models;

/**
 * The staff member logged in on the device.
 */
public class LoginUser {
    public String username;
}
