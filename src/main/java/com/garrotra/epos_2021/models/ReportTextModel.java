package com.garrotra.epos_2021.models;

/**
 * One row of a sales report: a header, or a title with its value, or with its order count and total price.
 */
public class ReportTextModel {
    public boolean isHeader;
    public String title;
    public String value;
    /**
     * Kept as display text, so sums need parsing first.
     */
    public String orderCount;
    public String totalPrice;
}
