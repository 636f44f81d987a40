/*
 * The row of the orders table, also parsed from network responses. Amounts are floats and
 * timestamps are strings. The nested customer, items, payments and splits exist only in memory.
 */
package com.garrotra.epos_2021.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * An EPOS order as the backend sends it and as it is stored locally; _id is the local row id, id the server's.
 */
@Entity(tableName = "orders")
public class Order {
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String id;
    public String unique_id;
    public boolean is_uploaded_on_server;
    public String customer_id;
    /**
     * The local _id of the customer row, beside the server's customer_id.
     */
    public int _customer_id;
    public String customer_name;
    public String order_status_id;
    public String order_status;
    public String order_type_id;
    public String order_type;
    public String display_order_id;
    public String table_number;
    public String no_guest;
    /**
     * Stored as text, so OrderDao's date ordering is string ordering.
     */
    public String created_at;
    public String updated_at;
    public String comment;
    public String delivery_collection_time_slot;
    public float sub_total;
    public float total;
    public float discount;
    public float gratuity;
    public float delivery_charge;
    public float service_charge;
    public float due_amount;
    public float total_paid;
    @Ignore
    public Customer customer;
    @Ignore
    public ArrayList<OrderItem> order_items;
    @Ignore
    public List<OrderPayment> order_payments;
    @Ignore
    public List<OrderSplit> order_splits;
}
