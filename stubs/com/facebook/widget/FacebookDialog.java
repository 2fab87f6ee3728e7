package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's share dialog. The served SDK does not start without an
 * application id registered with Facebook's sign-in service, which the project does not hold. The
 * share dialog can be presented only when the Facebook app is installed; otherwise the app falls
 * back to its share intent.
 */
public class FacebookDialog {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public enum ShareDialogFeature {
        PHOTOS
    }

    public interface Callback {
        void onError(PendingCall pendingCall, Exception error, Bundle data);

        void onComplete(PendingCall pendingCall, Bundle data);
    }

    /** A presented dialog whose result has not come back yet. */
    public static class PendingCall {
    }

    /**
     * Checks only that the Facebook app is installed and ignores features; the SDK also checks
     * that the app's version supports them.
     */
    public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private FacebookDialog() {
    }

    /** Nothing is sent to Facebook's service here; the call only stands for the open dialog. */
    public PendingCall present() {
        // Starts no activity, so no result comes back to onActivityResult.
        return new PendingCall();
    }

    /** Builds the dialog; the photos would go to Facebook's service, which is not here. */
    public static class PhotoShareDialogBuilder {

        public PhotoShareDialogBuilder(Activity activity) {
        }

        public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> photos) {
            return this;
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
