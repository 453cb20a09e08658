package com.mivorio.dev654108.app689457;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts half the grid spacing around each cell, so neighbouring cells are a whole spacing apart.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingItemDecoration(Context context) {
        halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.grid_spacing) / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
