/*
 * Restarts the camera preview, which the camera stops after each capture, then passes the captured
 * bytes to TakePicturesActivity.savePhoto.
 */
package com.soltevel.oldbooth.activities;

import android.hardware.Camera;

class PictureTakenCallback implements Camera.PictureCallback {

    final TakePicturesActivity activity;

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        camera.startPreview();
        activity.savePhoto(data);
    }

    PictureTakenCallback(TakePicturesActivity activity) {
        this.activity = activity;
    }

}
