package com.garrotra.epos_2021.merchant.models;

/**
 * The device as registered with the restaurant.
 */
public class RegisteredDevice {
    public String name;
}
