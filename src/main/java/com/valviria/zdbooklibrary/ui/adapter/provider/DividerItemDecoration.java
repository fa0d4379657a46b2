/*
 * Adds no drawing of its own, because onDraw passes the canvas straight to the default
 * RecyclerView.ItemDecoration behaviour.
 */
package com.valviria.zdbooklibrary.ui.adapter.provider;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

}
