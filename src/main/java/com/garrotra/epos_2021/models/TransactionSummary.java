package com.garrotra.epos_2021.models;

/**
 * The merchant's card transactions over a date range: counts and amounts.
 */
public class TransactionSummary {
    public String date_range;
    /**
     * Counts are int, amounts float; date_range stays text as given.
     */
    public int totalTransaction;
    public int totalSuccessfulTransactions;
    public int totalRefundTransactions;
    public float totalSuccessfulAmount;
    public float totalRefundAmount;
}
