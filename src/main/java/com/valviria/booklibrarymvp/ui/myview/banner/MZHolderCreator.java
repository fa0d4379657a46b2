package com.valviria.booklibrarymvp.ui.myview.banner;

/**
 * Makes a view holder for each banner page.
 */
public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
