/*
 * Sets up the GL matrices for the edit screen once the photo view has been laid out, then
 * unregisters itself so the work runs a single time. The model and view matrices are reset to
 * identity and a projection is built from the view's aspect ratio. The activity computes the mask
 * projection.
 */
package com.soltevel.oldbooth.activities;

import android.opengl.Matrix;
import android.os.Build;
import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final EditPicturesActivity activity;

    GlobalLayoutListener(EditPicturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        Matrix.setIdentityM(activity.flipMatrix, 0);
        activity.photoFilter.setModelMatrix(activity.flipMatrix);

        Matrix.setIdentityM(activity.viewMatrix, 0);
        activity.photoFilter.setViewMatrix(activity.viewMatrix);

        final float w = activity.cameraPhoto.getWidth() / 2f;
        final float h = activity.cameraPhoto.getHeight() / 2f;
        final float max = Math.max(w, h);
        // The longer side spans -1 to 1 and the shorter side is scaled down. For an 800 by 600
        // view: w=400, h=300, max=400, so x runs -1..1 and y runs -0.75..0.75.
        Matrix.orthoM(activity.projectionMatrix, 0, -w / max, w / max, -h / max, h / max, 1.0f, -1.0f);
        activity.photoFilter.setProjectionMatrix(activity.projectionMatrix);

        activity.updateOrthoMatrix(activity.maskProjectionMatrix, activity.maskFilter);
        activity.maskFilter.setProjectionMatrix(activity.maskProjectionMatrix);

        // Removing the listener keeps later layouts from resetting the matrices; releases before
        // Jelly Bean only have the deprecated method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            activity.cameraPhoto.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            activity.cameraPhoto.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
