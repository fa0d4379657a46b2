/*
 * Adds horizontal spacing to single-span grid cells and leaves cells of any other span size
 * without offsets.
 */
package com.valviria.zdbooklibrary.ui.adapter;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 图书空间分割线
 */

public class BookItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    private GridLayoutManager.SpanSizeLookup spanSizeLookup;

    public BookItemDecoration(int space, GridLayoutManager.SpanSizeLookup spanSizeLookup){

        this.space = space;
        this.spanSizeLookup = spanSizeLookup;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildLayoutPosition(view);

        // Example with space 10: position 4 gets left 10 and right 10, while position 5 gets only
        // left 10.
        if(spanSizeLookup.getSpanSize(position) == 1){

            outRect.left = space;

            if(position % 2 == 0)
                outRect.right = space;
        }
    }
}
