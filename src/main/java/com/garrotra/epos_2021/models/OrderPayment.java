/*
 * Room entity for one payment taken on an order, stored in order_payments; Room assigns _id on
 * insert, and id is a separate string.
 */
package com.garrotra.epos_2021.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "order_payments")
public class OrderPayment {
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String id;
    public int _order_id;
    public String txn_id;
    public String order_split_id;
    public int _order_split_id;
    public String payment_method_name;
    public float amount;
}
