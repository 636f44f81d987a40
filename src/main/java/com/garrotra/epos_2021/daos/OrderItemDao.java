/*
 * Reads and writes order_items rows, clears all items of an order, and stores the extras price of
 * an item.
 */
package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garrotra.epos_2021.models.OrderItem;

@Dao
public interface OrderItemDao {
    /**
     * Matches on the local _order_id, not on the server order id.
     */
    @Query("DELETE FROM order_items WHERE _order_id = :localOrderId")
    void deleteAll(int localOrderId);

    @Query("SELECT * FROM order_items WHERE id = :id LIMIT 1")
    OrderItem view(String id);

    @Insert
    long insert(OrderItem orderItem);

    @Update
    void update(OrderItem orderItem);

    /**
     * Stores the sum in addons_price, e.g. 1.50 and 0.50 give 2.00; the total column is not
     * touched.
     */
    @Query("UPDATE order_items SET addons_price = :addonsTotal + :ingredientsTotal WHERE _id = :localItemId")
    void updateOrderItemTotal(int localItemId, float addonsTotal, float ingredientsTotal);
}
