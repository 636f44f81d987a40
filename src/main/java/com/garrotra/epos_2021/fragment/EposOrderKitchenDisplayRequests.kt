/*
 * Holds the network callbacks of the kitchen display fragment. EPOS orders, whether a full list or
 * a single order fetched by id, go to the fragment's dbSaverAsync, while online orders go straight
 * to the online adapter. Every failure logs, stops the swipe-refresh spinner and sets
 * shallWeRefreshOrders to true. The EPOS success paths here leave the spinner and that flag alone.
 */
package com.garrotra.epos_2021.fragment

import android.view.View
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.garrotra.epos_2021.models.Order
import com.garrotra.epos_2021.network.ApiEndPoints
import com.garrotra.epos_2021.online.models.RestaurantOrderResponse
import com.garrotra.epos_2021.utils.LogUtils

/**
 * Fetched EPOS orders go to the database merge, which then shows the stored list.
 */
class OnlineOrdersResponseListener(private val fragment: EposOrderKitchenDisplay) :
    ParsedRequestListener<List<Order>> {
    override fun onResponse(response: List<Order>) {
        // Copies the parsed list into a new ArrayList before handing it over.
        fragment.dbSaverAsync(ArrayList(response))
    }

    override fun onError(anError: ANError) {
        LogUtils.e("ORDERS", "Fetching orders failed: ${anError.errorDetail}")
        fragment.swipeRefreshLayout.isRefreshing = false
        fragment.myApp.shallWeRefreshOrders = true
    }
}

/**
 * The restaurant's online orders go straight to the online list.
 */
class KdsOrdersResponseListener(private val fragment: EposOrderKitchenDisplay) :
    ParsedRequestListener<RestaurantOrderResponse> {
    override fun onResponse(response: RestaurantOrderResponse) {
        fragment.swipeRefreshLayout.isRefreshing = false
        fragment.myApp.shallWeRefreshOrders = true
        // A null data field counts as no orders, which shows the error message over an empty list.
        val orders = response.data ?: arrayListOf()
        fragment.tvErrorMessage.visibility = if (orders.isEmpty()) View.VISIBLE else View.GONE
        fragment.eposOnlineOrdersAdapter.notifyData(orders)
    }

    override fun onError(anError: ANError) {
        LogUtils.e("ORDERS", "Fetching online orders failed: ${anError.errorDetail}")
        fragment.swipeRefreshLayout.isRefreshing = false
        fragment.myApp.shallWeRefreshOrders = true
    }
}

/**
 * Fetches one order by its server id and merges it into the database.
 */
fun loadOrderById(orderId: String, fragment: EposOrderKitchenDisplay) {
    // Appends the id to ApiEndPoints.orders exactly as given, with no separator or encoding added.
    AndroidNetworking.get(ApiEndPoints.orders + orderId)
        .setPriority(Priority.IMMEDIATE)
        .setTag("fetchOnlineOrdersEposByIdKitchenCopy")
        .build()
        .getAsObject(Order::class.java, object : ParsedRequestListener<Order> {
            override fun onResponse(response: Order) {
                // Wrapped in a one-element list so the single order goes through the same merge as
                // a full fetch.
                fragment.dbSaverAsync(arrayListOf(response))
            }

            override fun onError(anError: ANError) {
                LogUtils.e("ORDERS", "Fetching order $orderId failed: ${anError.errorDetail}")
                fragment.swipeRefreshLayout.isRefreshing = false
                fragment.myApp.shallWeRefreshOrders = true
            }
        })
}
