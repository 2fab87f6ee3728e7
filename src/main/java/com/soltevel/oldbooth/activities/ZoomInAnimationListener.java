package com.soltevel.oldbooth.activities;

import android.view.View;
import android.view.animation.Animation;

import com.soltevel.oldbooth.helpers.AnimationListenerAdapter;

/**
 * Makes the cursor overlay visible as soon as a zoom-in starts, so it is on screen while it grows.
 */
class ZoomInAnimationListener extends AnimationListenerAdapter {

    final MaskCreatorActivity activity;

    ZoomInAnimationListener(MaskCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.overlayView.setVisibility(View.VISIBLE);
    }
}
