/*
 * Runnable that smoothly scrolls the mask grid back to its first item; loadMasks posts it after
 * each list swap.
 */
package com.soltevel.oldbooth.activities;

class MaskChooserScrollTask implements Runnable {

    final MaskChooserActivity activity;

    MaskChooserScrollTask(MaskChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gridView.smoothScrollToPosition(0);
    }
}
