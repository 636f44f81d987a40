/*
 * Single-method callback contract through which code hands a Table to an implementing listener.
 */
package com.garrotra.epos_2021.interfaces;

import com.garrotra.epos_2021.models.Table;

public interface TableListener {
    void onTableCallback(Table table);
}
