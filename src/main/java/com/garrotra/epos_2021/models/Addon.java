package com.garrotra.epos_2021.models;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A product addon; an addon with a parent_id is a sub-addon of that addon.
 */
@Entity(tableName = "addons")
public class Addon {
    @PrimaryKey
    @NonNull
    public String id = "";
    /**
     * Null for a top-level addon; AddonDao.list finds sub-addons by this column.
     */
    public String parent_id;
    public String name;
}
