/*
 * Extends TakePicturesActivity to wire up its views, intent extras, menu and threading. onCreate
 * installs its own OnViewChangedNotifier, and init registers this activity on it and reads the
 * extras. onCreate then restores the previous notifier and sets the layout. Each setContentView
 * triggers onViewChanged, which binds the views, attaches the click listeners, and runs the
 * camera, mask, thumbnail and directory setup. enableCapture, onPhotoReady and loadThumbnail are
 * posted to the main looper, savePhoto is handed to a BackgroundExecutor, and the run methods
 * reach the base class's own versions.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soltevel.oldbooth.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TakePicturesActivity_ extends TakePicturesActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle bundle)
    {
        // The swap makes registerOnViewChangedListener in init record this activity on viewHelper,
        // the notifier that setContentView fires. The previous notifier is restored once
        // super.onCreate returns.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        setContentView(R.layout.activity_take_pictures);
    }

    private void init(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readExtras();
    }

    @Override
    public void setContentView(int resId)
    {
        super.setContentView(resId);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Before Eclair the platform does not route the back key to onBackPressed, so it is called
        // here for the first press only, not for key repeats. The event is still passed to the
        // base handler.
        if(SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(event.getRepeatCount() == 0)
                onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        captureButton = (ImageButton)viewfinder.findViewById(R.id.ib_photo_capture);
        maskOverlay = (ImageView)viewfinder.findViewById(R.id.iv_camera_mask);
        thumbnailView = (ImageView)viewfinder.findViewById(R.id.iv_last_img_preview);
        galleryButton = (ImageButton)viewfinder.findViewById(R.id.ib_phone_gallery);
        controlsLayout = (LinearLayout)viewfinder.findViewById(R.id.ll_take_picture_bottom_bar);
        previewContainer = (FrameLayout)viewfinder.findViewById(R.id.fl_preview);
        overlayFrame = (FrameLayout)viewfinder.findViewById(R.id.fl_progress);
        // A lookup returns null when the layout lacks the id, so listeners are attached only to
        // the views that were found.
        if(captureButton != null)
            captureButton.setOnClickListener(new TakePicturesCaptureClickListener(this));
        if(galleryButton != null)
            galleryButton.setOnClickListener(new TakePicturesPickClickListener(this));
        if(thumbnailView != null)
            thumbnailView.setOnClickListener(new TakePicturesConfirmClickListener(this));
        // This setup needs the bound views, so it runs after binding, on every setContentView.
        createCameraView();
        updateMaskOverlay();
        loadLastPhoto();
        ensurePhotoDirectory();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled = true;
        // The base class handles the item first. Only items it leaves unhandled are matched here,
        // and unknown ids report false.
        if(!super.onOptionsItemSelected(menuitem))
        {
            int itemId = menuitem.getItemId();
            if(itemId == R.id.flash_mode)
                toggleFlash();
            else if(itemId == R.id.switch_camera)
                switchCamera();
            else
                handled = false;
        }
        return handled;
    }

    private void readExtras()
    {
        Bundle bundle = getIntent().getExtras();
        // Keys that are absent leave maskPhotoPath, maskId and styleId at their current values.
        if(bundle != null)
        {
            if(bundle.containsKey("MaskPhotoPathExtra"))
                maskPhotoPath = bundle.getString("MaskPhotoPathExtra");
            if(bundle.containsKey("MaskIdExtra"))
                maskId = bundle.getInt("MaskIdExtra");
            if(bundle.containsKey("StyleExtra"))
                styleId = bundle.getInt("StyleExtra");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Reading the extras again after setIntent keeps the fields in step with the new intent.
        super.setIntent(intent);
        readExtras();
    }

    @Override
    public void onPhotoReady(Uri uri)
    {
        // Posting through a handler on the main looper lets this be called from any thread while
        // the work itself runs on the UI thread.
        uiHandler.post(new PhotoReadyRunnable(this, uri));
    }

    @Override
    public void enableCapture()
    {
        uiHandler.post(new EnableCaptureRunnable(this));
    }

    @Override
    public void loadThumbnail(Uri uri)
    {
        uiHandler.post(new LoadThumbnailRunnable(this, uri));
    }

    @Override
    public void savePhoto(byte[] bytes)
    {
        // Writing the bytes runs off the UI thread on the BackgroundExecutor.
        BackgroundExecutor.execute(new SavePhotoTask(this, "", 0, "", bytes));
    }

    // Entry points of the posted runnables and the background task: the base class's own work.
    void runEnableCapture()
    {
        super.enableCapture();
    }

    void runOnPhotoReady(Uri uri)
    {
        super.onPhotoReady(uri);
    }

    void runSavePhoto(byte[] bytes)
    {
        super.savePhoto(bytes);
    }

    void runLoadThumbnail(Uri uri)
    {
        super.loadThumbnail(uri);
    }

    @Override
    public View findViewById(int id)
    {
        // HasViews' non-generic findViewById, met by the activity's own lookup.
        return super.findViewById(id);
    }
}
