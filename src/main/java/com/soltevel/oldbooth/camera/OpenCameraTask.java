/*
 * First step of opening the camera. It opens the given id in the background and then, in
 * onPostExecute, starts AttachCameraTask with the result. A failed open is logged and passed on as
 * null, which AttachCameraTask reports as a failure.
 */
package com.soltevel.oldbooth.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

@SuppressWarnings("deprecation")
class OpenCameraTask extends AsyncTask<Integer, Void, Camera> {
    final CameraPreview preview;

    OpenCameraTask(CameraPreview preview) {
        this.preview = preview;
    }

    @SuppressLint("NewApi")
    protected Camera openCamera(Integer... cameraIds) {
        int id = cameraIds[0];
        Camera camera = null;

        // Camera.open throws RuntimeException when the camera is busy or unavailable; catching it
        // turns that into a null result.
        try {
            camera = Camera.open(id);
            Crashlytics.log(Log.INFO, "cameraId", String.valueOf(id));
            Crashlytics.log(Log.INFO, "camerasNumber", String.valueOf(Camera.getNumberOfCameras()));
        } catch (RuntimeException e) {
            Log.wtf("CameraPreview", e);
            Crashlytics.logException(e);
        }

        return camera;
    }

    @SuppressLint("NewApi")
    @Override
    protected Camera doInBackground(Integer... cameraIds) {
        return openCamera(cameraIds);
    }

    @Override
    protected void onPostExecute(Camera camera) {
        onCameraOpened(camera);
    }

    protected void onCameraOpened(Camera camera) {
        // Created and executed from onPostExecute, so the next task starts on the main thread as
        // AsyncTask expects.
        new AttachCameraTask(preview).execute(camera);
    }
}
