/*
 * The fake store is built before the launcher activity, so the activity's media query during setup
 * reaches it. MainActivityTest.rows idles the main looper before it reads the list, so the printed
 * rows are the ones laid out after the database round trip.
 */
package com.asha.md360player4android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app here, where Robolectric is its host: the files of the folder given as -Dvideos
 * stand in for the device's media store, the launcher activity that the manifest names is started,
 * the rows it shows are printed, and a picture of its window is written to target/app-start.png.
 * Run by `mvn -q test -Dtest=AppStart -Dvideos=DIR`; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        FakeMediaStore mediaStore = Robolectric.buildContentProvider(FakeMediaStore.class).create("media").get();
        // listFiles gives null when the folder is missing or is not a directory, and that case is
        // treated as an empty folder. Without -Dvideos the working folder is listed.
        File[] files = new File(System.getProperty("videos", ".")).listFiles();
        for (File file : files == null ? new File[0] : files) {
            // Subfolders are skipped; only plain files become media store paths.
            if (file.isFile()) {
                mediaStore.paths.add(file.getAbsolutePath());
            }
        }

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class name comes from the manifest's launcher entry, so the run follows whichever
        // activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so the window has a
        // size afterwards.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (String row : MainActivityTest.rows(activity)) {
            System.out.println(row);
        }

        View window = activity.getWindow().getDecorView();
        // The decor view has its size only after setup made it visible. A width or height of 0
        // would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target folder must already exist, as it does under Maven. Try-with-resources closes
        // the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window picture: target/app-start.png");
    }
}
