/*
 * Declares the Room database with its ten entity tables and nine DAO accessors whose
 * implementations Room provides. MyApp builds one instance at startup, and screens reach it
 * through BaseFragment's appDatabase. ProductDao serves both the products and print_blocks tables
 * through its join.
 */
package com.garrotra.epos_2021.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.garrotra.epos_2021.daos.AddonDao;
import com.garrotra.epos_2021.daos.CustomerDao;
import com.garrotra.epos_2021.daos.OrderDao;
import com.garrotra.epos_2021.daos.OrderItemAddonDao;
import com.garrotra.epos_2021.daos.OrderItemDao;
import com.garrotra.epos_2021.daos.OrderItemIngredientDao;
import com.garrotra.epos_2021.daos.OrderPaymentDao;
import com.garrotra.epos_2021.daos.OrderSplitDao;
import com.garrotra.epos_2021.daos.ProductDao;
import com.garrotra.epos_2021.models.Addon;
import com.garrotra.epos_2021.models.Customer;
import com.garrotra.epos_2021.models.Order;
import com.garrotra.epos_2021.models.OrderItem;
import com.garrotra.epos_2021.models.OrderItemAddon;
import com.garrotra.epos_2021.models.OrderItemIngredient;
import com.garrotra.epos_2021.models.OrderPayment;
import com.garrotra.epos_2021.models.OrderSplit;
import com.garrotra.epos_2021.models.PrintBlock;
import com.garrotra.epos_2021.models.Product;

/**
 * Version 1 with exportSchema off: changing any entity's fields needs a higher version and a
 * migration, otherwise Room fails when it opens a database written by the older schema.
 */
@Database(entities = {Order.class, Customer.class, OrderSplit.class, OrderPayment.class, OrderItem.class,
        OrderItemAddon.class, OrderItemIngredient.class, Product.class, PrintBlock.class, Addon.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract OrderDao orderDao();

    public abstract CustomerDao customerDao();

    public abstract OrderSplitDao orderSplitDao();

    public abstract OrderPaymentDao orderPaymentDao();

    public abstract OrderItemDao orderItemDao();

    public abstract OrderItemAddonDao orderItemAddonDao();

    public abstract OrderItemIngredientDao orderItemIngredientDao();

    public abstract ProductDao productDao();

    public abstract AddonDao addonDao();
}
