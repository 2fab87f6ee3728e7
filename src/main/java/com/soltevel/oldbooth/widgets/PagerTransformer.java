package com.soltevel.oldbooth.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns ViewPager's horizontal slide into a vertical one. It cancels the X shift and moves pages
 * by the page height instead.
 */
class PagerTransformer implements ViewPager.PageTransformer {

    final VerticalViewPager pager;

    PagerTransformer(VerticalViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void transformPage(View view, float position) {
        float pageWidth = view.getWidth();
        float pageHeight = view.getHeight();

        // Pages more than one position away are hidden.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setAlpha(0);

        } else if (position <= 1) { // [-1,1]
            view.setAlpha(1);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Together with the X shift this stacks pages vertically. Position 1 sits one page
            // height below the current page.
            view.setTranslationY(pageHeight * position);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(0);
        }
    }
}
