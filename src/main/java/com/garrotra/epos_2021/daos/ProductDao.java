/*
 * Finds the print block assigned to a product by joining through products.print_block_id.
 */
package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Query;

import com.garrotra.epos_2021.models.PrintBlock;

@Dao
public interface ProductDao {
    /**
     * Null when the product or its block is missing.
     */
    @Query("SELECT print_blocks.* FROM print_blocks INNER JOIN products ON products.print_block_id = print_blocks.id WHERE products.id = :productId")
    PrintBlock getBlockName(String productId);
}
