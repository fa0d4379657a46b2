/*
 * Draws outlined text by stacking two text views: a backing TextView built from the same
 * attributes is painted with a filled-and-stroked paint in the outline color, then this view
 * paints its normal text on top of it. Layout params, measure and layout calls are forwarded to
 * the backing view so it holds the same text in the same box. onMeasure copies the current text
 * across, and onDraw reapplies stroke width, color and gravity before every draw.
 */
package com.sh.tlzgh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.tlzgh.R;

/**
 * 类名称：StrokeTextView
 * 功能 ：描边字体控件
 */
public class StrokeTextView extends AppCompatTextView {


    /*
     * 外边颜色
     */
    private int mOuterColor;

    /**
     * 外层字体宽度
     */
    private float mOuterWidth;

    /**
     * Backing view for the outline; it has no parent and is only ever drawn by hand from onDraw.
     */
    private TextView backGroundText = null;

    /**
     * Two custom attributes are read: outerColor, the outline color (default 0xffffff), and
     * outerWidth, the outline width in pixels (default 1).
     */
    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView);
        mOuterColor = ta.getColor(R.styleable.StrokeTextView_outerColor, 0xffffff);
        mOuterWidth = ta.getDimension(R.styleable.StrokeTextView_outerWidth, 1.0f);
        ta.recycle();
        // Built from the same attrs and style so it reads the same XML attributes as this view.
        backGroundText = new TextView(context, attrs, defStyleAttr);
    }

    public StrokeTextView(Context context) {
        this(context,null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }



    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        backGroundText.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = backGroundText.getText();
        // The text is copied only when it differs, and a redraw is queued so the outline catches
        // up with a changed text.
        if (text == null || !text.equals(getText())) {
            backGroundText.setText(getText());
            postInvalidate();
        }

        backGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        backGroundText.layout(left,top,right, bottom);

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        init();
        // Order matters: the outline is painted first, so the normal text covers its centre and
        // only the stroke beyond the glyph edges stays visible.
        backGroundText.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * 初始化描边层 backGroundText 的画笔、颜色和对齐方式
     */
    private void init() {
        TextPaint tp = backGroundText.getPaint();
        tp.setStrokeWidth(mOuterWidth);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        backGroundText.setTextColor(mOuterColor);
        // Gravity is copied on each draw so the outline lines up with the text even after
        // setGravity is called on this view.
        backGroundText.setGravity(getGravity());
    }

}
