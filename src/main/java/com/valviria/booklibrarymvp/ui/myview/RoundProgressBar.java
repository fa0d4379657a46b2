/*
 * Draws a full background ring, a clockwise arc from the top for progress/max, and the integer
 * percent in the centre. The synchronized setters end with postInvalidate, so they can be called
 * from a worker thread.
 */
package com.valviria.booklibrarymvp.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the progress, with the percent in its middle.
 */
public class RoundProgressBar extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Only positive values are accepted by setMax.
     */
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(0x88ffffff);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(3 * density);
        progressPaint.setColor(0xff2d8ae0);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        if (max > 0) {
            this.max = max;
        }
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public synchronized void setProgress(int progress) {
        // Clamped against the max in force at the call; a later setMax does not re-clamp it.
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Half the smaller side minus one stroke width keeps the stroke inside the view. A 100 x
        // 80 px view at density 2 gives a 6 px stroke and radius 34.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // The sweep starts at -90 degrees (twelve o'clock); progress 30 of max 120 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        // Integer division truncates, so 1 of 3 shows "33%". The baseline is shifted down a third
        // of the text size so the text sits near the vertical centre.
        canvas.drawText((100 * progress / max) + "%", cx, cy + textPaint.getTextSize() / 3, textPaint);
    }
}
