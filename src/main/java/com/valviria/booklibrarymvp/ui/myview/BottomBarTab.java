/*
 * Builds in code a vertical tab of a 24dp icon over an 11sp title. Both are tinted with the
 * SELECTED colour when the tab is selected and gray otherwise.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tab of the BottomBar: an icon over a title, in the theme colour when selected.
 */
public class BottomBarTab extends LinearLayout {
    private static final int SELECTED = 0xff2d8ae0;
    private static final int UNSELECTED = Color.GRAY;
    private final ImageView icon;
    private final TextView title;
    private int tabPosition = -1;

    public BottomBarTab(Context context, int iconRes, String titleText) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        icon = new ImageView(context);
        icon.setImageDrawable(ContextCompat.getDrawable(context, iconRes));
        // At density 2 the icon is 48 by 48 pixels.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        addView(icon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(11);
        title.setGravity(Gravity.CENTER);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts unselected so the tint is applied from the start; setTabPosition(0) later selects
        // the first tab.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // Both the view's selected state and the tint are set here, so they cannot disagree.
        super.setSelected(selected);
        int color = selected ? SELECTED : UNSELECTED;
        icon.setColorFilter(color);
        title.setTextColor(color);
    }

    public String getTitle() {
        return title.getText().toString();
    }

    public void setTabPosition(int position) {
        tabPosition = position;
        // Only position 0 selects itself; other positions leave the state as it is, which matches
        // BottomBar's initial current index of 0.
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return tabPosition;
    }
}
