/*
 * Feeds a ViewPager from an array of mask files. Each page is a new ImageView showing the bitmap
 * BitmapUtils.loadMaskedFile builds from the file's path. The page view itself is the key object,
 * which is why isViewFromObject compares identities and destroyItem casts the key back to a View.
 */
package com.soltevel.oldbooth.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltevel.oldbooth.helpers.BitmapUtils;

import java.io.File;

/**
 * Pages of saved masks, each the composite of a mask's photo and its mask file.
 */
public class MaskPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Must not be null, because its length is the page count.
     */
    private File[] maskFiles;

    public MaskPagerAdapter(Context context, File[] maskFiles) {
        this.context = context;
        this.maskFiles = maskFiles;
    }

    public void setMaskFiles(File[] maskFiles) {
        this.maskFiles = maskFiles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return maskFiles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        page.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Pages are never recycled, so a bitmap is loaded each time a page is instantiated.
        page.setImageBitmap(BitmapUtils.loadMaskedFile(maskFiles[position].getPath()));
        container.addView(page);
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
        // Pages are rebuilt after the files change, so a deleted mask does not stay on screen.
        return POSITION_NONE;
    }
}
