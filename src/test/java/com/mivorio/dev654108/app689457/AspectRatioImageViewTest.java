/*
 * Measures AspectRatioImageView while it shows a 200x100 bitmap, a 2:1 image. Each test uses a
 * different matchSide, anchorView or widthRatio attribute and different measure specs, then checks
 * the measured width and height. Attribute sets are built in code with Robolectric rather than
 * read from a layout file.
 */
package com.mivorio.dev654108.app689457;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

    /** A view of the given attributes showing a 200x100 image, measured in the given specs. */
    private static AspectRatioImageView measured(String matchSide, int widthSpec, int heightSpec) {
        // The attribute set is built in code, and the view reads it just as it would from a
        // layout.
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.matchSide, matchSide).build());
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The view is measured directly, with no parent and no layout pass.
        view.measure(widthSpec, heightSpec);
        return view;
    }

    @Test
    public void heightFollowsWidthAndWidthFollowsHeight() {
        // The width is fixed at 300 and the height is left free, so the expected height is 300 / 2
        // = 150.
        AspectRatioImageView byWidth = measured("width",
                MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(300, byWidth.getMeasuredWidth());
        assertEquals(150, byWidth.getMeasuredHeight());

        // The height is fixed at 150 and the width may go up to 1000, so the expected width is 150
        // × 2 = 300, which is within the limit.
        AspectRatioImageView byHeight = measured("height",
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY));
        assertEquals(300, byHeight.getMeasuredWidth());
        assertEquals(150, byHeight.getMeasuredHeight());
    }

    @Test
    public void fitKeepsTheWholeImageInTheBox() {
        int box = MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY);
        // Both sides are fixed at 300 and both flags are set. The 2:1 image fits by its 300 width,
        // so the height comes out at 150, not the box's 300.
        AspectRatioImageView fit = measured("width|height", box, box);
        assertEquals(300, fit.getMeasuredWidth());
        assertEquals(150, fit.getMeasuredHeight());
    }

    @Test
    public void anchorCapsTheWidthAtItsRatio() {
        FrameLayout anchor = new FrameLayout(RuntimeEnvironment.getApplication());
        // This id must match the @id/photo given as the anchorView attribute below.
        anchor.setId(R.id.photo);
        // The anchor is never measured or laid out in this test, so its 400 px size is set only
        // here, in its layout params.
        anchor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.matchSide, "width")
                        .addAttribute(R.attr.anchorView, "@id/photo")
                        .addAttribute(R.attr.widthRatio, "0.5")
                        .build());
        anchor.addView(view);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The 400 px anchor times the 0.5 ratio caps the width at 200, even though the spec offers
        // 400. A 2:1 image at width 200 gives height 100.
        assertEquals(100, view.getMeasuredHeight());
    }
}
