/*
 * Measures an ImageView so its size follows the intrinsic aspect ratio of its drawable, using XML
 * attributes read once in the constructor. The matchSide bits choose whether height follows width,
 * width follows height, or both together fit the image inside the box. With no bits set, or no
 * usable drawable, normal ImageView measurement applies. An optional anchor ancestor, found by
 * walking up the parent chain, caps the available width and height at a fraction of that
 * ancestor's size. Padding is taken off before scaling and added back into the final EXACTLY
 * measure specs.
 */
package com.mivorio.dev654108.app689457;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Implements an ImageView that can maintain the aspect ratio of a bitmap contained
 * within it.
 *
 */
public class AspectRatioImageView extends ImageView {

    private final boolean matchWidth;
    private final boolean matchHeight;
    private final double widthRatio;
    private final double heightRatio;
    /**
     * A value of -1 means no anchor, and the anchor is only consulted when at least one ratio
     * differs from 1.0.
     */
    private final int anchorId;

    public AspectRatioImageView(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public AspectRatioImageView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context,attributeSet,defaultStyle);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet,
                R.styleable.AspectRatioImageView, defaultStyle, 0);

        // matchSide is a bit mask. 0x1 derives height from width, 0x2 derives width from height,
        // and both together fit the image inside the available box.
        matchWidth = (attributes.getInt(R.styleable.AspectRatioImageView_matchSide,0) & 0x1) == 0x1;
        matchHeight = (attributes.getInt(R.styleable.AspectRatioImageView_matchSide,0) & 0x2) == 0x2;
        anchorId = attributes.getResourceId(R.styleable.AspectRatioImageView_anchorView, -1);
        widthRatio = attributes.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        // The 1.0 defaults for both ratios turn the anchor cap off, even when anchorView is set.
        heightRatio = attributes.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);

        // The TypedArray must be recycled once all reads are done, so no attribute can be read
        // from it after this.
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Setup width&height with the padding values excluded.
        int pWidth = getPaddingLeft() + getPaddingRight();
        int pHeight = getPaddingTop() + getPaddingBottom();
        double aWidth = MeasureSpec.getSize(widthMeasureSpec)-pWidth;
        double aHeight = MeasureSpec.getSize(heightMeasureSpec)-pHeight;

        if (anchorId != -1 && (widthRatio != 1.0f || heightRatio != 1.0f)) {
            View parent = (View)getParent();
            while(parent != null) {
                if (parent.getId() == anchorId) {
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if (layoutParams != null) {
                        double pWide = 0.0;
                        // A positive layout width is a fixed size and is used directly.
                        // MATCH_PARENT and WRAP_CONTENT are negative, and 0 is not positive, so
                        // these fall back to the measured width. For example, an anchor 800 wide
                        // with widthRatio 0.5 and padding 20 gives pWide 380.
                        if (layoutParams.width > 0) {
                            pWide = layoutParams.width * widthRatio - pWidth;
                        } else {
                            pWide = parent.getMeasuredWidth() * widthRatio - pWidth;
                        }

                        double pHigh = 0.0;
                        if (layoutParams.height > 0) {
                            pHigh = layoutParams.height * heightRatio - pHeight;
                        } else {
                            pHigh = parent.getMeasuredHeight() * heightRatio - pHeight;
                        }

                        // A cap applies only when it is positive and smaller than the available
                        // space, so it can shrink the space but never enlarge it.
                        if (pHigh > 0.0 && aHeight > pHigh) {
                            aHeight = pHigh;
                        }
                        if (pWide > 0.0 && aWidth > pWide) {
                            aWidth = pWide;
                        }
                    }
                    // Only the nearest ancestor with a matching id is used. If no ancestor
                    // matches, no cap applies.
                    break;
                }
                parent = (View)parent.getParent();
            }
        }

        // Get the Image that is contained by this view.
        Drawable imageDrawable = getDrawable();
        if (imageDrawable != null) {
            if (matchWidth && matchHeight) {
                double imageWidth = imageDrawable.getIntrinsicWidth();
                double imageHeight = imageDrawable.getIntrinsicHeight();

                // Drawables without an intrinsic size report -1, so they fall back to default
                // measurement.
                if (imageWidth > 0.0 && imageHeight > 0.0) {
                    double ratioWidth = aWidth / imageWidth;
                    double ratioHeight = aHeight / imageHeight;

                    double widthRatio = Math.abs(ratioWidth);
                    double heightRatio = Math.abs(ratioHeight);

                    // Choose the smallest resize, so the whole image is visible
                    double finalRatio = Math.min(widthRatio, heightRatio);

                    // Calculate the final image size by shrinking/expanding the image by the ratio.
                    int finalWidth = (int) ((imageWidth * finalRatio) + 0.5) + pWidth;
                    int finalHeight = (int) ((imageHeight * finalRatio) + 0.5) + pHeight;

                    // Set the final measure to fill the view as much as possible.
                    widthSize = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY);
                    heightSize = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY);

                    super.onMeasure(widthSize,heightSize);
                } else {
                    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
                }
            } else if (matchWidth) {
                double imageWidth = imageDrawable.getIntrinsicWidth();
                if (imageWidth > 0.0) {
                    double imageHeight = imageDrawable.getIntrinsicHeight();

                    // For example, 300 available width and a 600x400 image give a height of 200,
                    // forced EXACTLY, while the width spec passes through unchanged.
                    double finalHeight = aWidth * imageHeight / imageWidth;

                    heightSize = MeasureSpec.makeMeasureSpec ((int)(finalHeight+0.5)+pHeight, MeasureSpec.EXACTLY);

                    super.onMeasure(widthMeasureSpec,heightSize);
                } else {
                    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
                }
            } else if (matchHeight) {
                double imageHeight = imageDrawable.getIntrinsicHeight();
                if (imageHeight > 0.0) {
                    double imageWidth = imageDrawable.getIntrinsicWidth();

                    // Mirror of the width case: the height spec is kept and only the width is
                    // forced EXACTLY.
                    double finalWidth = aHeight * imageWidth / imageHeight;

                    widthSize = MeasureSpec.makeMeasureSpec ((int)(finalWidth+0.5)+pWidth, MeasureSpec.EXACTLY);

                    super.onMeasure(widthSize,heightMeasureSpec);

                } else {
                    super.onMeasure(widthMeasureSpec,heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec,heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
