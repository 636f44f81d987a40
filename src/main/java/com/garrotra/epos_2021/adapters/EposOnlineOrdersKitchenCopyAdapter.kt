/*
 * Binds OrderDetail items into kitchen cards, each with a title line and one line per cart entry.
 * A tap on a card reports its position and order to onItem.
 */
package com.garrotra.epos_2021.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrotra.R
import com.garrotra.epos_2021.online.models.OrderDetail

/**
 * The kitchen's copy of each online order: its number, type and time, and its cart.
 */
class EposOnlineOrdersKitchenCopyAdapter(
    private var items: ArrayList<OrderDetail>,
    private val onItem: (Int, OrderDetail) -> Unit
) : RecyclerView.Adapter<EposOnlineOrdersKitchenCopyAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvOrderTitle: TextView = view.findViewById(R.id.tvOrderTitle)
        val tvOrderItems: TextView = view.findViewById(R.id.tvOrderItems)
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    fun notifyData(list: ArrayList<OrderDetail>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_kitchen_order, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = items[position]
        // A null type or time leaves an empty gap: order number 12, type "Delivery" and a null
        // delivery_time give "#12  Delivery  ".
        holder.tvOrderTitle.text = "#${order.order_number}  ${order.order_type ?: ""}  ${order.delivery_time ?: ""}"
        // A null cart gives empty text; two entries give, for example, "2x Burger\n1x Chips".
        holder.tvOrderItems.text = order.cart_view.orEmpty().joinToString("\n") { "${it.quantity}x ${it.menu_name}" }
        // adapterPosition is read when the click happens, so it follows any moves since binding;
        // it is -1 (NO_POSITION) if the row has gone.
        holder.itemView.setOnClickListener { onItem(holder.adapterPosition, order) }
    }

    override fun getItemCount() = items.size
}
