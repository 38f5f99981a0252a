/*
 * Works out left, right and bottom offsets for each cell from its span index in a
 * StaggeredGridLayoutManager.
 */
package com.dalmero.energy.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Spaces the cells of a staggered grid the given space (px) apart, with no gap at the outer
 * left and right edges, so every column keeps the same width.
 */
public class JoinSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public JoinSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        // Each column keeps space minus space/spanCount in total, and neighbours meet a full space
        // apart. For example, space 12 with 3 spans gives 0/8, 4/4 and 8/0.
        outRect.left = column * space / spanCount;
        outRect.right = space - (column + 1) * space / spanCount;
        // There is no top offset, so the vertical gap comes only from the bottom of each cell.
        outRect.bottom = space;
    }
}
