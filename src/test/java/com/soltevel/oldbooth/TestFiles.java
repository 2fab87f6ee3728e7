package com.soltevel.oldbooth;

import android.graphics.Bitmap;
import android.os.Looper;

import com.soltevel.oldbooth.helpers.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Files and waiting shared by the tests. */
public final class TestFiles {

    private TestFiles() {
    }

    /** A folder under the device's Pictures, as the app creates it. */
    public static File picturesDir(String subdir) {
        return DeviceUtils.getOrCreatePicturesDir(subdir);
    }

    /** Writes a solid-colour image; PNG when the name ends in .png, JPEG otherwise. */
    public static File writeImage(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }
}
