/*
 * Shows a magnifier popup over the reading screen. createControlPanel inflates the panel and adds
 * a Magnifier view. Each move(x, y) snapshots the activity's window into a WIDTH by HEIGHT bitmap
 * near the point and asks the lens to redraw. Magnifier.onDraw clips a circle above the touch
 * point, paints that snapshot into it, then strokes a white ring and a gray ring. moveX and moveY
 * are shared by move and onDraw; onDraw clamps them in place, and the next move overwrites them.
 * Until the first move, resBitmap holds the app logo drawable, so the lens shows that image.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.RelativeLayout;

import com.valviria.booklibrarymvp.utils.ImageUtil;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class MagnifyPopup  extends PopupPanel implements View.OnClickListener{
    public final static String ID = "MagnifyPopup";
    private volatile FBReader myActivity;
    /**
     * Lens view, created once per panel and drawn from resBitmap, moveX and moveY.
     */
    private Magnifier magnifier;       // 画布
    private Bitmap resBitmap;
    private Bitmap bitmap;
    private static final int WIDTH = 500;
    private static final int HEIGHT = 300;
    private int moveX = 0;
    private int moveY = 0;
    //windows距离屏幕顶部的距离
    private int marginTop = 10;

    public MagnifyPopup(FBReaderApp fbReader) {
        super(fbReader);
    }

    @Override
    protected void show_() {
        super.show_();
    }

    @Override
    protected void hide_() {
        super.hide_();
    }

    @Override
    protected void update() {}

    @Override
    public void createControlPanel(FBReader activity, RelativeLayout root) {
        myActivity = activity;
        // Skips inflation when the panel already belongs to this activity; a different activity
        // gets a new panel inflated into its root.
        if (myWindow != null && activity == myWindow.getContext()) {
            return;
        }
        activity.getLayoutInflater().inflate(R.layout.magnify_popup, root);
        myWindow = (SimplePopupWindow) root.findViewById(R.id.magnify_panel);
        resBitmap = ((BitmapDrawable) activity.getResources().getDrawable(R.mipmap.zd_app_logo)).getBitmap();
        magnifier = new Magnifier(activity);
        myWindow.addView(magnifier);
    }

    public void move(int x, int y) {
        if (myWindow == null) {
            return;
        }
        moveX = x;
        moveY = y;
        // The capture starts 150 px (marginTop * 15) above the touch y, so the lens shows content
        // above the finger; x is passed as the centre and getBitmap turns it into a left edge.
        resBitmap = getBitmap(myActivity, moveX, y-marginTop*15, WIDTH, HEIGHT);
        magnifier.invalidate();
    }

    /**
     * 根据所给定的位置 生成bitmap
     */
    private Bitmap getBitmap(FBReader activity, int x, int y, int w, int h) {
        // 获取当前的PhoneWindow的DecorView,需要Activity提供
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // The lens stays GONE until the crop is made, and is set VISIBLE again before returning.
        magnifier.setVisibility(View.GONE);
        bitmap = decorView.getDrawingCache();
        if (x < 0) {
            x = 0;
        }
        if (y < 0) {
            y = 0;
        }
        // x becomes the crop's left edge. On a 1080-wide snapshot, x = 1000 gives 1000 + 250 >
        // 1080, so x = 580 and the crop spans 580..1080; x = 400 gives 150; x = 100 gives -150,
        // which is clamped to 0.
        if (x + w / 2 > bitmap.getWidth()) {
            x = bitmap.getWidth() - w;
        } else {
            x -= WIDTH / 2;
            if (x < 0) {
                x = 0;
            }
        }
        // y is the crop's top. On a 1920-high snapshot, y = 1700 becomes 1620, so the 300-row crop
        // ends at the bottom edge.
        if (y + h > bitmap.getHeight()) {
            y = bitmap.getHeight() - h;
        }
        Rect outRect = new Rect();
        // 获取屏幕信息
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int top =outRect.top;

        // createBitmap throws IllegalArgumentException if the rectangle leaves the snapshot, for
        // example when the window is narrower than WIDTH or shorter than HEIGHT.
        bitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
        decorView.setDrawingCacheEnabled(false);
        magnifier.setVisibility(View.VISIBLE);
        return bitmap;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public String getId() {
        return ID;
    }

    /**
     * 显示放大镜的画布
     */
    class Magnifier extends View {
        private Paint mPaint = new Paint(); // 画笔
        public Magnifier(Context context) {
            super(context);
            mPaint.setAntiAlias(true);
            mPaint.setColor(0xFF008000);
            mPaint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Only moveX and moveY are clamped. The x range is WIDTH/3 = 166 to screenWidth - 166, and
         * the y minimum is HEIGHT/1.2 = 250. Drawing uses movingY, which takes the clamped
         * moveY.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            int screenHeight = ImageUtil.getScreenHight(myActivity); //屏幕高度
            int screenWidth = ImageUtil.getScreenWidth(myActivity);  //屏幕宽度
            int movingY = moveY;
            mPaint.setAlpha(255);
            // reset() clears the colour, stroke style and antialiasing set in the constructor, so
            // each draw sets a white stroke again.
            mPaint.reset();
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);

            if (moveX < WIDTH/3) {
                moveX = WIDTH/3;
            }
            if (screenWidth-moveX < WIDTH/3) {
                moveX = screenWidth-WIDTH/3;
            }
            if (moveY < HEIGHT/1.2) {
                moveY = (int) (HEIGHT/1.2);
                movingY = moveY;
            }
            // 设置圆形区域
            Path path = new Path();
            // Circle of radius 150 (WIDTH*3/10) centred at (moveX, movingY - 230), which is 150
            // plus an 80 px gap (WIDTH*8/50). Its bottom sits 80 px above the touch point.
            path.addCircle(moveX, movingY-WIDTH*3/10-WIDTH*8/50,WIDTH*3/10, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(path);
            // The 500x300 snapshot's left edge is at moveX - 250 and its top at movingY - 380, so
            // its centre lands on the circle's centre (moveX, movingY - 230); only the clipped
            // disc shows.
            canvas.drawBitmap(resBitmap, moveX-WIDTH/2, movingY-WIDTH*8/50-HEIGHT,mPaint);
            mPaint.setStrokeWidth(8);
            //绘制放大框
            canvas.drawCircle(moveX,movingY-146-WIDTH*8/50,146,mPaint);

            //底部阴影
            mPaint.setColor(Color.GRAY);
            // Gray ring of radius 145 (WIDTH*29/100) centred at movingY - 225, one pixel below the
            // white ring's centre, also inside the clip.
            canvas.drawCircle(moveX,movingY-29*WIDTH/100-WIDTH*8/50,WIDTH*29/100,mPaint);

            // Drops the circular clip saved before clipPath, so later drawing on this canvas is
            // not clipped.
            canvas.restore();
        }
    }

}
