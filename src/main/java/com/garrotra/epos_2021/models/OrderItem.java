/*
 * Defines the order_items table, where each item links to its order and split by both local _id
 * and server id, and carries its price, kitchen state and deletion flag.
 */
package com.garrotra.epos_2021.models;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.ArrayList;

@Entity(tableName = "order_items")
public class OrderItem {
    @PrimaryKey(autoGenerate = true)
    public int _id;
    public String id;
    public int _order_id;
    public String order_split_id;
    public int _order_split_id;
    public String product_id;
    public String product_name;
    public String product_short_name;
    public int quantity;
    public int sent_to_kitchen_quantity_for_local_use;
    public float total;
    /**
     * Addons plus ingredients price, as OrderItemDao.updateOrderItemTotal writes it.
     */
    public float addons_price;
    public String special_instruction;
    public String block_id;
    public String block_name;
    public boolean misc;
    public boolean is_kitchen_ready;
    public boolean is_delete;
    @Ignore
    public String addonNameTemp;
    @Ignore
    public String ingredientNameTemp;
    @Ignore
    public ArrayList<OrderItemAddon> order_item_addons;
    @Ignore
    public ArrayList<OrderItemIngredient> order_item_ingredients;
}
