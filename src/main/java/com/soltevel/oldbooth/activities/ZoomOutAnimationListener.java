package com.soltevel.oldbooth.activities;

import android.view.View;
import android.view.animation.Animation;

import com.soltevel.oldbooth.helpers.AnimationListenerAdapter;

/**
 * Hides the cursor overlay once the zoom-out finishes, so it stays visible while it shrinks.
 */
class ZoomOutAnimationListener extends AnimationListenerAdapter {

    final MaskCreatorActivity activity;

    ZoomOutAnimationListener(MaskCreatorActivity activity) {
        this.activity = activity;
    }

    @Override public void onAnimationEnd(Animation animation) {
        activity.overlayView.setVisibility(View.GONE);
    }
}
