/*
 * Resolves an intent against the app's own manifest, then builds the chosen activity with
 * Robolectric and runs it to the resumed state. It lets the main looper run while real time
 * passes, then draws the decor view into a PNG through writeScreen. The test prints the activity
 * name and the file path, and finally pauses, stops and destroys the activity.
 */
package com.soltevel.oldbooth;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, in Robolectric: the manifest's MAIN/LAUNCHER activity, or,
 * given a file (-Dstart.file=PATH), the activity that the manifest's VIEW filter picks for it. The
 * activity goes through its lifecycle; the screen it shows is written to target/screens as a PNG.
 * Run it with: mvn -q test -Dtest=StartApp [-Dstart.file=PATH]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // An empty property, the default, selects the launcher intent.
        String file = System.getProperty("start.file", "");
        Intent intent;
        if (file.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile()));
        }
        // Limiting the intent to this package keeps other packages' filters out of the resolution.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("No activity answers " + intent, target);
        // Making the intent explicit means the activity receives the same component that the
        // resolver picked.
        intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
        // setup() takes the activity through create, start, post-create, resume and visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        // A second of the app's time, for images that load in the background to arrive.
        for (int i = 0; i < 50; i++) {
            // Real sleeps of 10 ms let worker threads finish; the looper clock advances 20 ms each
            // round, twice the real pause.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        File screen = writeScreen(controller.get());
        System.out.println("Started " + type.getSimpleName() + (controller.get().isFinishing() ? " (finished)" : ""));
        System.out.println("Screen: " + screen.getAbsolutePath());
        controller.pause().stop().destroy();
    }

    private static File writeScreen(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A decor view that was never laid out has zero width or height, and createBitmap then
        // throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // One file per activity class, overwritten on each run.
        File screen = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(screen)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return screen;
    }
}
