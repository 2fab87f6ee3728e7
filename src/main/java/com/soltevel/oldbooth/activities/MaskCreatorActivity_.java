/*
 * Completes MaskCreatorActivity by wiring its image, brush overlay, tool icons, sliders, save menu
 * item and intent extras. onCreate copies the PHOTO_URI and EDIT_MODE extras into photoUri and
 * editMode, runs the base onCreate, then sets the layout, which fires onViewChanged. That finds
 * the views, attaches the eraser, pen, brush size and blur listeners, and ends with setupViews.
 * The save_mask item calls saveMask. View fields stay unset until onViewChanged.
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

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, listeners, the options menu and the photo extras for MaskCreatorActivity
 * through AndroidAnnotations' OnViewChangedNotifier.
 */
public final class MaskCreatorActivity_ extends MaskCreatorActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView overload fires it, so a new content view reruns
     * the lookups and setupViews.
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
        // After the base onCreate, so setupViews sees photoUri and editMode already read and the
        // base setup done.
        setContentView(R.layout.activity_mask_creator);
    }

    private void init(Bundle bundle)
    {
        // Adds this activity to the notifier onCreate has just installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before super.onCreate so the base class already sees them.
        readExtras();
    }

    @Override
    public void setContentView(int resId)
    {
        super.setContentView(resId);
        // Fires only once the content is attached, so onViewChanged finds the new views.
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
        // Every key reaches the superclass, a back key handled above included; its result is
        // returned unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Each cast assumes the id holds that type; an id absent from the layout gives null, and
        // that view gets no listener.
        imageView = (ImageView)viewfinder.findViewById(R.id.iv_mask);
        overlayView = (ImageView)viewfinder.findViewById(R.id.iv_brush_overlay);
        eraserIcon = (ImageView)viewfinder.findViewById(R.id.iv_eraser);
        penIcon = (ImageView)viewfinder.findViewById(R.id.iv_pen);
        brushSeekBar = (SeekBar)viewfinder.findViewById(R.id.sb_brush_size);
        blurSeekBar = (SeekBar)viewfinder.findViewById(R.id.sb_blur);
        // Listeners are attached only to views the layout actually contains.
        if(eraserIcon != null)
            eraserIcon.setOnClickListener(new MaskCreatorEraserClickListener(this));
        if(penIcon != null)
            penIcon.setOnClickListener(new MaskCreatorPenClickListener(this));
        if(brushSeekBar != null)
            brushSeekBar.setOnSeekBarChangeListener(new MaskCreatorBrushSeekListener(this));
        if(blurSeekBar != null)
            blurSeekBar.setOnSeekBarChangeListener(new MaskCreatorBlurSeekListener(this));
        // Runs only after every field and listener above is in place.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items are added before the superclass is asked, whatever it returns.
        getMenuInflater().inflate(R.menu.mask_creator_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Example: save_mask unhandled by the superclass calls saveMask and returns true; any
        // other unhandled id returns false, letting normal menu processing continue.
        boolean handled = true;
        // The superclass gets the item first. Ids are matched only when it did not handle it.
        if(!super.onOptionsItemSelected(menuitem))
        {
            int itemId = menuitem.getItemId();
            if(itemId == R.id.save_mask)
                saveMask();
            else
                handled = false;
        }
        return handled;
    }

    private void readExtras()
    {
        // getExtras is null when the intent has no extras, and then neither field changes.
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present. Otherwise the field keeps its current value.
        if(bundle != null)
        {
            // Package-qualified keys, unlike the short names the edit and share activities read;
            // the sender must use these exact strings, with a Parcelable and a boolean.
            if(bundle.containsKey("com.soltevel.oldbooth.PHOTO_URI"))
                photoUri = bundle.getParcelable("com.soltevel.oldbooth.PHOTO_URI");
            if(bundle.containsKey("com.soltevel.oldbooth.EDIT_MODE"))
                editMode = bundle.getBoolean("com.soltevel.oldbooth.EDIT_MODE");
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
