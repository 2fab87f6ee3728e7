/*
 * Adapter from a SeekBar's callbacks to a single method on the edit activity, holding only that
 * activity.
 */
package com.soltevel.oldbooth.activities;

import android.widget.SeekBar;

/**
 * Every progress change goes to setContrast, from the user or from code. Touch start and stop do
 * nothing.
 */
class EditPicturesContrastSeekListener implements SeekBar.OnSeekBarChangeListener {

    final EditPicturesActivity_ activity;

    EditPicturesContrastSeekListener(EditPicturesActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // ignore
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is passed raw, with no scaling, so setContrast receives the bar's own range.
        activity.setContrast(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // ignore
    }
}
