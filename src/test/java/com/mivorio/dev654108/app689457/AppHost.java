/*
 * Runs the whole app under Robolectric. Background tasks are held on a paused executor while the
 * manifest's launcher activity is built and set up. The held work and the main looper are then
 * drained before the screen is inspected. The title and the grid's adapter and child counts are
 * printed, and the decor view is drawn into a bitmap that is written out as a PNG.
 */
package com.mivorio.dev654108.app689457;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The app's host here: starts the launcher activity that the manifest names, as Android would,
 * prints what the screen shows and saves the window to target/launcher.png. Run it with the
 * README's start command; the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        // AsyncTasks, the thumbnail loads among them, queue here instead of running, and they only
        // run when runAll is called.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        Application application = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher filter, so no activity class is
        // written into the host.
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // asSubclass throws ClassCastException at once if the named component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Running the tasks posts their results to the main thread. Idling the looper then
        // delivers them, so the thumbnails are set before the window is drawn.
        background.runAll();
        ShadowLooper.idleMainLooper();

        View window = activity.getWindow().getDecorView();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        System.out.println("Application: " + application.getClass().getName());
        System.out.println("Screen: " + launcher.getName() + ", title \"" + activity.getTitle() + "\"");
        System.out.println("Photos in the grid: " + grid.getAdapter().getItemCount() + " (" + grid.getChildCount() + " shown)");

        // The bitmap takes the decor view's laid-out size. ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // FileOutputStream does not create folders, so the target folder must already exist.
        try (OutputStream out = new FileOutputStream("target/launcher.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/launcher.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
