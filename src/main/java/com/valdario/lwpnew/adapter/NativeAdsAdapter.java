/*
 * Shows one row per native ad, with the ad's headline as its text. It keeps the caller's list
 * itself rather than a copy, so ads added to that list change getItemCount. The caller must still
 * notify the adapter for new rows to appear.
 */
package com.valdario.lwpnew.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.List;

/**
 * A page for each native ad: its headline.
 */
public class NativeAdsAdapter extends RecyclerView.Adapter<NativeAdsAdapter.AdHolder> {

    private final Context context;
    private final List<UnifiedNativeAd> ads;

    public NativeAdsAdapter(Context context, List<UnifiedNativeAd> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public AdHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout's root is the TextView that onBindViewHolder casts to. Passing false
        // leaves adding it to the parent to the RecyclerView.
        return new AdHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(AdHolder holder, int position) {
        ((TextView) holder.itemView).setText(ads.get(position).getHeadline());
    }

    @Override
    public int getItemCount() {
        return ads.size();
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        AdHolder(View page) {
            super(page);
        }
    }
}
