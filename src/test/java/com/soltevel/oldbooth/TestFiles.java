/*
 * Static helpers for the Robolectric tests. They locate the app's picture folders, write
 * solid-colour test images, and drive the main looper's clock, either for a fixed number of frames
 * or until a condition holds.
 */
package com.soltevel.oldbooth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soltevel.oldbooth.helpers.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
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
            // The suffix check is case-sensitive, so a name ending in .PNG is written as JPEG; the
            // quality of 90 affects only JPEG.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Plays a second of frames on a window's root view, drawing each one: Robolectric's window has
     * no surface to draw on, and a drawer settles only as its parent draws it.
     */
    public static void playFrames(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 17 ms advance the clock by 1020 ms, roughly 60 frames a second.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            view.draw(canvas);
        }
    }

    /** Runs the main looper, letting background tasks finish, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checking before the loop means a condition that already holds costs no waiting.
        boolean met = condition.getAsBoolean();
        // At most 500 rounds run, giving up to 5000 ms of looper time and about 5 s of real sleep
        // before the assertion fails.
        for (int i = 0; i < 500 && !met; i++) {
            Thread.sleep(10);
            // Advances the clock too, so delayed messages (Picasso batches its results) run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }
}
