/*
 * Completes EditPicturesActivity by wiring its views, listeners, menu item and intent extras.
 * onCreate copies the ImageExtra, MaskIdExtra and MaskPhotoPathExtra extras into inherited fields,
 * runs the base onCreate, then sets the layout. Setting the layout fires onViewChanged, which
 * finds the photo, mask and slider views, attaches listeners that call back into this activity,
 * and ends with setupViews. The save_photo menu item calls startCapture. The view fields are
 * therefore still unset during the base onCreate and usable from setupViews onward.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.widgets.ShaderableImageView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, listeners, the options menu and the photo and mask extras for EditPicturesActivity
 * through AndroidAnnotations' OnViewChangedNotifier.
 */
public final class EditPicturesActivity_ extends EditPicturesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Belongs to this instance only; every setContentView overload fires it, so replacing the
     * content view reruns onViewChanged and rebinds all view fields.
     */
    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle bundle)
    {
        // Installs viewHelper so init registers this activity with it. It is restored before
        // setContentView triggers onViewChanged.
        OnViewChangedNotifier previousHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
        init(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousHelper);
        // Set after the base onCreate, so onViewChanged and setupViews run only once the base
        // class has finished its own setup.
        setContentView(R.layout.activity_edit_pictures);
    }

    private void init(Bundle bundle)
    {
        // The static call adds this activity to whichever notifier is current, which onCreate has
        // just made viewHelper.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before super.onCreate so the base class already sees them.
        readExtras();
    }

    @Override
    public void setContentView(int resId)
    {
        super.setContentView(resId);
        // Fires only after the content is in place, so the lookups in onViewChanged see the new
        // views.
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
        // Below API 5 the back key is routed to onBackPressed here, on the first press only.
        if(SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(event.getRepeatCount() == 0)
                onBackPressed();
        }
        // Reached for every key on every API level, a back key handled above included; the
        // superclass result is returned as is.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Each cast assumes the id holds that view type; an id absent from the layout gives null,
        // which the checks below allow for.
        cameraPhoto = (ShaderableImageView)viewfinder.findViewById(R.id.glsv_photo);
        editPhoto = (ImageView)viewfinder.findViewById(R.id.iv_edit_photo);
        editMask = (ImageView)viewfinder.findViewById(R.id.iv_edit_mask);
        contrastBar = (SeekBar)viewfinder.findViewById(R.id.sb_contrast);
        brightnessBar = (SeekBar)viewfinder.findViewById(R.id.sb_brightness);
        // Kept local because only its click listener is needed.
        View helpButton = viewfinder.findViewById(R.id.btn_help);
        // Listeners are attached only to views the layout actually contains.
        if(contrastBar != null)
            contrastBar.setOnSeekBarChangeListener(new EditPicturesContrastSeekListener(this));
        if(brightnessBar != null)
            brightnessBar.setOnSeekBarChangeListener(new EditPicturesBrightnessSeekListener(this));
        if(editPhoto != null)
            editPhoto.setOnClickListener(new EditPicturesPhotoModeClickListener(this));
        if(editMask != null)
            editMask.setOnClickListener(new EditPicturesMaskModeClickListener(this));
        if(helpButton != null)
            helpButton.setOnClickListener(new EditPicturesHelpClickListener(this));
        // Runs after every field above is assigned and every listener attached.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items are added before the superclass is asked, whatever it adds or returns.
        getMenuInflater().inflate(R.menu.edit_pictures_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Example: save_photo unhandled by the superclass calls startCapture and returns true; any
        // other unhandled id returns false, letting normal menu processing continue.
        boolean handled = true;
        // The superclass gets the item first. Ids are matched only when it did not handle it.
        if(!super.onOptionsItemSelected(menuitem))
        {
            int itemId = menuitem.getItemId();
            if(itemId == R.id.save_photo)
                startCapture();
            else
                handled = false;
        }
        return handled;
    }

    private void readExtras()
    {
        // getExtras returns null when the intent carries no extras; then no field is touched.
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present. Otherwise the field keeps its current value.
        if(bundle != null)
        {
            // A sender must use these exact key names with a Parcelable, an int and a String.
            if(bundle.containsKey("ImageExtra"))
                imageUri = bundle.getParcelable("ImageExtra");
            if(bundle.containsKey("MaskIdExtra"))
                maskId = bundle.getInt("MaskIdExtra");
            if(bundle.containsKey("MaskPhotoPathExtra"))
                maskPhotoPath = bundle.getString("MaskPhotoPathExtra");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Only the fields change; views are not rebound and setupViews is not rerun here.
        super.setIntent(intent);
        // A new intent replaces the earlier extras.
        readExtras();
    }

    @Override
    public View findViewById(int id)
    {
        // HasViews' non-generic findViewById, met by the activity's own lookup.
        return super.findViewById(id);
    }
}
