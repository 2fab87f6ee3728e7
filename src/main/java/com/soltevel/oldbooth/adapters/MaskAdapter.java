/*
 * Backs a grid of masks. Each cell is a fixed-size ImageView whose bitmap
 * BitmapUtils.loadMaskedResource builds from the mask's identifier, and setMasks swaps the list
 * and refreshes the grid.
 */
package com.soltevel.oldbooth.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.soltevel.oldbooth.entities.Mask;
import com.soltevel.oldbooth.helpers.BitmapUtils;

import java.util.List;

/**
 * Grid of built-in masks, each shown as its composite of photo and mask.
 */
public class MaskAdapter extends BaseAdapter {

    private final Context context;
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Must not be null, since getCount reads its size directly.
     */
    private List<Mask> masks;

    public MaskAdapter(Context context, List<Mask> masks, int itemWidth, int itemHeight) {
        this.context = context;
        this.masks = masks;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setMasks(List<Mask> masks) {
        this.masks = masks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return masks.size();
    }

    @Override
    public Mask getItem(int position) {
        return masks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The mask identifier serves as the row id, the same value getView passes to the bitmap
        // loader.
        return masks.get(position).getIdentifier();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        // Size and scale type are set only when a cell is created; a recycled cell keeps them and
        // only gets a new bitmap.
        if (view == null) {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        // The bitmap is loaded on the calling thread for every bind, whether the cell is recycled
        // or new.
        view.setImageBitmap(BitmapUtils.loadMaskedResource(getItem(position).getIdentifier()));
        return view;
    }
}
