package com.garrotra.epos_2021.online.models;

import java.util.ArrayList;

/**
 * The backend's answer to the kitchen display's online-orders request.
 */
public class RestaurantOrderResponse {
    /**
     * The online orders, in the order the backend lists them.
     */
    public ArrayList<OrderDetail> data;
}
