/*
 * Builds two kinds of popup: a comment box that sends its text through CommonUtils.postZl, and a
 * share panel that posts a link with an image to WeChat friends, WeChat Moments or Weibo through
 * the Umeng ShareAction API. The comment constructor creates a separate PopupWindow, keeps it in
 * popupWindow and shows it before returning. The two share constructors only configure this window
 * and leave showing it to the caller. Each share button calls shareWechat or shareWb and then
 * dismisses the panel, and shareListener reports the outcome as a toast using mContext.
 */
package com.sh.tlzgh.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.tlzgh.R;
import com.sh.tlzgh.utils.CommonUtils;
import com.sh.tlzgh.view.custom.ProgressHUD;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 评论输入与分享弹窗封装
 */

public class OperatePopupWindow extends PopupWindow{
    private Context mContext;
    private View mMenuView;
    /**
     * Set only by the comment constructor; the share constructors configure this object itself and
     * leave the field null.
     */
    private PopupWindow popupWindow;

    /**
     * title becomes the hint and text the initial content, while code and tv are handed to
     * CommonUtils.postZl on send. The window is shown against tv's root view before the
     * constructor returns, so tv must already sit in a displayed view hierarchy.
     */
    public OperatePopupWindow(final Context context, final TextView tv, String title, final String code, String text) {
        mContext = context;
        LayoutInflater inflater;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.book_comment_popupwindow, null);  // 加载自己的布局文件跟controller一样自己选择
        final EditText et_comm = (EditText) view.findViewById(R.id.et_comm);
        et_comm.setHint(title);
        et_comm.setText(text);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // popupWindow is assigned further down in this constructor; that works because
                // this listener only runs on a tap after construction has finished.
                popupWindow.dismiss();
                // Clearing discards the draft, including any text passed in as the initial
                // content.
                et_comm.setText("");
            }
        });
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever text is in the box, including an empty string, and the window
                // closes as soon as this call returns.
                CommonUtils.postZl(context, et_comm.getText().toString(), code, tv);  //网络请求转发
                popupWindow.dismiss();
            }
        });
        // Created non-focusable, then made focusable on the next line so the EditText can take
        // keyboard input.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);  // add Animation
        et_comm.setFocusable(true);
        et_comm.setFocusableInTouchMode(true);
        et_comm.requestFocus();
        // Alpha 0xB0, which is 176 of 255, over black dims the screen behind the box; a background
        // drawable is also what lets a touch outside close a PopupWindow on older Android
        // versions.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Resize mode lifts the box above the soft keyboard instead of letting the keyboard cover
        // it.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View rootview = tv.getRootView();
        // Bottom-centre gravity with zero offsets pins the box to the bottom edge of the root
        // view.
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * content serves as both the title and the text of the shared item, url is the link it opens
     * and imgUrl its picture. The constructor only configures this window, so the caller must show
     * it.
     */
    public OperatePopupWindow(Context mContext, Activity activity, String content,final String url, String imgUrl) {
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_layout, null);
        LinearLayout weChat = (LinearLayout) mMenuView.findViewById(R.id.share_wechat);
        LinearLayout wxCircle = (LinearLayout) mMenuView.findViewById(R.id.share_wxcircle);
        LinearLayout wb = (LinearLayout) mMenuView.findViewById(R.id.share_wb);
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 selects WeChat friends and 2 WeChat Moments; the panel closes right after
                // the share is started.
                shareWechat(mContext,activity,content,url,imgUrl,1,shareListener);
                dismiss();
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat(mContext,activity,content,url,imgUrl,2,shareListener);
                dismiss();
            }
        });
        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // content is passed twice, so it fills both the text and the title of the Weibo
                // share.
                shareWb(mContext,activity,content,content,url,imgUrl,shareListener);
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // The touch's y, measured in mMenuView, is compared with the getTop value of
            // lin_comm_re, and a finger lifted above that line closes the panel. For example, with
            // lin_comm_re at 1200 px, a release at y = 500 dismisses while one at 1300 does not.
            // Returning true consumes every touch, so nothing behind the full-screen panel
            // receives it.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.lin_comm_re).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        setOutsideTouchable(true);
                        setFocusable(true);
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * Same panel as the constructor above, but newsTitle becomes the title of each share while
     * content supplies its text.
     */
    public OperatePopupWindow(Context mContext, Activity activity, String newsTitle, String content, String url, String imgUrl) {
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_layout, null);
        LinearLayout weChat = (LinearLayout) mMenuView.findViewById(R.id.share_wechat);
        LinearLayout wxCircle = (LinearLayout) mMenuView.findViewById(R.id.share_wxcircle);
        LinearLayout wb = (LinearLayout) mMenuView.findViewById(R.id.share_wb);
        weChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat(mContext,activity,content,newsTitle,url,imgUrl,1,shareListener);
                dismiss();
            }
        });
        wxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWechat(mContext,activity,content,newsTitle,url,imgUrl,2,shareListener);
                dismiss();
            }
        });
        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWb(mContext,activity,content,newsTitle,url,imgUrl,shareListener);
                dismiss();
            }
        });
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popwin_anim_style);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            // Same rule as the other share panel: a release above the top of lin_comm_re closes
            // it, and every touch is consumed.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.lin_comm_re).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        setOutsideTouchable(true);
                        setFocusable(true);
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    /**
     * 微信推广（标题与内容相同）
     */
    private void shareWechat(Context context,Activity activity, String content, String shareUrl, String bitmapUrl, int type, UMShareListener shareListener) {
        // Used when no separate title exists: the same string becomes both the title and the text.
        ShareAction shareAction = new ShareAction(activity);
        final ProgressHUD mProgress = CommonUtils.createProgressDialog(context, "正在加载", true);
        // Config.dialog is a static field of the Umeng library, so each share call replaces
        // whatever dialog an earlier call stored there.
        Config.dialog = mProgress;
        // Any type other than 1 or 2 leaves platform, text and title unset, while the callback,
        // image and link are still applied.
        if (type == 1) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            shareAction.withText(content);
            shareAction.withTitle(content);
        } else if (type == 2) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareAction.withText(content);
            shareAction.withTitle(content);
        }
        shareAction.setCallback(shareListener);
        UMImage umImage = new UMImage(context, bitmapUrl);
        shareAction.withMedia(umImage);
        shareAction.withTargetUrl(shareUrl);
        shareAction.share();
    }

    /**
     * 微信推广
     *
     * @param type 1：微信好友，2：朋友圈
     */
    private void shareWechat(Context context,Activity activity, String content, String title, String shareUrl, String bitmapUrl, int type, UMShareListener shareListener) {
        // type picks the platform, 1 for WeChat friends and 2 for WeChat Moments; title and
        // content are set separately here.
        ShareAction shareAction = new ShareAction(activity);
        final ProgressHUD mProgress = CommonUtils.createProgressDialog(context, "正在加载", true);
        Config.dialog = mProgress;
        if (type == 1) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            shareAction.withText(content);
            shareAction.withTitle(title);
        } else if (type == 2) {
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareAction.withText(content);
            shareAction.withTitle(title);
        }
        // The callback is attached before share(), which starts the flow; the result arrives later
        // through shareListener.
        shareAction.setCallback(shareListener);
        UMImage umImage = new UMImage(context, bitmapUrl);
        shareAction.withMedia(umImage);
        shareAction.withTargetUrl(shareUrl);
        shareAction.share();
    }

    /**
     * 微博推广
     */
    private void shareWb(Context context, Activity activity, String content,String title , String shareUrl, String bitmapUrl, UMShareListener shareListener) {
        ShareAction shareAction = new ShareAction(activity);
        final ProgressHUD mProgress = CommonUtils.createProgressDialog(context, "正在加载", true);
        Config.dialog = mProgress;
        // Weibo always uses the SINA platform, so unlike shareWechat no type argument is needed.
        shareAction.setPlatform(SHARE_MEDIA.SINA);
        shareAction.withText(content);
        shareAction.withTitle(title);
        shareAction.setCallback(shareListener);
        UMImage umImage = new UMImage(context, bitmapUrl);
        shareAction.withMedia(umImage);
        shareAction.withTargetUrl(shareUrl);
        shareAction.share();
    }

    /**
     * 设置分享按钮监听
     */
    private UMShareListener shareListener = new UMShareListener() {
        // The field initializer runs before any constructor body, so the listener already exists
        // when the click handlers pass it on. mContext is read only when a callback fires, and by
        // then the constructor has set it.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败！", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消！", Toast.LENGTH_SHORT).show();
        }
    };
}
