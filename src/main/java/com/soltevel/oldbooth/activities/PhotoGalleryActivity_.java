/*
 * Completes PhotoGalleryActivity by wiring its shelves view, empty-gallery text and add menu item.
 * onCreate runs the base onCreate and then sets the layout, which fires onViewChanged. That finds
 * the shelves and the empty view, attaches the item and add listeners, and ends with setupGallery.
 * It reads no intent extras, so there is no readExtras and no setIntent override. The add_photo
 * menu item calls addItem.
 */
package com.soltevel.oldbooth.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.widgets.ShelvesView;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, listeners and the options menu for PhotoGalleryActivity
 * through AndroidAnnotations' OnViewChangedNotifier.
 */
public final class PhotoGalleryActivity_ extends PhotoGalleryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView overload fires it, so a new content view reruns
     * the lookups and setupGallery.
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
        // After the base onCreate, so setupGallery runs once the base setup is done.
        setContentView(R.layout.activity_photo_gallery);
    }

    private void init(Bundle bundle)
    {
        // The only startup work, since no extras are read; it adds this activity to the notifier
        // onCreate has just installed.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        // Casts assume the ids hold a ShelvesView and a TextView; an absent id gives null.
        shelves = (ShelvesView)viewfinder.findViewById(R.id.sv_created_photos);
        emptyView = (TextView)viewfinder.findViewById(R.id.tv_empty_gallery);
        // Views missing from the layout get no listener, but setupGallery still runs.
        if(emptyView != null)
            emptyView.setOnClickListener(new PhotoGalleryAddListener(this));
        if(shelves != null)
            shelves.setOnItemClickListener(new PhotoGalleryItemListener(this));
        setupGallery();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items are added before the superclass is asked, whatever it returns.
        getMenuInflater().inflate(R.menu.photo_gallery_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        // Example: add_photo unhandled by the superclass calls addItem and returns true; any other
        // unhandled id returns false.
        boolean handled = true;
        // The superclass gets the item first. Ids are matched only when it did not handle it.
        if(!super.onOptionsItemSelected(menuitem))
        {
            int itemId = menuitem.getItemId();
            if(itemId == R.id.add_photo)
                addItem();
            else
                handled = false;
        }
        return handled;
    }

    @Override
    public View findViewById(int id)
    {
        // HasViews' non-generic findViewById, met by the activity's own lookup.
        return super.findViewById(id);
    }
}
