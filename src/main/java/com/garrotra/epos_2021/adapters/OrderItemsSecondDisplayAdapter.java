/*
 * Shows each line of an order on the customer's screen as one row, with quantity and name on one
 * side and a formatted total on the other. The list holds Objects, and each entry is cast to
 * OrderItem when bound. notifyData replaces the list and redraws all rows.
 */
package com.garrotra.epos_2021.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrotra.R;
import com.garrotra.epos_2021.MyApp;
import com.garrotra.epos_2021.models.OrderItem;

import java.util.ArrayList;

/**
 * The order's lines on the customer's screen: quantity, name and line total.
 */
public class OrderItemsSecondDisplayAdapter extends RecyclerView.Adapter<OrderItemsSecondDisplayAdapter.ViewHolder> {

    private ArrayList<Object> objects;
    private final Context context;

    public OrderItemsSecondDisplayAdapter(Context context, ArrayList<Object> objects) {
        this.context = context;
        this.objects = objects;
    }

    public void notifyData(ArrayList<Object> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_second_display_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // An entry that is not an OrderItem throws ClassCastException.
        OrderItem item = (OrderItem) objects.get(position);
        // For example, quantity 2 and "Cola" give "2 x Cola".
        holder.tvItemName.setText(item.quantity + " x " + item.product_name);
        // Two decimals with a dot and no currency sign, so a total of 3.5 shows as "3.50".
        holder.tvItemPrice.setText(MyApp.df.format(item.total));
    }

    @Override
    public int getItemCount() {
        return objects.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvItemName;
        TextView tvItemPrice;

        ViewHolder(View view) {
            super(view);
            tvItemName = view.findViewById(R.id.tvItemName);
            tvItemPrice = view.findViewById(R.id.tvItemPrice);
        }
    }
}
