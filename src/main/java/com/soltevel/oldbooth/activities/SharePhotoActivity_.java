/*
 * Completes SharePhotoActivity by wiring its drawer, share target list, vertical photo pager,
 * delete menu item and the photo extras. onCreate copies PhotoUriExtra and PhotoPositionExtra into
 * photoUri and photoPosition, runs the base onCreate, then sets the layout, which fires
 * onViewChanged. That finds the views, attaches the share button and target list listeners, and
 * ends with setupViews. The delete_photo menu item calls confirmDelete.
 */
package com.soltevel.oldbooth.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.widgets.VerticalViewPager;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, listeners, the options menu and the photo extras for SharePhotoActivity
 * through AndroidAnnotations' OnViewChangedNotifier.
 */
public final class SharePhotoActivity_ extends SharePhotoActivity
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
        // After the base onCreate, so setupViews sees photoUri and photoPosition already read.
        setContentView(R.layout.activity_share_photo);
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
        // Each cast assumes the id holds that type; an absent id gives null, which the checks
        // below allow for where a listener is set.
        drawerLayout = (DrawerLayout)viewfinder.findViewById(R.id.dl_share);
        rightDrawer = (ListView)viewfinder.findViewById(R.id.lv_share_targets);
        photosPager = (VerticalViewPager)viewfinder.findViewById(R.id.vp_photos);
        photoWrapper = (RelativeLayout)viewfinder.findViewById(R.id.rl_photo_wrapper);
        // Kept local since only its click listener is needed.
        View shareButton = viewfinder.findViewById(R.id.btn_share);
        // Listeners are attached only to views the layout actually contains.
        if(shareButton != null)
            shareButton.setOnClickListener(new SharePhotoClickListener(this));
        if(rightDrawer != null)
            rightDrawer.setOnItemClickListener(new SharePhotoItemClickListener(this));
        // Runs after all four fields are assigned and both listeners attached.
        setupViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items are added before the superclass is asked, whatever it returns.
        getMenuInflater().inflate(R.menu.share_photo_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Example: delete_photo unhandled by the superclass calls confirmDelete and returns true;
        // any other unhandled id returns false.
        boolean handled = true;
        // The superclass gets the item first. Ids are matched only when it did not handle it.
        if(!super.onOptionsItemSelected(menuitem))
        {
            int itemId = menuitem.getItemId();
            if(itemId == R.id.delete_photo)
                confirmDelete();
            else
                handled = false;
        }
        return handled;
    }

    private void readExtras()
    {
        // getExtras is null when the intent has no extras; then neither field changes.
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present. Otherwise the field keeps its current value.
        if(bundle != null)
        {
            // The sender must use these exact keys with a Parcelable and an int.
            if(bundle.containsKey("PhotoUriExtra"))
                photoUri = bundle.getParcelable("PhotoUriExtra");
            if(bundle.containsKey("PhotoPositionExtra"))
                photoPosition = bundle.getInt("PhotoPositionExtra");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Only the fields change; the pager is not moved and setupViews is not rerun here.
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
