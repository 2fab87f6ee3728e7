/*
 * Adapter from the blur SeekBar's callbacks to the mask creator, pairing the start and end of a
 * drag with beginBlurHold and endBlurHold.
 */
package com.soltevel.oldbooth.activities;

import android.widget.SeekBar;

/**
 * Holding the slider marks the blur hold, which shows the cursor overlay. Each change updates the
 * blur.
 */
class MaskCreatorBlurSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MaskCreatorActivity_ activity;

    MaskCreatorBlurSeekListener(MaskCreatorActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.beginBlurHold();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also called when code sets the progress, outside any begin and end pair; progress is
        // passed unscaled.
        activity.setBlurSize(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.endBlurHold();
    }
}
