/*
 * Runs TakePicturesActivity_.runSavePhoto with the captured bytes as a BackgroundExecutor task,
 * passing id, delay and serial unchanged to the base task. Any Throwable from the save goes to the
 * default uncaught exception handler on the current thread.
 */
package com.soltevel.oldbooth.activities;

import org.androidannotations.api.BackgroundExecutor;

class SavePhotoTask extends BackgroundExecutor.Task {

    final TakePicturesActivity_ activity;
    final byte[] bytes;

    @Override
    public void execute() {
        try {
            activity.runSavePhoto(bytes);
        } catch (Throwable t) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
        }
    }

    SavePhotoTask(TakePicturesActivity_ activity, String id, int delay, String serial, byte[] bytes) {
        super(id, delay, serial);
        this.activity = activity;
        this.bytes = bytes;
    }

}
