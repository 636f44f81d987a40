/*
 * Room entity for one ingredient change on an order item, stored in order_item_ingredients and
 * tied to its OrderItem row through _order_item_id.
 */
package com.garrotra.epos_2021.models;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "order_item_ingredients")
public class OrderItemIngredient {
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String id;
    public int _order_item_id;
    public String ingredient_name;
    public int quantity;
    public float price;
    public float total;
    public boolean with;
    public boolean without;
}
