/*
 * Completes MaskChooserActivity by wiring its grid, icons and the StyleExtra extra. onCreate
 * copies StyleExtra into styleId, runs the base onCreate, then sets the layout. That fires
 * onViewChanged, which finds the mask grid and the male and female icons, attaches listeners that
 * call back into this activity, and ends with initGrid. It adds no options menu, so menu handling
 * is left to the base class alone.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.soltevel.oldbooth.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, listeners and the StyleExtra extra for MaskChooserActivity
 * through AndroidAnnotations' OnViewChangedNotifier.
 */
public final class MaskChooserActivity_ extends MaskChooserActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView overload fires it, rerunning onViewChanged and
     * initGrid when the content changes.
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
        // After the base onCreate, so initGrid runs only once styleId is read and the base setup
        // is done.
        setContentView(R.layout.activity_mask_chooser);
    }

    private void init(Bundle bundle)
    {
        // Adds this activity to the notifier onCreate has just made current.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Read before super.onCreate so the base class already sees them.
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
        // Below API 5 the back key is routed to onBackPressed here, on the first press only.
        if(SdkVersionHelper.getSdkInt() < Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(event.getRepeatCount() == 0)
                onBackPressed();
        }
        // Reached for every key; the superclass result is returned unchanged, even for a back key
        // handled above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // Casts assume the layout ids hold these view types; an absent id gives null.
        gridView = (GridView)viewfinder.findViewById(R.id.gv_masks);
        maleIcon = (ImageView)viewfinder.findViewById(R.id.iv_male);
        femaleIcon = (ImageView)viewfinder.findViewById(R.id.iv_female);
        // Listeners are attached only to views the layout actually contains.
        if(gridView != null)
            gridView.setOnItemClickListener(new MaskChooserItemClickListener(this));
        if(maleIcon != null)
            maleIcon.setOnClickListener(new MaskChooserMaleClickListener(this));
        if(femaleIcon != null)
            femaleIcon.setOnClickListener(new MaskChooserFemaleClickListener(this));
        // Runs last, with the grid and icon listeners already attached.
        initGrid();
    }

    private void readExtras()
    {
        // getExtras is null for an intent with no extras, and then styleId is left alone.
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present. Otherwise the field keeps its current value.
        if(bundle != null)
        {
            // The sender must put an int under this exact key.
            if(bundle.containsKey("StyleExtra"))
                styleId = bundle.getInt("StyleExtra");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Only styleId is refreshed; the grid is not rebuilt here.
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
