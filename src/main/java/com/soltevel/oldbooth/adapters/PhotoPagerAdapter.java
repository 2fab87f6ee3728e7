/*
 * Feeds a ViewPager from an array of image files, one ImageView page per file, loaded through
 * Picasso. The page view doubles as the key object, so isViewFromObject is an identity check and
 * destroyItem removes the page by casting the key.
 */
package com.soltevel.oldbooth.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Pages of created photos.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Must not be null, because its length is the page count.
     */
    private File[] files;

    public PhotoPagerAdapter(Context context, File[] files) {
        this.context = context;
        this.files = files;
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
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        container.addView(page);
        // fit() defers decoding until the page has a size, then scales the image down to that
        // size, centred inside without cropping.
        Picasso.with(context).load(files[position]).fit().centerInside().into(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after the files change, so a deleted photo does not stay on screen.
        return POSITION_NONE;
    }
}
