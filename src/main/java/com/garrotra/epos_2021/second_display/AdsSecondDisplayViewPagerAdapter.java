/*
 * Shows one image per AdsModel in a RecyclerView. Glide loads each image from a PNG named by the
 * model's id in the app's external "epos2021" files folder, and falls back to the launcher icon
 * while loading or on failure. notifyData swaps in a whole new list and redraws every row. getSize
 * gives SecondDisplay the count it needs to wrap its auto-scroll back to the first ad.
 */
package com.garrotra.epos_2021.second_display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrotra.R;

import java.io.File;
import java.util.ArrayList;

public class AdsSecondDisplayViewPagerAdapter extends RecyclerView.Adapter<AdsSecondDisplayViewPagerAdapter.ViewHolder> {

    private ArrayList<AdsModel> adsModels;
    private Context activity;

    public AdsSecondDisplayViewPagerAdapter(Context context, ArrayList<AdsModel> categoryItemsModels) {
        // The adapter keeps the caller's list itself and reads it directly in getItemCount and
        // onBindViewHolder.
        this.adsModels = categoryItemsModels;
        this.activity = context;
    }

    public int getSize() {
        return adsModels.size();
    }

    public void notifyData(ArrayList<AdsModel> categoryItemsModels) {
        this.adsModels = categoryItemsModels;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.items_ads_second_display, parent, false));
        } catch (Exception e) {
            e.getMessage();
        }

        // Reached only if inflation throws; the exception's message is read but discarded.
        return null;
    }
    

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final AdsModel categoryItemsModel = adsModels.get(position);

        // For an id of 7 the path is "<external files dir>/epos2021/7.png".
        Glide.with(activity)
                .load(new File(activity.getExternalFilesDir("epos2021").getAbsolutePath()) + "/" + categoryItemsModel.getId() + ".png")
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imgAds);
    }
    

    @Override
    public int getItemCount() {
        return adsModels.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgAds;

        public ViewHolder(View itemView) {
            super(itemView);
            imgAds = itemView.findViewById(R.id.imgAds);
        }

    }
}
