/*
 * Sets offsets for RecyclerView grid items so columns sit gridSpacingPx apart with no extra inset
 * at the grid's outer left and right edges. Rows below the first are spaced by the same amount.
 * getItemOffsets splits the horizontal gaps so every column gives up the same width, and picks the
 * column case from the adapter position plus a flag carried over from the previous call.
 */
package com.sh.tlzgh.frame.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * @Description 解决每个子View贴边问题
 */

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mSizeGridSpacingPx;
    private int mGridSize;

    /**
     * Set by a first-column item and cleared by every other one, so a middle item counts as the
     * second column only when the call before it was for a first-column item.
     */
    private boolean mNeedLeftSpacing = false;

    public GridItemDecoration(int gridSpacingPx, int gridSize) {
        mSizeGridSpacingPx = gridSpacingPx;
        mGridSize = gridSize;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 列数
        int spanCount = mGridSize;
        // 当前item在adapter中的position
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        // 第一列的左边距
        int spacingLeft = 0;
        // 第一列的右边距，也是最后一列的左边距
        int spacingRight = 0;

        // Example: width 1000, 3 columns and spacing 30 give (1000-60)/3 = 313 per cell, so
        // itemSpacing is 333-313 = 20, the inset each column must absorb.
        float spaceTotal = parent.getWidth() - (spanCount - 1) * mSizeGridSpacingPx;
        int sizeGridItem = (int) (spaceTotal / spanCount);
        int itemSpacing = parent.getWidth() / spanCount - sizeGridItem;

        // 第一列的左边距 第一列的右边距
        spacingLeft = 0;
        spacingRight = itemSpacing;

        int top = 0;
        int bottom = 0;
        // Only rows after the first get a top inset, and bottom stays 0, so each gap between rows
        // is counted once.
        if (itemPosition < spanCount) {
            top = 0;
        } else {
            top = mSizeGridSpacingPx;
        }

        int left = 0;
        int right = 0;
        if (itemPosition % mGridSize == 0) {
            /**
             * 第一列
             */
            // 水平方向
            left = spacingLeft;
            right = spacingRight;

            mNeedLeftSpacing = true;
        } else if ((itemPosition + 1) % mGridSize == 0) {
            // 最后一列
            mNeedLeftSpacing = false;
            right = 0;
            left = spacingRight;
        } else if (mNeedLeftSpacing) {
            /**
             * 第二列
             */
            mNeedLeftSpacing = false;
            // With the numbers above, column two gets left 10 and right 10, so both gaps come to
            // 20+10 = 30.
            left = mSizeGridSpacingPx - spacingRight;
            if ((itemPosition + 2) % mGridSize == 0) {
                // 倒数第二列
                right = mSizeGridSpacingPx - spacingRight;
            } else {
                right = mSizeGridSpacingPx / 2;
            }
        } else {
            /**
             * 其余中间列
             */
            if ((itemPosition + 2) % mGridSize == 0) {
                // 倒数第二列
                mNeedLeftSpacing = false;
                left = mSizeGridSpacingPx / 2;
                right = mSizeGridSpacingPx - spacingRight;
            } else {
                mNeedLeftSpacing = false;
                left = mSizeGridSpacingPx / 2;
                right = mSizeGridSpacingPx / 2;
            }
        }
        outRect.left = left;
        outRect.bottom = bottom;
        outRect.right = right;
        outRect.top = top;
    }
}
