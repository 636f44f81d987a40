/*
 * Room queries over the addons table: the sub-addons of an addon by parent_id, and the parent id
 * of an addon.
 */
package com.garrotra.epos_2021.daos;

import androidx.room.Dao;
import androidx.room.Query;

import com.garrotra.epos_2021.models.Addon;

import java.util.List;

@Dao
public interface AddonDao {
    /** The sub-addons of an addon. */
    @Query("SELECT * FROM addons WHERE parent_id = :addonId")
    List<Addon> list(String addonId);

    /**
     * Null when no addon has this id.
     */
    @Query("SELECT parent_id FROM addons WHERE id = :addonId")
    String viewParentIdById(String addonId);
}
