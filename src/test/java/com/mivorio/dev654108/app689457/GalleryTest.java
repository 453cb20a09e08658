/*
 * Opens the Gallery109974 grid with thumbnail decoding held on a paused executor. It checks the
 * grid's three cells and one decoded thumbnail once the tasks have run. It also checks that
 * tapping a cell starts the full-photo screen at that index, and that this screen decodes the same
 * photo.
 */
package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Background tasks wait here until runAll is called, so the test decides when thumbnails
     * finish decoding.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private Gallery109974 gallery;
    private RecyclerView grid;

    @Before
    public void openGallery() {
        // The executor is overridden before the activity is set up, so the thumbnail tasks started
        // during its first layout are held too.
        ShadowPausedAsyncTask.overrideExecutor(background);
        gallery = Robolectric.setupActivity(Gallery109974.class);
        grid = gallery.findViewById(R.id.recycler);
        // Idling runs what setup posted to the main thread; after that the grid is expected to
        // have its three cells.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void gridShowsEachPhotoAsDecodedThumbnail() {
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(3, grid.getChildCount());
        // Running the tasks decodes the assets. Idling then runs onPostExecute, which caches each
        // drawable and sets it on its view while the view's tag still matches.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // photo2.jpg is 60x80.
        ImageView thumbnail = (ImageView) grid.getChildAt(1).findViewById(R.id.thumbnail);
        assertEquals(60, bitmapOf(thumbnail).getWidth());
        assertEquals(80, bitmapOf(thumbnail).getHeight());
        // A null tag shows the task applied its drawable, because onPostExecute clears the tag
        // after setting the image.
        assertNull(thumbnail.getTag());
    }

    @Test
    public void tapOpensThatPhoto() {
        // The tapped cell is the second one, at index 1.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery109974_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));

        // The content screen is built from the very intent the gallery started, so it reads
        // index_position 1 and must decode the same 60x80 photo as the thumbnail.
        Gallery109974_Content content = Robolectric.buildActivity(Gallery109974_Content.class, started).setup().get();
        Bitmap photo = bitmapOf((ImageView) content.findViewById(R.id.photo));
        assertEquals(60, photo.getWidth());
        assertEquals(80, photo.getHeight());
    }
}
