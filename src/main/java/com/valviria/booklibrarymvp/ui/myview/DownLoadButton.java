/*
 * Turns an integer state into the button's label and a translucent progress bar drawn behind the
 * text. setState picks the label, and for 0 or any unknown value it resets progress to zero.
 * setDownLoadProgress clamps and stores the percent, and updates the label only while the state is
 * 1. The click listener set in the constructor reads the state at tap time, so the caller decides
 * what a tap means.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A download button that shows its state: 0 "下载", 1 downloading with the percent as a filling
 * bar, 2 "已下载", 3 "继续下载" (paused). A tap hands the current state to its listener.
 */
public class DownLoadButton extends TextView {

    public interface OnDownLoadButtonClickListener {
        void onClick(View view, int state);
    }

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Values 1, 2 and 3 have their own labels; every other value is handled like 0.
     */
    private int state;
    /**
     * Percent in 0..100. Only setState(0 or unknown) resets it, so a paused download (state 3)
     * shows its old percent when set back to 1.
     */
    private int progress;
    private OnDownLoadButtonClickListener listener;

    public DownLoadButton(Context context) {
        this(context, null);
    }

    public DownLoadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressPaint.setColor(0x552d8ae0);
        setGravity(android.view.Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, state);
                }
            }
        });
        setState(0);
    }

    public void setOnDownLoadButtonClickListener(OnDownLoadButtonClickListener listener) {
        this.listener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        switch (state) {
            case 1:
                setText(progress + "%");
                break;
            case 2:
                setText("已下载");
                break;
            case 3:
                setText("继续下载");
                break;
            default:
                progress = 0;
                setText("下载");
                break;
        }
        invalidate();
    }

    public void setDownLoadProgress(int progress) {
        // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        if (state == 1) {
            setText(this.progress + "%");
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state == 1 && progress > 0) {
            // Drawn before super.onDraw so the label stays on top. On a 200 px wide button, 40
            // percent fills the left 80 px.
            canvas.drawRect(new RectF(0, 0, getWidth() * progress / 100f, getHeight()), progressPaint);
        }
        super.onDraw(canvas);
    }
}
