/*
 * A named surcharge and its amount, the element type of an online order's surcharges list.
 */
package com.garrotra.epos_2021.models;

public class SurChargesModel {
    public String surcharge_name;
    public float surcharge_amount;
}
