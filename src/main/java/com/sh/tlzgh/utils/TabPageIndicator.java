/*
 * Builds one TextView tab for each page of the attached ViewPager's adapter inside a horizontal
 * LinearLayout, and in onDraw paints dividers and an underline over them. The pager's scroll
 * callbacks store the current page and swipe offset, which onDraw reads, so the underline slides
 * between tabs as the user swipes. Selecting a page recolours the tab texts and scrolls the strip
 * to centre that tab. setViewPager must come after the pager has its adapter, because rebuild
 * reads the count and titles only at that point.
 */
package com.sh.tlzgh.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs for a ViewPager, one a page titled by the adapter's page titles, with a line
 * under the selected one and thin dividers between tabs. Tapping a tab turns the pager to it.
 * In the weight mode the tabs share the width; otherwise they keep their own width and the strip
 * scrolls.
 */
public class TabPageIndicator extends HorizontalScrollView {

    /** MODE_WEIGHT_NOEXPAND_NOSAME: the tabs share the strip's width. */
    public enum IndicatorMode {
        /**
         * Any other value, including a null mode, gives wrap-content tabs that scroll.
         */
        MODE_WEIGHT_NOEXPAND_NOSAME
    }

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private IndicatorMode indicatorMode;
    private int textColor = Color.parseColor("#797979");
    private int textColorSelected = Color.parseColor("#ee3807");
    private int textSizePx;
    private int dividerPadding;
    private int indicatorHeight;
    private int positionMark;
    /**
     * The page at the left edge of a swipe and the fraction, from 0 to 1, of the way toward the
     * next page; onDraw interpolates the underline between the two.
     */
    private int currentPosition;
    private float currentOffset;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the strip's width, so weighted tabs have space to share even
        // when their text is narrow.
        setFillViewport(true);
        // HorizontalScrollView skips onDraw by default, and without this flag no underline or
        // dividers would appear.
        setWillNotDraw(false);
        float density = context.getResources().getDisplayMetrics().density;
        // A 2 dp line, so on a density-3 screen it is 6 px tall.
        indicatorHeight = (int) (2 * density);
        textSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        indicatorPaint.setColor(textColorSelected);
        // Dividers stay invisible until setDividerColor is called.
        dividerPaint.setColor(Color.TRANSPARENT);
        dividerPaint.setStrokeWidth(density);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setIndicatorMode(IndicatorMode mode) {
        this.indicatorMode = mode;
        // Rebuilding recreates every tab, so existing tabs take the new layout params.
        rebuild();
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setDividerPadding(int padding) {
        this.dividerPadding = padding;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextColorSelected(int color) {
        this.textColorSelected = color;
        updateTabColors();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        updateTabColors();
    }

    /** Text size in pixels. */
    public void setTextSize(int px) {
        this.textSizePx = px;
        // Changes the tabs that already exist; tabs built later read textSizePx in rebuild.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
        }
    }

    /** Which section (1-10 on the old home grid) this strip belongs to. */
    public void setPositionMark(int mark) {
        this.positionMark = mark;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, position 1 with offset 0.25 means a quarter of the way from page 1
                // to page 2.
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentOffset = 0;
                updateTabColors();
                View tab = tabs.getChildAt(position);
                if (tab != null) {
                    // Centres the tab. With the tab's left at 400, the tab 200 wide and the strip
                    // 600 wide, the scroll is 400 - (600 - 200) / 2 = 200, so the tab shows at
                    // 200..400 of the strip.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts the underline under the pager's current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        rebuild();
    }

    private boolean weighted() {
        return indicatorMode == IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME;
    }

    private void rebuild() {
        // Clears the old tabs first, so repeated calls do not add duplicates.
        tabs.removeAllViews();
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(pad, 0, pad, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the width equally among the tabs; otherwise each tab is
            // as wide as its text plus padding.
            LinearLayout.LayoutParams lp = weighted()
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tabs.addView(tab, lp);
        }
        updateTabColors();
    }

    private void updateTabColors() {
        // Reads the selection from the pager rather than currentPosition, which mid-swipe holds
        // the left page.
        int selected = viewPager == null ? 0 : viewPager.getCurrentItem();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == selected ? textColorSelected : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabs.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        // Draws count - 1 dividers, one at the right edge of each tab except the last.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabs.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
        // Clamps to the last tab when currentPosition is past the number of tabs.
        View current = tabs.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft();
        float right = current.getRight();
        // As an example, with the current tab at 0..100, the next at 100..250 and an offset of
        // 0.5, the underline spans 50..175.
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabs.getChildAt(currentPosition + 1);
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        // The underline fills the bottom indicatorHeight pixels of the strip.
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }
}
