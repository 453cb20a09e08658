package com.mivorio.dev654108.app689457;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Set on attach and cleared on detach. While it is empty, calculateSpanCount returns its
     * argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);

    protected int spanCount;

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context,spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private  RecyclerView recyclerView;

        public SpanCountListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // We wait for the RecyclerView to be laid out, then calculate the number of
            // columns that will be displayed... then update the layout.
            // Remove the listener first so it fires only once. The removal method was renamed in
            // Jelly Bean.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // super's setter, so that spanCount stays the base that each recalculation starts from.
            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

    /**
     * Returns baseSpanCount unchanged when detached or when not on a large screen. A width of 0
     * also returns it unchanged and registers a listener that recalculates after layout.
     */
    protected final int calculateSpanCount(int baseSpanCount) {
        int spanCount = baseSpanCount;
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView != null) {
            if (recyclerView.getWidth()==0) {
                // At this stage, we don't know the width, so we wait until onGlobalLayout
                // is called and the width is known.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountListener(recyclerView));
            } else {
                // Work out how many columns will be displayed.
                Context context = recyclerView.getContext();
                if (ScreenUtils.isLargeScreen(context)) {
                    int width = recyclerView.getWidth();
                    // The target column width is screen width divided by baseSpanCount, and the
                    // loop tries baseSpanCount to baseSpanCount+8 columns. For example, screen 1200
                    // and baseSpanCount 3 give a target of 400. A 1600-wide view tries 533 and then
                    // 400, picks 4 and stops at 320.
                    int idealColumnSize = ScreenUtils.getScreenWidth(context) / baseSpanCount;

                    int difference = Integer.MAX_VALUE;
                    int lastDifference = Integer.MAX_VALUE;
                    for (int testCount = 0; testCount < 9; testCount++) {
                        // Calculate a size that will be displayed if we choose baseSpanCount plus offset
                        int testSize = width / (baseSpanCount + testCount);


                        // Calculate the difference against the ideal column size
                        int testDifference = Math.abs(testSize - idealColumnSize);

                        // If the difference is less than previously seen, then this is probably a better span count
                        if (testDifference < difference) {
                            difference = testDifference;
                            spanCount = baseSpanCount + testCount;
                        } else if (testDifference > lastDifference) {
                            // If the difference is greater than previously seen, then we won't see anything better.
                            break;
                        }

                        lastDifference = testDifference;
                    }
                }
            }
        }
        return spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // Store the view before recalculating, because calculateSpanCount reads it from this
        // reference.
        recyclerViewRef = new WeakReference<>(recyclerView);
        // If we are attached, we need to ensure the span count is setup properly.
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }


}
