/*
 * Extends StylesActivity with view wiring. onCreate registers the activity as a listener on its
 * own notifier, then inflates activity_styles. Every setContentView overload calls the superclass
 * and then notifies viewHelper, which calls back onViewChanged with this activity as the view
 * finder. onViewChanged looks up lv_styles and attaches the item click listener before it runs
 * setupViews, so setupViews can rely on listView. The order in onCreate matters: the notifier must
 * be installed before init registers the listener, and registration must happen before
 * setContentView fires the notification.
 */
package com.soltevel.oldbooth.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soltevel.oldbooth.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that binds views and item clicks for StylesActivity
 * through AndroidAnnotations' OnViewChangedNotifier.
 */
public final class StylesActivity_ extends StylesActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered during init and lives as long as the activity.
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
        setContentView(R.layout.activity_styles);
    }

    private void init(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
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
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewChanged(HasViews viewfinder)
    {
        // If the layout has no lv_styles view, listView stays null and no click listener is set,
        // but setupViews still runs.
        listView = (ListView)viewfinder.findViewById(R.id.lv_styles);
        if(listView != null)
            listView.setOnItemClickListener(new StylesItemClickListener(this));
        setupViews();
    }

    @Override
    public View findViewById(int id)
    {
        // HasViews' non-generic findViewById, met by the activity's own lookup.
        return super.findViewById(id);
    }
}
