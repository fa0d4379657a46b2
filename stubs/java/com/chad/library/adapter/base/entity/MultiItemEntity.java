package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): an item whose row layout is chosen
 * by its type, for BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
    int getItemType();
}
