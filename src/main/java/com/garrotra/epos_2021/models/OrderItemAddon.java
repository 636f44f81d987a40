/*
 * Room entity for one addon on an order item, stored in order_item_addons; _order_item_id holds
 * the local _id of its OrderItem row.
 */
package com.garrotra.epos_2021.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "order_item_addons")
public class OrderItemAddon {
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String id;
    public int _order_item_id;
    public String addon_id;
    public String addon_name;
    public int quantity;
    public float price;
    public float total;
}
