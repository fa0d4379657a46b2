/*
 * A centred, padded TextView whose text colour follows its selected state through the setSelected
 * override.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A text-only tab of the BottomBar, in the theme colour when selected.
 */
public class TextBarTab extends TextView {
    /**
     * -1 until setTabPosition is called.
     */
    private int tabPosition = -1;

    public TextBarTab(Context context, String title) {
        super(context);
        setText(title);
        setGravity(Gravity.CENTER);
        setTextSize(14);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        // Called here so the unselected colour applies from the start.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? 0xff2d8ae0 : Color.GRAY);
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Only position 0 selects itself; other positions leave the selection as it is and never
        // deselect.
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
