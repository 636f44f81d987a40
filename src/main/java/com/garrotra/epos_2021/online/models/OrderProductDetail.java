package com.garrotra.epos_2021.online.models;

/**
 * One line of an online order's cart; subaddons_name holds "label:value" pairs separated by commas.
 */
public class OrderProductDetail {
    public String print_block_id;
    public String short_name;
    public String menu_name;
    /**
     * e.g. "Size:Large,Sauce:Mild" is two pairs: split on commas, then on the colon.
     */
    public String subaddons_name;
    public int quantity;
    public float total_price;
}
