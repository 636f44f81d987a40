package com.garrotra.epos_2021.models;

/**
 * A product's sales in a report: how many were sold and for what total.
 */
public class SalesReport {
    public String product_name;
    public String category_name;
    public int count;
    /**
     * Text, unlike count, so adding totals means parsing first.
     */
    public String total;
}
