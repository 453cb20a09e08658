package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A 1600 px wide grid of 3 columns on a 1200 px wide screen, whose ideal column is 400 px. */
@RunWith(RobolectricTestRunner.class)
public class ColumnGridLayoutManagerTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final RecyclerView recycler = new RecyclerView(activity);
    private final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);

    /** Attaches the grid before it has a width, then lets it be laid out. */
    private void showGrid() {
        recycler.setLayoutManager(manager);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(recycler, new FrameLayout.LayoutParams(1600, 800));
        activity.setContentView(frame);
        assertEquals(3, manager.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-large-mdpi")
    public void largeScreenFitsColumnsNearTheIdealWidth() {
        showGrid();
        assertEquals(4, manager.getSpanCount());

        // Attached once the grid has its width, the count is worked out at once.
        ColumnGridLayoutManager laidOut = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(laidOut);
        assertEquals(4, laidOut.getSpanCount());

        // Attached again, each starts from its 3 columns, not from the 4 it worked out.
        recycler.setLayoutManager(manager);
        assertEquals(4, manager.getSpanCount());
        recycler.setLayoutManager(laidOut);
        assertEquals(4, laidOut.getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1200dp-h800dp-normal-mdpi")
    public void normalScreenKeepsItsSpanCount() {
        showGrid();
        assertEquals(3, manager.getSpanCount());
    }
}
