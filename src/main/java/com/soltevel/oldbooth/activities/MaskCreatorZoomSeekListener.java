package com.soltevel.oldbooth.activities;

import android.widget.SeekBar;

/**
 * Holding the slider marks the zoom hold, which shows the cursor overlay. Each change updates the
 * blur.
 */
class MaskCreatorZoomSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MaskCreatorActivity_ activity;

    MaskCreatorZoomSeekListener(MaskCreatorActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.beginZoomHold();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.setZoomLevel(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.endZoomHold();
    }
}
