/*
 * Drives the brush-size slider. Touch down sets hold bit 0x01 and may zoom the overlay in, each
 * progress change resizes the brush and redraws the cursor, and release clears the bit.
 */
package com.soltevel.oldbooth.activities;

import android.widget.SeekBar;

class MaskCreatorBrushSeekListener implements SeekBar.OnSeekBarChangeListener {

    final MaskCreatorActivity_ activity;

    MaskCreatorBrushSeekListener(MaskCreatorActivity_ activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.beginBrushHold();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.setBrushSize(progress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.endBrushHold();
    }
}
