/*
 * Binds list entries, held as Any and cast to Order on bind, into kitchen cards with an optional
 * check box. The checked state lives in checkedIds, keyed by server order id, rather than in the
 * views, so recycled rows show the right tick. Each tap on the box updates that set first, then
 * passes the box and the order to onCheck.
 */
package com.garrotra.epos_2021.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrotra.R
import com.garrotra.epos_2021.models.Order

/**
 * The kitchen's copy of each EPOS order: its number, table or type, and its items with their add-ons and
 * ingredients. The check box shows only when showCheckBox is set.
 */
class EposOrdersKitchenCopyAdapter(
    private var items: ArrayList<Any>,
    private val showCheckBox: Boolean,
    private val onCheck: (CheckBox, Order) -> Unit,
    private val onItem: (Int, Order) -> Unit
) : RecyclerView.Adapter<EposOrdersKitchenCopyAdapter.ViewHolder>() {

    /**
     * notifyData does not clear this set, so ids stay checked across list refreshes; all orders
     * with a null id share one entry.
     */
    private val checkedIds = mutableSetOf<Any?>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val chkOrder: CheckBox = view.findViewById(R.id.chkOrder)
        val tvOrderTitle: TextView = view.findViewById(R.id.tvOrderTitle)
        val tvOrderItems: TextView = view.findViewById(R.id.tvOrderItems)
    }

    fun notifyData(list: ArrayList<Any>) {
        items = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_kitchen_order, parent, false)
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any entry that is not an Order throws ClassCastException here.
        val order = items[position] as Order
        // The server id stands in when display_order_id is null, and a table number takes the
        // place of the order type, e.g. "#A7  Table 4  Ready".
        holder.tvOrderTitle.text = "#${order.display_order_id ?: order.id}  ${
            if (order.table_number.isNullOrEmpty()) order.order_type ?: "" else "Table ${order.table_number}"
        }  ${order.order_status ?: ""}"
        // Addon and ingredient texts go on their own lines under each item and are skipped when
        // null or empty.
        holder.tvOrderItems.text = order.order_items.orEmpty().joinToString("\n") { item ->
            "${item.quantity}x ${item.product_name}" +
                    (if (item.addonNameTemp.isNullOrEmpty()) "" else "\n${item.addonNameTemp}") +
                    (if (item.ingredientNameTemp.isNullOrEmpty()) "" else "\n${item.ingredientNameTemp}")
        }
        holder.chkOrder.visibility = if (showCheckBox) View.VISIBLE else View.GONE
        // The tick is set from the set on every bind, so a recycled view never keeps another
        // order's tick; setting it in code does not fire the click listener.
        holder.chkOrder.isChecked = order.id in checkedIds
        holder.chkOrder.setOnClickListener {
            if (holder.chkOrder.isChecked) checkedIds.add(order.id) else checkedIds.remove(order.id)
            onCheck(holder.chkOrder, order)
        }
        holder.itemView.setOnClickListener { onItem(holder.adapterPosition, order) }
    }

    override fun getItemCount() = items.size
}
