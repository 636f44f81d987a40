/*
 * Room access to the orders table: the most recently updated order, overall or for one order type;
 * lookups by unique_id; a history filtered by status; inserts and updates; and an order loaded
 * together with its related rows.
 */
package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderWithItems;

import java.util.List;

@Dao
public interface OrderDao {
    /**
     * updated_at is text, so "latest" means last in string order, which matches time order only
     * for sortable timestamp formats.
     */
    @Query("SELECT * FROM orders ORDER BY updated_at DESC LIMIT 1")
    Order lastUpdatedOrder();

    @Query("SELECT * FROM orders WHERE order_type_id = :orderTypeId ORDER BY updated_at DESC LIMIT 1")
    Order lastUpdatedOrder(String orderTypeId);

    @Query("SELECT * FROM orders WHERE unique_id IN (:uniqueIds)")
    List<Order> listWithOnlineIdsWithUniqueId(List<String> uniqueIds);

    @Insert
    long insert(Order order);

    @Update
    void update(Order order);

    @Query("SELECT * FROM orders WHERE unique_id = :uniqueId LIMIT 1")
    Order viewByUniqueId(String uniqueId);

    /**
     * Newest first by created_at, which is also compared as text.
     */
    @Query("SELECT * FROM orders WHERE order_status_id IN (:statusIds) ORDER BY created_at DESC")
    List<Order> historyList(List<String> statusIds);

    @Transaction
    @Query("SELECT * FROM orders WHERE _id = :localOrderId")
    OrderWithItems orderWithItems(int localOrderId);
}
