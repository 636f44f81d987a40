/*
 * Reads and writes order_item_addons rows by server id, and trims an item's addons down to a kept
 * set.
 */
package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garrotra.epos_2021.models.OrderItemAddon;

import java.util.List;

@Dao
public interface OrderItemAddonDao {
    @Query("SELECT * FROM order_item_addons WHERE id = :id LIMIT 1")
    OrderItemAddon view(String id);

    @Insert
    long insert(OrderItemAddon orderItemAddon);

    @Update
    void update(OrderItemAddon orderItemAddon);

    /**
     * Deletes the item's addons, matched by its local _id, whose server id is not in keepIds; rows
     * with a null id stay, because NOT IN is never true for null.
     */
    @Query("DELETE FROM order_item_addons WHERE _order_item_id = :localItemId AND id NOT IN (:keepIds)")
    void deleteOtherIdsButNotThis(int localItemId, List<String> keepIds);
}
