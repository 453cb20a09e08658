/*
 * Builds a full Gallery109974_Content screen and drives its options menu. The share item must
 * start a chooser that wraps a plain-text send of the app's name. Home must finish the screen, and
 * an unknown item id must be refused.
 */
package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    /**
     * The screen is built with no intent extra, so it opens the photo at index 0, the extra's
     * default.
     */
    private final Gallery109974_Content screen = Robolectric.setupActivity(Gallery109974_Content.class);

    @Test
    public void findsItsIndexAndSharesTheAppFromItsMenu() {
        assertEquals(1, screen.index);
        RoboMenu menu = new RoboMenu(screen);
        // The menu is filled by hand into a RoboMenu so the test can look its items up by id.
        screen.onCreateOptionsMenu(menu);
        MenuItem share = menu.findItem(R.id.share);
        assertEquals("Share", share.getTitle().toString());

        assertTrue(screen.onOptionsItemSelected(share));
        // The next started activity is the chooser, and the send intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Photo Gallery", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeFinishesAndUnknownItemsAreRefused() {
        // No item has id 12345, so the handler returns false and the screen keeps running.
        assertFalse(screen.onOptionsItemSelected(new RoboMenuItem(12345)));
        assertFalse(screen.isFinishing());
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(screen.isFinishing());
    }
}
