/*
 * Small device queries through the application context: network state, whether a package is
 * installed, a public Pictures subfolder and file deletion.
 */
package com.soltevel.oldbooth.helpers;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.soltevel.oldbooth.App;

import java.io.File;

public class DeviceUtils {
    public static boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = App.getContext().getPackageManager();
        try {
            // The lookup serves only as an existence test; NameNotFoundException means the package
            // is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static File getOrCreatePicturesDir(String subdir) {
        File appDir = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), subdir);
        //noinspection ResultOfMethodCallIgnored
        appDir.mkdirs();
        return appDir;
    }

    public static boolean deleteFile(File file) {
        // A missing file and a failed delete both give false, so the caller cannot tell them
        // apart.
        if (file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }
}
