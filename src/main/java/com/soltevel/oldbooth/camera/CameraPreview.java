/*
 * Shows a live camera preview in a SurfaceView and owns the camera's lifecycle. Surface events
 * call openCamera, which releases any current camera and, unless an open is already running,
 * starts OpenCameraTask. That task opens the camera in the background and hands it to
 * AttachCameraTask, which calls attachCamera and then finishOpening. The opening flag stops
 * overlapping opens, and releaseRequested lets a release that arrives mid-open take effect when
 * the open ends. The host activity must implement CameraCallback and receives start, end, failure
 * and flash-support events.
 */
package com.soltevel.oldbooth.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.soltevel.oldbooth.callbacks.CameraCallback;
import com.soltevel.oldbooth.helpers.CameraOrientation;

import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * True from startOpening until finishOpening; while set, openCamera starts no further
     * OpenCameraTask.
     */
    private boolean opening;
    /**
     * Set by a release and cleared by an open, so a camera that was still opening when the surface
     * or the screen went is released once it is attached.
     */
    private boolean releaseRequested;
    /**
     * Passed to setJpegQuality when the camera is attached; 95 with the one-argument constructor.
     */
    protected int jpegQuality;
    /**
     * Null until attachCamera stores a camera, and null again after releaseCamera.
     */
    protected Camera camera;
    protected SurfaceHolder holder;
    protected CameraCallback listener;
    /**
     * Id handed to Camera.open; the one-argument constructor uses 1.
     */
    protected int cameraId;
    /**
     * Last size from surfaceChanged, zero until then; attachCamera uses it to choose the preview
     * size.
     */
    protected int surfaceWidth;
    protected int surfaceHeight;
    /**
     * Null until a camera is attached; while null, onMeasure keeps the default measurement.
     */
    protected List<Camera.Size> previewSizes;

    /**
     * Uses camera id 1 and JPEG quality 95.
     */
    public CameraPreview(Activity activity) {
        this(activity, 1, 95);
    }

    public CameraPreview(Activity activity, int cameraId, int quality) {
        super(activity);
        // The activity must implement CameraCallback, or this cast throws ClassCastException.
        listener = (CameraCallback) activity;
        this.cameraId = cameraId;
        this.jpegQuality = quality;

        holder = getHolder();
        // Early Android versions need push buffers for the old Camera API preview; later versions
        // ignore this setting.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(this);
    }

    /**
     * The size is stored before reopening so that attachCamera picks a preview size for it.
     * surfaceCreated also opens the camera; if that open is still running, this call only meets
     * the opening guard.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        surfaceHeight = height;
        surfaceWidth = width;
        openCamera(cameraId);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        openCamera(cameraId);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCamera();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = resolveSize(getMeasuredWidth(), getMeasuredHeight());
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        // Before a camera is attached there are no sizes, so the measured size stays as measured.
        if (previewSizes == null) {
            setMeasuredDimension(width, height);
        } else {
            // Only the aspect ratio of this chosen size is used below.
            Camera.Size size = CameraSizeChooser.chooseSize(previewSizes, width, height);

            // Long side over short side, so the factor is at least 1 whichever way the size is
            // oriented.
            float factor;
            if (size.height >= size.width) {
                factor = (float) size.height / size.width;
            } else {
                factor = (float) size.width / size.height;
            }

            // For a 1280x720 size and a height of 1920, the factor is about 1.778 and the width
            // becomes 1080.
            int newWidth = (int) (height / factor);
            setMeasuredDimension(newWidth, height);
        }
    }

    @SuppressWarnings("unused")
    @SuppressLint("NewApi")
    public CameraPreview openCamera(int cameraId) {
        // Frees the hardware for the new open. That also sets releaseRequested, which the next
        // line clears because a fresh camera is wanted.
        releaseCamera();
        releaseRequested = false;
        this.cameraId = cameraId;

        // While an open is in flight, no second task starts. Because releaseRequested was cleared
        // above, the camera that task attaches stays attached when it finishes.
        if (!opening) {
            startOpening();
            new OpenCameraTask(this).execute(cameraId);
        }

        return this;
    }

    /**
     * Goes through the full release and asynchronous open for the current id.
     */
    @SuppressWarnings("unused")
    public CameraPreview restartPreview() {
        openCamera(cameraId);
        return this;
    }

    /**
     * Marks a release even when no camera is attached yet, so finishOpening can release the one
     * being opened. stopPreview comes before release, and clearing the field makes repeat calls
     * leave the camera alone.
     */
    public CameraPreview releaseCamera() {
        releaseRequested = true;
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        return this;
    }

    @SuppressWarnings("unused")
    public Camera getCamera() {
        return camera;
    }

    @SuppressWarnings("unused")
    public int getCameraId() {
        return cameraId;
    }

    /**
     * Does nothing without an attached camera. A null mode list is reported as no flash. Otherwise
     * torch is preferred, then on, else off; for example, modes {off, on} with enabled true give
     * on. The parameters are then written back and the preview restarted.
     */
    @SuppressWarnings("unused")
    public CameraPreview setFlashEnabled(boolean enabled) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();

            if (modes != null) {
                listener.onFlashAvailable(true);
                String mode = Camera.Parameters.FLASH_MODE_OFF;

                if (enabled && modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                    mode = Camera.Parameters.FLASH_MODE_TORCH;
                } else if (enabled && modes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                    mode = Camera.Parameters.FLASH_MODE_ON;
                }

                parameters.setFlashMode(mode);
                Crashlytics.log(Log.INFO, "cameraParamsFlashMode", mode);
                camera.setParameters(parameters);
                camera.startPreview();
            } else {
                listener.onFlashAvailable(false);
            }
        }

        return this;
    }

    /**
     * Runs in AttachCameraTask.doInBackground. If setPreviewDisplay throws IOException, a toast is
     * posted to the main thread and the preview is not started.
     */
    protected CameraPreview attachCamera(Camera camera) {
        // Stored before the null check, so passing null also clears the field.
        this.camera = camera;

        if (camera != null) {
            try {
                // Binds the preview to this view's surface first; this is the call declared to
                // throw IOException.
                camera.setPreviewDisplay(holder);
                final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);

                Camera.Parameters parameters = camera.getParameters();
                // Kept in the field so onMeasure can size the view once AttachCameraTask requests
                // layout.
                previewSizes = parameters.getSupportedPreviewSizes();
                List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
                List<String> colorEffects = parameters.getSupportedColorEffects();

                Crashlytics.log(Log.INFO, "supportedPreviewSizes", formatSizes(previewSizes));
                Crashlytics.log(Log.INFO, "supportedPicturesSizes", formatSizes(pictureSizes));
                Crashlytics.log(Log.INFO, "supportedColorEffects", String.valueOf(colorEffects));

                // Without preview sizes the camera stays attached but its preview is never
                // started.
                if (previewSizes == null || previewSizes.size() <= 0) {
                    post(new ToastRunnable(getContext(), "Unable to show image preview on your hardware"));
                } else {
                    WindowManager windowManager = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE));
                    int rotation = windowManager.getDefaultDisplay().getRotation();
                    int displayOrientation = CameraOrientation.getDisplayOrientation(rotation, cameraInfo);

                    // Camera sizes are landscape, so the surface dimensions are passed swapped
                    Camera.Size previewSize = CameraSizeChooser.chooseSize(previewSizes, surfaceHeight, surfaceWidth);
                    // Targets the chosen preview dimensions, so the saved picture keeps the
                    // preview's shape when the camera offers a matching size.
                    Camera.Size pictureSize = CameraSizeChooser.chooseSize(pictureSizes, previewSize.width, previewSize.height);

                    int cameraOrientation = CameraOrientation.getCameraOrientation(cameraInfo);

                    parameters.setPreviewSize(previewSize.width, previewSize.height);
                    parameters.setPictureSize(pictureSize.width, pictureSize.height);
                    parameters.setRotation(cameraOrientation);
                    parameters.setJpegQuality(jpegQuality);

                    Crashlytics.log(Log.INFO, "cameraParamsPreviewSize", String.format("Width: %d, Height: %d",
                            previewSize.width, previewSize.height));
                    Crashlytics.log(Log.INFO, "cameraParamsPictureSize", String.format("Width: %d, Height: %d",
                            pictureSize.width, pictureSize.height));
                    Crashlytics.log(Log.INFO, "cameraParamsRotation", String.valueOf(cameraOrientation));
                    Crashlytics.log(Log.INFO, "cameraParamsJpgQuality", String.valueOf(jpegQuality));

                    // Mono is applied only when the camera lists it; otherwise the colour effect
                    // is left as it is.
                    if (colorEffects != null && colorEffects.contains(Camera.Parameters.EFFECT_MONO)) {
                        parameters.setColorEffect(Camera.Parameters.EFFECT_MONO);
                        Crashlytics.log(Log.INFO, "cameraParamsColorEffect", Camera.Parameters.EFFECT_MONO);
                    }

                    // Parameters are written once, and then orientation is set and the preview
                    // started.
                    camera.setParameters(parameters);
                    camera.setDisplayOrientation(displayOrientation);
                    camera.startPreview();
                }
            } catch (IOException exception) {
                post(new ToastRunnable(getContext(), "Failed to attach camera"));
            }
        } else {
            post(new ToastRunnable(getContext(), "No camera found"));
        }

        return this;
    }

    /**
     * For sizes 640x480 and 320x240 this gives "[Width: 640, Height: 480; Width: 320, Height: 240;
     * ]".
     */
    private String formatSizes(List<Camera.Size> sizes) {
        // A camera that reports no sizes gives null.
        if (sizes == null) {
            return "null";
        }
        StringBuilder builder = new StringBuilder("[");
        for (Camera.Size size : sizes) {
            builder.append(String.format("Width: %d, Height: %d; ", size.width, size.height));
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Paired with finishOpening, which AttachCameraTask calls after attaching.
     */
    private void startOpening() {
        opening = true;
        listener.onOpenStart();
    }

    /**
     * Package-private so AttachCameraTask can end the open from onPostExecute. A release requested
     * during the open is applied before the host hears that opening ended.
     */
    final void finishOpening() {
        opening = false;
        if (releaseRequested) {
            releaseCamera();
        }
        listener.onOpenEnd();
    }
}
