package com.garrotra.epos_2021.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A menu product and the print block (kitchen section) its items are printed under.
 */
@Entity(tableName = "products")
public class Product {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String name;
    /**
     * Items of this product print under the PrintBlock whose id equals this value.
     */
    public String print_block_id;
}
