/*
 * Logs the outcome of a Facebook share dialog under SharePhotoActivity's tag. onError logs the
 * exception at error level and onComplete logs a success line at info level. Neither method reads
 * the pending call or the result bundle.
 */
package com.soltevel.oldbooth.activities;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class ShareDialogCallback implements FacebookDialog.Callback {

    final SharePhotoActivity activity;

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        Log.e(SharePhotoActivity.TAG, "FacebookDialog Error:", error);
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        Log.i(SharePhotoActivity.TAG, "Success!");
    }

    ShareDialogCallback(SharePhotoActivity activity) {
        this.activity = activity;
    }

}
