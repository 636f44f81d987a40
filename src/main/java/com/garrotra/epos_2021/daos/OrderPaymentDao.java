package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.garrotra.epos_2021.models.OrderPayment;

import java.util.List;

@Dao
public interface OrderPaymentDao {
    @Query("SELECT * FROM order_payments WHERE id = :id LIMIT 1")
    OrderPayment view(String id);

    /**
     * The first match when several payments share a txn_id; null when none does.
     */
    @Query("SELECT * FROM order_payments WHERE txn_id = :txnId LIMIT 1")
    OrderPayment viewByTransactionId(String txnId);

    /** Replaces the row with the same _id, so a payment is written again once its links are known. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(OrderPayment orderPayment);

    /**
     * Keeps only the listed ids for this order; an empty keepIds deletes every payment of the
     * order.
     */
    @Query("DELETE FROM order_payments WHERE _order_id = :localOrderId AND id NOT IN (:keepIds)")
    void deleteOtherIdsButNotThis(int localOrderId, List<String> keepIds);
}
