/*
 * Room entity for a print block, keyed by string id; the empty default keeps the non-null primary
 * key valid until an id is set.
 */
package com.garrotra.epos_2021.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "print_blocks")
public class PrintBlock {
    @PrimaryKey
    @NonNull
    public String id = "";
    public String name;
}
