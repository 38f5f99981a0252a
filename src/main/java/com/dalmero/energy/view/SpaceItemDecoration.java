/*
 * Gives every cell the same inset on all four sides.
 */
package com.dalmero.energy.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts half the given space (px) on every side of each grid cell, so neighbours sit a full
 * space apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving rounds down: space 5 gives 2 per side, leaving neighbours 4 apart, and
        // the outer edges get only half a space.
        outRect.set(space / 2, space / 2, space / 2, space / 2);
    }
}
