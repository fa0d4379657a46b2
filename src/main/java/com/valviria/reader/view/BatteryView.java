/*
 * Draws a battery icon from a percent value, where 100 is full: a stroked outline, a filled bar
 * whose width scales with the percent, and a small nub at the right. setPercent only stores the
 * value, so the icon shows it the next time the view is drawn. All three shapes use a copy of a
 * black anti-aliased paint.
 */
package com.valviria.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;

public class BatteryView extends View {
    private final Paint myTextPaint = new Paint();
    int percent = 100;

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getPercent() {
        return percent;
    }

    public BatteryView(Context context) {
        this(context,null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        myTextPaint.setLinearText(false);
        myTextPaint.setAntiAlias(true);
        myTextPaint.setColor(ZLAndroidColorUtil.rgb(new ZLColor(0, 0, 0)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Log.d("battery", "width:" + width + " hieght:" + height);
        // Drawing with a copy keeps the style changes below off the shared myTextPaint.
        Paint paint = new Paint(myTextPaint);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        int l = 0;
        int t = 0;
        // The rightmost three pixels are kept free for the nub.
        int r = width + l - 3;
        int b = height +t;
        //外边框
        canvas.drawRect(new Rect(l, t, r, b), paint);
        
        float a = percent/100.f;
        paint.setStyle(Paint.Style.FILL);
        // With width 30, height 15 and percent 50, the outline spans x 0 to 27, the bar is
        // (3,3)-(13,12) and the nub is (27,6)-(30,9); at 0 percent the bar is not drawn.
        if (a != 0){
            //电量
            int rr = l + (int) ((width - 3) * a);
            canvas.drawRect(new Rect(l + 3, t + 3, rr, b - 3), paint);
        }
        //顶部小矩形
        int ll = width + l - 3;
        int tt = t + height/2 - 1;
        int rr = ll + 3;
        int bb = tt + 3;
        canvas.drawRect(new Rect(ll, tt, rr, bb), paint);

    }
}
