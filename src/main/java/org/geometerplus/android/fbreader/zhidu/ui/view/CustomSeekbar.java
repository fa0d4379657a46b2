/*
 * Draws a row of evenly spaced steps from initData's titles, with the chosen step's title and a
 * larger thumb-coloured circle marking mProgress. left and step turn a step index into an x
 * position, and onTouchEvent inverts the same mapping to snap a touch to the nearest step. Down
 * and move only move the thumb; up also sends the index to the ResponseOnTouch listener, while
 * setProgress moves it without calling the listener.
 */
package org.geometerplus.android.fbreader.zhidu.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import org.geometerplus.android.fbreader.FBReader;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar of a few named steps (initData): a line with a dot per step, the step's title under
 * it, and a thumb on the chosen step. A touch moves the thumb to the nearest step; when the finger
 * lifts, the ResponseOnTouch hears the step's index. setProgress chooses a step without telling.
 */
public class CustomSeekbar extends View {
    private final List<String> mSections = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private FBReader.ResponseOnTouch mResponseOnTouch;
    /**
     * Index of the chosen step; initData and setProgress keep it inside the list, and it is 0 when
     * the list is empty.
     */
    private int mProgress;

    public CustomSeekbar(Context context) {
        this(context, null);
    }

    public CustomSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(dp(2));
        mThumbPaint.setColor(0xFFFF8A00);
        mTextPaint.setColor(Color.GRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void initData(List<String> sections) {
        mSections.clear();
        if (sections != null) {
            mSections.addAll(sections);
        }
        // Clamps the old step into the new list: with 3 titles a previous 4 becomes 2, and an
        // empty list gives max(0, -1) = 0.
        mProgress = Math.max(0, Math.min(mProgress, mSections.size() - 1));
        invalidate();
    }

    public void setResponseOnTouch(FBReader.ResponseOnTouch responseOnTouch) {
        mResponseOnTouch = responseOnTouch;
    }

    public void setProgress(int progress) {
        // Out-of-range values are ignored, leaving the current step in place.
        if (progress >= 0 && progress < mSections.size()) {
            mProgress = progress;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 24dp for the line and thumb, plus the text's full height (ascent is negative,
        // so subtracting it adds), plus 8dp below; the width takes what the parent offers.
        final int height = (int) (dp(24) - mTextPaint.ascent() + mTextPaint.descent() + dp(8));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float left() {
        // x of step 0 is 16dp in from the left padding, leaving room for the thumb's 9dp radius.
        return getPaddingLeft() + dp(16);
    }

    private float step() {
        // Gap between steps over the width less 16dp at each end. At density 1, width 1000, no
        // padding and 5 titles: left 16, span 968, step 242. With one title the gap is 0, so that
        // step sits at left.
        final float width = getWidth() - getPaddingRight() - dp(16) - left();
        return mSections.size() > 1 ? width / (mSections.size() - 1) : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mSections.isEmpty()) {
            return;
        }
        final float lineY = getPaddingTop() + dp(12);
        final float left = left();
        final float step = step();
        canvas.drawLine(left, lineY, left + step * (mSections.size() - 1), lineY, mLinePaint);
        // The baseline is 12dp below the line minus the ascent, so the text's top starts 12dp
        // under the line, clear of the 9dp thumb.
        final float textY = lineY + dp(12) - mTextPaint.ascent();
        for (int i = 0; i < mSections.size(); i++) {
            final float x = left + step * i;
            canvas.drawCircle(x, lineY, dp(4), mLinePaint);
            // The colour is set on each pass because the one paint is shared by all titles.
            mTextPaint.setColor(i == mProgress ? mThumbPaint.getColor() : Color.GRAY);
            canvas.drawText(mSections.get(i), x, textY, mTextPaint);
        }
        canvas.drawCircle(left + step * mProgress, lineY, dp(9), mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSections.isEmpty()) {
            return false;
        }
        final float step = step();
        // Nearest step by rounding: with left 16 and step 242, a touch at x 300 gives (300-16)/242
        // = 1.17, so step 1; touches beyond either end clamp to the first or last step.
        int index = step > 0 ? Math.round((event.getX() - left()) / step) : 0;
        index = Math.max(0, Math.min(mSections.size() - 1, index));
        // Every action returns true so the view keeps receiving the gesture; ACTION_CANCEL falls
        // to default and notifies no one.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setProgress(index);
                return true;
            case MotionEvent.ACTION_UP:
                setProgress(index);
                if (mResponseOnTouch != null) {
                    mResponseOnTouch.onTouchResponse(index);
                }
                return true;
            default:
                return true;
        }
    }
}
