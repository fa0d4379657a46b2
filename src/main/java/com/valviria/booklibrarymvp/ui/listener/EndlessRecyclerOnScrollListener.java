/*
 * Tracks the item count and fires onLoadMore once the last rows come into view while scrolling
 * down. After firing, it waits until the item count grows before it can fire again.
 */
package com.valviria.booklibrarymvp.ui.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when a list is scrolled to its last rows: onLoadMore(page) with pages
 * counted from 1 (the first page is the one already shown). initLoadMore() starts over.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    /**
     * True while a page is awaited; it starts true so that the first page's items are taken as the
     * baseline.
     */
    private boolean loading = true;
    private int currentPage = 1;
    private static final int VISIBLE_THRESHOLD = 1;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls can ask for more.
        if (dy <= 0) {
            return;
        }
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        // Example: with 10 items, 5 visible and the first visible at 4, 10 - 5 = 5 ≤ 4 + 1, so
        // page 2 is asked for. No further page is asked for until the count exceeds 10.
        if (!loading && totalItemCount - visibleItemCount <= firstVisibleItem + VISIBLE_THRESHOLD) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public void initLoadMore() {
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }

    public abstract void onLoadMore(int currentPage);
}
