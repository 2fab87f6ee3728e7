/*
 * Second step of opening the camera. It takes the camera that OpenCameraTask returns, then
 * configures it and starts its preview off the main thread. When that finishes it clears the
 * preview's opening state and asks for a new layout, so the view can measure itself from the
 * preview sizes it now knows.
 */
package com.soltevel.oldbooth.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.soltevel.oldbooth.R;

@SuppressWarnings("deprecation")
class AttachCameraTask extends AsyncTask<Camera, Void, Void> {
    final CameraPreview preview;

    AttachCameraTask(CameraPreview preview) {
        this.preview = preview;
    }

    @SuppressLint("NewApi")
    protected Void attachCamera(Camera... cameras) {
        Camera camera = cameras[0];

        // A null camera means the open failed. The warning toast goes through post, but
        // onCameraFailed is called directly on this background thread.
        if (camera != null) {
            preview.attachCamera(camera);
        } else {
            preview.post(new ToastRunnable(preview.getContext(), preview.getContext().getString(R.string.warning_cannot_run_camera)));
            preview.listener.onCameraFailed();
            Crashlytics.logException(new Exception("Could not open camera exception"));
        }

        return null;
    }

    @SuppressLint("NewApi")
    @Override
    protected Void doInBackground(Camera... cameras) {
        return attachCamera(cameras);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        finishAttach(aVoid);
    }

    protected void finishAttach(Void aVoid) {
        // finishOpening must run before requestLayout. It may release the camera if a release
        // arrived while the open was running.
        preview.finishOpening();
        preview.requestLayout();
    }
}
