/*
 * Completes MaskDetailsActivity by wiring its drawer, vertical pager, action buttons, menu items
 * and the MASK_INDEX extra. onCreate copies MASK_INDEX into initialIndex, runs the base onCreate,
 * then sets the layout, which fires onViewChanged. That finds the drawer and pager, attaches the
 * delete, edit and share button listeners, and ends with setupDrawerAndPager. The use_mask and
 * toggle_drawer menu items call useMask and toggleDrawer.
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

import com.soltevel.oldbooth.R;
import com.soltevel.oldbooth.widgets.VerticalViewPager;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views, listeners, the options menu and the MASK_INDEX extra for MaskDetailsActivity
 * through AndroidAnnotations' OnViewChangedNotifier.
 */
public final class MaskDetailsActivity_ extends MaskDetailsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance; every setContentView overload fires it, so a new content view reruns
     * the lookups and setupDrawerAndPager.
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
        // After the base onCreate, so setupDrawerAndPager sees initialIndex already read.
        setContentView(R.layout.activity_mask_details);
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
        // The casts assume these ids hold a DrawerLayout and a VerticalViewPager; an absent id
        // gives null.
        drawerLayout = (DrawerLayout)viewfinder.findViewById(R.id.dl_mask_details);
        viewPager = (VerticalViewPager)viewfinder.findViewById(R.id.vp_masks);
        // The buttons stay local since only their click listeners are needed.
        View deleteButton = viewfinder.findViewById(R.id.btn_delete_mask);
        View editButton = viewfinder.findViewById(R.id.btn_edit_mask);
        View shareButton = viewfinder.findViewById(R.id.btn_share_mask);
        // Listeners are attached only to views the layout actually contains.
        if(deleteButton != null)
            deleteButton.setOnClickListener(new MaskDetailsDeleteClickListener(this));
        if(editButton != null)
            editButton.setOnClickListener(new MaskDetailsEditClickListener(this));
        if(shareButton != null)
            shareButton.setOnClickListener(new MaskDetailsShareClickListener(this));
        // Runs after both fields are assigned and all three listeners attached.
        setupDrawerAndPager();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Items are added before the superclass is asked, whatever it returns.
        getMenuInflater().inflate(R.menu.mask_details_activity_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem)
    {
        boolean handled = true;
        // The superclass gets the item first. Ids are matched only when it did not handle it.
        if(!super.onOptionsItemSelected(menuitem))
        {
            int itemId = menuitem.getItemId();
            // Example: use_mask unhandled by the superclass calls useMask and toggle_drawer calls
            // toggleDrawer, both returning true; any other unhandled id returns false.
            if(itemId == R.id.use_mask)
                useMask();
            else if(itemId == R.id.toggle_drawer)
                toggleDrawer();
            else
                handled = false;
        }
        return handled;
    }

    private void readExtras()
    {
        // getExtras is null when the intent has no extras; initialIndex then keeps its value.
        Bundle bundle = getIntent().getExtras();
        // Each extra is read only when present. Otherwise the field keeps its current value.
        if(bundle != null)
        {
            // The sender must put an int under this exact package-qualified key.
            if(bundle.containsKey("com.soltevel.oldbooth.MASK_INDEX"))
                initialIndex = bundle.getInt("com.soltevel.oldbooth.MASK_INDEX");
        }
    }

    @Override
    public void setIntent(Intent intent)
    {
        // Only initialIndex changes; the pager is not repositioned here.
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
