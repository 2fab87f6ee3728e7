/*
 * Backs a grid of image files. Cells are fixed-size ImageViews, and Picasso decodes each file
 * resized to exactly itemWidth by itemHeight with a centre crop. setFiles swaps the array and
 * refreshes the grid.
 */
package com.soltevel.oldbooth.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shelf items: each file's image, cropped to the item size.
 */
public class ShelfAdapter extends BaseAdapter {

    private final Context context;
    private final int itemWidth;
    private final int itemHeight;
    private File[] files;

    public ShelfAdapter(Context context, File[] files, int itemWidth, int itemHeight) {
        this.context = context;
        this.files = files;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setFiles(File[] files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.length;
    }

    @Override
    public File getItem(int position) {
        return files[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so after setFiles the same id can name a different file.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;
        if (view == null) {
            view = new ImageView(context);
            view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Calling into() on a recycled cell replaces any load still pending for it, so a fast
        // scroll does not show the previous file's image.
        Picasso.with(context).load(files[position]).resize(itemWidth, itemHeight).centerCrop().into(view);
        return view;
    }
}
