package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.garrotra.epos_2021.models.Customer;

@Dao
public interface CustomerDao {
    /**
     * LIMIT 1, so when server ids repeat, one of the matches is returned.
     */
    @Query("SELECT * FROM customers WHERE id = :serverCustomerId LIMIT 1")
    Customer view(String serverCustomerId);

    @Query("SELECT * FROM customers WHERE _id = :localId")
    Customer view(int localId);

    /**
     * Returns the new row's _id.
     */
    @Insert
    long insert(Customer customer);

    @Update
    void update(Customer customer);
}
