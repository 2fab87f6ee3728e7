/*
 * Builds the style list rows in code, stacking a title TextView over a horizontal strip of mask
 * previews for each Style. The previews come from masksByStyle, looked up by the style's
 * identifier, and each bitmap comes from BitmapUtils.loadMaskedResource with the mask's
 * identifier. Locked styles get the locked string appended to the title, and their previews are
 * drawn at 40 percent opacity. updateStyles replaces the style list but leaves the mask map as it
 * was given.
 */
package com.soltevel.oldbooth.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.entities.Mask;
import com.soltevel.oldbooth.entities.Style;
import com.soltevel.oldbooth.helpers.BitmapUtils;

import java.util.List;
import java.util.Map;

/**
 * A row a style: its name, a lock word when locked, and its mask previews, dimmed when locked.
 */
public class StyleAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Only read here; a style with no entry gets an empty preview strip.
     */
    private final Map<Integer, List<Mask>> masksByStyle;
    private final int itemHeight;
    private final int itemWidth;
    private final int displayWidth;
    private List<Style> styles;

    /**
     * Takes the item height before the item width, the reverse of the other adapters'
     * constructors.
     */
    public StyleAdapter(Context context, List<Style> styles, Map<Integer, List<Mask>> masksByStyle,
                        int itemHeight, int itemWidth, int displayWidth) {
        this.context = context;
        this.styles = styles;
        this.masksByStyle = masksByStyle;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.displayWidth = displayWidth;
    }

    public void updateStyles(List<Style> styles) {
        this.styles = styles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return styles.size();
    }

    @Override
    public Style getItem(int position) {
        return styles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return styles.get(position).getIdentifier();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Style style = getItem(position);
        // A fresh row is built on every call and convertView is ignored, so no previews from
        // another style can remain in a row.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new AbsListView.LayoutParams(displayWidth, AbsListView.LayoutParams.WRAP_CONTENT));

        TextView name = new TextView(context);
        // 20 is in scaled pixels, the unit setTextSize(float) uses, while the padding is in raw
        // pixels.
        name.setTextSize(20);
        name.setTextColor(0xFF212121);
        name.setPadding(16, 16, 16, 16);
        String title = style.getName();
        if (style.isLocked()) {
            // For a locked style named Sepia, the title reads "Sepia – " followed by the locked
            // string.
            title += " \u2013 " + context.getString(R.string.locked);
        }
        name.setText(title);
        row.addView(name);

        LinearLayout previews = new LinearLayout(context);
        previews.setOrientation(LinearLayout.HORIZONTAL);
        List<Mask> masks = masksByStyle.get(style.getIdentifier());
        if (masks != null) {
            for (Mask mask : masks) {
                ImageView preview = new ImageView(context);
                preview.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
                preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                preview.setImageBitmap(BitmapUtils.loadMaskedResource(mask.getIdentifier()));
                preview.setAlpha(style.isLocked() ? 0.4f : 1f);
                previews.addView(preview);
            }
        }
        row.addView(previews);
        return row;
    }
}
