/*
 * Room entity for one split of an order, stored in order_splits.
 */
package com.garrotra.epos_2021.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "order_splits")
public class OrderSplit {
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String id;
    public int _order_id;
}
