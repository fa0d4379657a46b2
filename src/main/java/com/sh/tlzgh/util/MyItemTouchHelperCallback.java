package com.sh.tlzgh.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Long-press drag to reorder the items of a list or grid; no swiping. Each step of a drag moves the
 * row in the adapter (when one was given) and is reported to the listener with its from/to
 * positions; when the dragged row is dropped after having moved, OnMoveFinishCallBack is called.
 */
public class MyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    public interface OnMoveListen {
        void OnMoveCallBack(int from, int to);

        void OnMoveFinishCallBack();
    }

    private final RecyclerView.Adapter adapter;
    private final OnMoveListen listener;
    private boolean moved;

    public MyItemTouchHelperCallback(RecyclerView.Adapter adapter, OnMoveListen listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        if (adapter != null) {
            adapter.notifyItemMoved(from, to);
        }
        moved = true;
        if (listener != null) {
            listener.OnMoveCallBack(from, to);
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (moved) {
            moved = false;
            if (listener != null) {
                listener.OnMoveFinishCallBack();
            }
        }
    }
}
