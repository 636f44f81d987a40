/*
 * Reads and writes order_item_ingredients rows by server id, and clears all ingredients of an
 * item.
 */
package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garrotra.epos_2021.models.OrderItemIngredient;

@Dao
public interface OrderItemIngredientDao {
    /**
     * Removes every ingredient row of the item, matched by its local _id, whereas addons are
     * trimmed to a kept set instead.
     */
    @Query("DELETE FROM order_item_ingredients WHERE _order_item_id = :localItemId")
    void deleteAll(int localItemId);

    @Query("SELECT * FROM order_item_ingredients WHERE id = :id LIMIT 1")
    OrderItemIngredient view(String id);

    @Insert
    long insert(OrderItemIngredient orderItemIngredient);

    @Update
    void update(OrderItemIngredient orderItemIngredient);
}
