/*
 * Reads and writes order_splits rows by server id, and trims an order's splits down to a kept set.
 */
package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garrotra.epos_2021.models.OrderSplit;

import java.util.List;

@Dao
public interface OrderSplitDao {
    @Query("SELECT * FROM order_splits WHERE id = :id LIMIT 1")
    OrderSplit view(String id);

    @Insert
    long insert(OrderSplit orderSplit);

    @Update
    void update(OrderSplit orderSplit);

    /**
     * Deletes the order's splits, matched by local _order_id, whose server id is not in keepIds;
     * rows with a null id are kept.
     */
    @Query("DELETE FROM order_splits WHERE _order_id = :localOrderId AND id NOT IN (:keepIds)")
    void deleteOtherIdsButNotThis(int localOrderId, List<String> keepIds);
}
