/*
 * Robolectric test checking that the manifest makes MivorioApplication the application and that
 * launching Gallery109974 shows "Photo Gallery" as both its window title and its support action
 * bar title.
 */
package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestStartsApplicationAndLauncherWithItsTitle() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MivorioApplication);
        // setupActivity runs the activity through create, start and resume, so its action bar
        // exists before the titles are read.
        Gallery109974 gallery = Robolectric.setupActivity(Gallery109974.class);
        assertEquals("Photo Gallery", gallery.getTitle().toString());
        assertEquals("Photo Gallery", gallery.getSupportActionBar().getTitle().toString());
    }
}
