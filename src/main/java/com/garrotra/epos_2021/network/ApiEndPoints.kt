package com.garrotra.epos_2021.network

import com.garrotra.epos_2021.MyApp

/**
 * The backend's endpoints, under the base URL the device's settings give.
 */
object ApiEndPoints {
    /**
     * Read on every access, so a changed base URL applies to the next request without a restart.
     */
    private val baseUrl: String
        get() = MyApp.getInstance().myPreferences.baseUrl

    val orders: String
        get() = baseUrl + "orders/"

    val online_orders_home_kds: String
        get() = baseUrl + "online_orders_home_kds"
}
