/*
 * Lays tabs out horizontally with equal weight, gives each the next index as its position, and
 * keeps one selected index. A click on a tab and setSelectTab both go through select, which flips
 * the selected flags of the old and new tab and tells the listener only for clicks.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs (BottomBarTab or TextBarTab); a tab's position is the order it was added
 * in. Tapping a tab selects it and tells the listener; tapping the selected one reselects it.
 */
public class BottomBar extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private final List<View> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    /**
     * Starts at 0, matching BottomBarTab, which marks itself selected when given position 0.
     */
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomBarTab tab) {
        tab.setTabPosition(tabs.size());
        addTab(tab);
        return this;
    }

    public BottomBar addTextBarTab(TextBarTab tab) {
        tab.setTabPosition(tabs.size());
        addTab(tab);
        return this;
    }

    private void addTab(final View tab) {
        // Captured once per tab, equal to the position given to the tab just before.
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(position, true);
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the tab without telling the listener. */
    public void setSelectTab(int position) {
        select(position, false);
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    private void select(int position, boolean notify) {
        // Out-of-range positions are ignored, so setSelectTab on an empty bar does nothing.
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        // Selecting the current tab changes nothing; for a click it only reports a reselect.
        if (position == currentPosition) {
            if (notify && listener != null) {
                listener.onTabReselected(position);
            }
            return;
        }
        int pre = currentPosition;
        tabs.get(pre).setSelected(false);
        tabs.get(position).setSelected(true);
        currentPosition = position;
        if (notify && listener != null) {
            // On a switch from tab 0 to tab 2, the listener gets onTabSelected(2, 0) and then
            // onTabUnselected(0).
            listener.onTabSelected(position, pre);
            listener.onTabUnselected(pre);
        }
    }
}
