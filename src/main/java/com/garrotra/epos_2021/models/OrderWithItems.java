/*
 * Room result object that embeds an Order and loads its items through nested relations.
 */
package com.garrotra.epos_2021.models;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * An order with its stored items, each with its addons and ingredients.
 */
public class OrderWithItems {
    @Embedded
    public Order order;
    /**
     * Matches OrderItem rows whose _order_id equals this order's _id; entity names the table
     * because the list holds a wrapper, not the entity itself.
     */
    @Relation(parentColumn = "_id", entityColumn = "_order_id", entity = OrderItem.class)
    public List<OrderItemWithDetails> orderItems;

    public static class OrderItemWithDetails {
        @Embedded
        public OrderItem orderItem;
        @Relation(parentColumn = "_id", entityColumn = "_order_item_id")
        public List<OrderItemAddon> orderItemAddons;
        @Relation(parentColumn = "_id", entityColumn = "_order_item_id")
        public List<OrderItemIngredient> orderItemIngredients;
    }
}
