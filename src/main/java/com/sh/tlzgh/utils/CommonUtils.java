/*
 * Collects helpers used across the app's screens: unit conversions from display metrics, resource
 * lookups through the application context, shared xUtils image options, list and pager setup, news
 * row building, prompt and picker dialogs, date parsing with one shared pattern, and a disk cache
 * under the app's data folder. That cache, opened through getAcache, is the common store:
 * createNewsLayout reads the "clickid" string from it, postZl writes the "user" entry, and the
 * banner path keeps one server list per column id. The banner, sex, district and sex-picker
 * routines are instance methods that keep their target views in fields, so an instance must stay
 * alive until its dialog or network callback runs.
 */
package com.sh.tlzgh.utils;

import ASimpleCache.org.afinal.simplecache.ACache;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;
import com.sh.tlzgh.R;
import com.sh.tlzgh.adapter.index.MyLoopPageAdapter;
import com.sh.tlzgh.base.App;
import com.sh.tlzgh.base.NewsActivity;
import com.sh.tlzgh.fragment.ListFragment;
import com.sh.tlzgh.model.BannerModel;
import com.sh.tlzgh.model.ListItemModel;
import com.sh.tlzgh.model.MemberInfo;
import com.sh.tlzgh.view.custom.ProgressHUD;
import com.sh.tlzgh.view.custom.PromptDialog;
import com.sh.tlzgh.view.xscrollview.XScrollView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Mixes static helpers with instance fields; the banner, dialog, picker, assets and auto-fill
 * methods need an instance, the rest are static.
 */
public class CommonUtils {

    public static final String LOGTAG = "CommonTAG";

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Fills a fresh DisplayMetrics from the default display and returns its width in raw
        // pixels; this follows the current orientation, so one device reports a different value in
        // landscape.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 把dip转换为px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: at density 1.5,
        // 15dp gives 22.5 + 0.5 = 23px; at density 2.0, 10dp gives 20.5, cast to 20.
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (dpValue * scale + 0.5f);

    }

    /**
     * 把px转换为dip
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2dip(Context context, float pxValue) {
        // Inverse of dip2px with the same half-up rounding: 45px at density 1.5 gives 30 + 0.5,
        // cast to 30dp.
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 把px转换为sp
     *
     * @param context
     * @param pxValue
     * @return
     */
    public static int px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;

        return (int) (pxValue / scale + 0.5f);

    }

    /**
     * 把sp转换为px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity also carries the user's font-size setting, so the same sp yields more
        // pixels with large text; at scaledDensity 2.0, 15sp gives 30.5, cast to 30px.
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /** 
     * 获取Resources
     * @return
     */
    public static Resources getResources() {
        // Goes through App.getContext(), so this and the five lookups below work without an
        // Activity and read the application's configuration rather than any one screen's.
        return App.getContext().getResources();
    }

    public static Drawable getDrawable(int resId) {
        return getResources().getDrawable(resId);
    }

    public static String getString(int resId) {
        return getResources().getString(resId);
    }

    public static int getColor(int resId) {
        return getResources().getColor(resId);
    }

    public static float getDimens(int resId) {
        return getResources().getDimension(resId);
    }

    public static String[] getStringArray(int resId) {
        return getResources().getStringArray(resId);
    }

    /**
     * Image option sets built once at class load and shared; this one crops to fill and shows
     * pic_default while loading and on failure.
     */
    public static ImageOptions bannerImageOptions = new ImageOptions.Builder()//
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)//
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//
            .setLoadingDrawableId(R.drawable.pic_default)//
            .setFailureDrawableId(R.drawable.pic_default)//
            .build();

    /**
     * FIT_XY stretches to the view's bounds without keeping aspect ratio; createNewsLayout binds
     * every news thumbnail with this set.
     */
    public static ImageOptions imageOptions = new ImageOptions.Builder()//
            .setPlaceholderScaleType(ImageView.ScaleType.FIT_XY)//
            .setImageScaleType(ImageView.ScaleType.FIT_XY)//
            .setLoadingDrawableId(R.drawable.pic_default)//
            .setFailureDrawableId(R.drawable.pic_default)//
            .build();
    /**
     * For avatars: crops to fill and falls back to the launcher icon while loading or when loading
     * fails.
     */
    public static ImageOptions userImageOptions = new ImageOptions.Builder()//
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)//
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//
            .setLoadingDrawableId(R.mipmap.ic_launcher)//
            .setFailureDrawableId(R.mipmap.ic_launcher)//
            .build();

    /**
     * For background images: crops to fill and falls back to bg_default.
     */
    public static ImageOptions userBgImageOptions = new ImageOptions.Builder()//
            .setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)//
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)//
            .setLoadingDrawableId(R.drawable.bg_default)//
            .setFailureDrawableId(R.drawable.bg_default)//
            .build();
    /**
     *@方法注释 设置轮播控件的播放间隔、指示器和16:9的高度
     *@param rollpaView
     *@param context
     */
    public static void setRollPagerAttribute(RollPagerView rollpaView, Context context) {
        // A null view is skipped; otherwise autoplay advances every 3000 ms and icon hints mark
        // the current page.
        if (rollpaView != null) {
            rollpaView.setPlayDelay(3000);
            rollpaView.setHintView(new IconHintView(context, R.mipmap.changtiao_pre, R.mipmap.changtiao));
            // Height uses integer math on the screen width: 1080px gives 1080 * 9 = 9720, / 16 =
            // 607 with the fraction dropped. The params are LinearLayout's, matching a pager
            // placed directly in a LinearLayout.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getScreenWidth(context) * 9 / 16);
            rollpaView.setLayoutParams(params);
        }
    }

    /**
     *@set viewpageindicator attribute
     *@param indicator
     */
    public static void setTabPagerIndicator(TabPageIndicator indicator) {
        // indicator must not be null; unlike the other setup helpers there is no check here.
        indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
        // The leading 00 alpha byte makes dividers fully transparent while their padding still
        // spaces the tabs.
        indicator.setDividerColor(Color.parseColor("#00FFFFFF"));
        // Padding and text size are converted through the application context, so both follow the
        // device density.
        indicator.setDividerPadding(CommonUtils.dip2px(App.getContext(), 10));
        // The indicator bar and the selected tab text share one color; unselected tabs use a grey.
        indicator.setIndicatorColor(Color.parseColor("#ee3807"));
        indicator.setTextColorSelected(Color.parseColor("#ee3807"));
        indicator.setTextColor(Color.parseColor("#797979"));
        indicator.setTextSize(CommonUtils.sp2px(App.getContext(), 15));
    }

    public static void setXRecyclerViewAttribute(Context context, XRecyclerView clv) {
        if (clv != null) {
            // Gives the list a vertical LinearLayoutManager; the two progress style numbers are
            // passed to XRecyclerView unchanged.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            clv.setLayoutManager(llm);
            clv.setArrowImageView(R.mipmap.iconfont_downgrey);
            clv.setRefreshProgressStyle(0);
            clv.setLoadingMoreProgressStyle(25);
        }
    }

    public static void clvOnLoad(XRecyclerView clv) {
        if (clv != null) {
            // Ends both pull-to-refresh and load-more in one call, so callers need not know which
            // was running; a null list is ignored.
            clv.refreshComplete();
            clv.loadMoreComplete();
        }
    }

    /**
     *@方法注释 创建新闻展示样式布局
     *@param mContext
     *@param model
     *@return
     */
    public static View createNewsLayout(Context mContext, ListItemModel model) {
        // Picks one of five row layouts by the model's temp_no string "0" to "4"; any other value,
        // including null, matches no branch and the method returns null. Each branch fills title,
        // publish time and read count, binds images with imageOptions, and greys the title when
        // the model id is in the cached "clickid" list.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = null;
        // Read once per row; null means no click has been recorded yet, which keeps the dark title
        // color.
        String ids = getAcache().getAsString("clickid");
        if ("0".equals(model.getTemp_no())) {
            // Inflated with a null parent, so the template root's layout_* attributes are not
            // applied until a parent assigns params.
            view = inflater.inflate(R.layout.template_zero_item_layout, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.zero_list_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.zero_list_item_time);
            TextView tvReadCount = (TextView) view.findViewById(R.id.zero_list_item_eye);
            tvTitle.setText(model.getContent());
            // The title turns light grey only when isClickedId finds the id; a null list and a
            // miss both keep the dark color.
            if (ids == null) {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            } else if (isClickedId(ids, model.getId())) {
                tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            }

            tvTime.setText(model.getPublishTime());
            tvReadCount.setText(model.getReadCount());
            view.setFocusable(true);
            view.setClickable(true);
            // Stores the title TextView under R.id.tv_get so code holding only the row view can
            // reach the title, for example to recolor it.
            view.setTag(R.id.tv_get, tvTitle);
        } else if ("1".equals(model.getTemp_no())) {
            view = inflater.inflate(R.layout.template_first_item_layout, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.first_list_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.first_list_item_titme);
            ImageView ivImg = (ImageView) view.findViewById(R.id.first_list_item_img);
            TextView tvReadCount = (TextView) view.findViewById(R.id.first_list_item_eye);
            tvTitle.setText(model.getContent());
            tvTime.setText(model.getPublishTime());
            tvReadCount.setText(model.getReadCount());
            if (ids == null) {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            } else if (isClickedId(ids, model.getId())) {
                tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            }

            // Binds only the first URL; with an empty list the layout's own image stays.
            if (model.getImgUrls().size() > 0) {
                x.image().bind(ivImg, model.getImgUrls().get(0), imageOptions);
            }
            view.setFocusable(true);
            view.setClickable(true);
            view.setTag(R.id.tv_get, tvTitle);
        } else if ("2".equals(model.getTemp_no())) {
            view = inflater.inflate(R.layout.template_second_item_layout, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.second_list_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.second_list_item_titme);
            ImageView ivImg1 = (ImageView) view.findViewById(R.id.second_list_item_img1);
            ImageView ivImg2 = (ImageView) view.findViewById(R.id.second_list_item_img2);
            ImageView ivImg3 = (ImageView) view.findViewById(R.id.second_list_item_img3);
            TextView tvReadCount = (TextView) view.findViewById(R.id.second_list_item_eye);
            tvReadCount.setText(model.getReadCount());
            tvTitle.setText(model.getContent());
            tvTime.setText(model.getPublishTime());
            // This template needs at least three URLs: with two or fewer none of the three images
            // is bound, and URLs past the third are ignored.
            if (model.getImgUrls().size() > 2) {
                x.image().bind(ivImg1, model.getImgUrls().get(0), imageOptions);
                x.image().bind(ivImg2, model.getImgUrls().get(1), imageOptions);
                x.image().bind(ivImg3, model.getImgUrls().get(2), imageOptions);
            }
            if (ids == null) {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            } else if (isClickedId(ids, model.getId())) {
                tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            }

            view.setFocusable(true);
            view.setClickable(true);
            view.setTag(R.id.tv_get, tvTitle);
        } else if ("3".equals(model.getTemp_no())) {
            view = inflater.inflate(R.layout.template_third_item_layout, null);
            ImageView ivImag = (ImageView) view.findViewById(R.id.third_list_item_img1);
            TextView tvTitle = (TextView) view.findViewById(R.id.third_list_item_title);
            TextView tvTime = (TextView) view.findViewById(R.id.third_list_item_titme);
            TextView tvReadCount = (TextView) view.findViewById(R.id.third_list_item_eye);
            tvReadCount.setText(model.getReadCount());
            if (model.getImgUrls().size() > 0) {
                x.image().bind(ivImag, model.getImgUrls().get(0), imageOptions);
            }
            tvTitle.setText(model.getContent());
            tvTime.setText(model.getPublishTime());

            if (ids == null) {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            } else if (isClickedId(ids, model.getId())) {
                tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            }
            view.setFocusable(true);
            view.setClickable(true);
            view.setTag(R.id.tv_get, tvTitle);
        } else if ("4".equals(model.getTemp_no())) {
            view = inflater.inflate(R.layout.template_fourth_item_layout, null);
            ImageView ivimg = (ImageView) view.findViewById(R.id.four_list_item_img);
            TextView tvTitle = (TextView) view.findViewById(R.id.four_list_item_title);
            TextView tvtime = (TextView) view.findViewById(R.id.four_list_item_titme);
            TextView tvReadCount = (TextView) view.findViewById(R.id.four_list_item_eye);
            tvReadCount.setText(model.getReadCount());
            if (model.getImgUrls().size() > 0) {
                x.image().bind(ivimg, model.getImgUrls().get(0), imageOptions);
            }
            tvTitle.setText(model.getContent());
            tvtime.setText(model.getPublishTime());

            if (ids == null) {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            } else if (isClickedId(ids, model.getId())) {
                tvTitle.setTextColor(Color.parseColor("#B5B5B5"));
            } else {
                tvTitle.setTextColor(Color.parseColor("#333333"));
            }
            view.setFocusable(true);
            view.setClickable(true);
            view.setTag(R.id.tv_get, tvTitle);
        }

        // Null when temp_no matched no branch; callers must handle that.
        return view;
    }

    /**
     *@方法注释 小于10的数字前补0
     *@param num
     *@return
     */
    public static String parseNum(int num) {
        // Pads single digits to two characters: 7 gives "07", while 12 is returned as "12".
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }

    public static void onLoad(XScrollView xView) {
        // xView must not be null; both loading states end and the refresh label is stamped with
        // DateUtils.getCurrentDateTime().
        xView.stopRefresh();
        xView.stopLoadMore();
        xView.setRefreshTime(DateUtils.getCurrentDateTime());
    }

    /**
     *@方法注释 创建dialog
     *@param cxt
     *@param title
     *@param msg
     *@param onAgree
     */
    public static PromptDialog createDialog(Context cxt, String title, String msg,
            PromptDialog.OnClickListener onAgree) {
        // Title plus a single confirm button in view style 2; the dialog is already displayed when
        // the builder's show() returns it.
        PromptDialog promptDialog = new PromptDialog.Builder(cxt)
                .setTitle(title)
                .setViewStyle(2)
                .setMessage(msg)
                .setButton1("确定", onAgree)
                .show();
        return promptDialog;
    }

    /**
     *@方法注释 不带标题 dialog
     *@param cxt 上下文
     *@param msg 提示消息
     *@param onAgree 确定点击事件
     *@param cancle 取消点击事件
     *@return
     */
    public static PromptDialog createDialog(Context cxt, String msg,
            PromptDialog.OnClickListener onAgree, PromptDialog.OnClickListener cancle) {
        // Untitled variant in view style 1 with confirm and cancel buttons; each listener goes to
        // the builder as given.
        PromptDialog promptDialog = new PromptDialog.Builder(cxt)
                .setViewStyle(1)
                .setMessage(msg)
                .setButton1("确定", onAgree)
                .setButton2("取消", cancle)
                .show();
        return promptDialog;
    }

    /**
     *@方法注释 带标题 dialog
     *@param cxt 上下文
     *@param title 提示标题
     *@param msg 提示消息
     *@param onAgree 确定点击事件
     *@param cancle 取消点击事件
     *@return
     */
    public static PromptDialog createDialog(Context cxt, String title, String msg,
            PromptDialog.OnClickListener onAgree, PromptDialog.OnClickListener cancle) {
        // Same as the two-button variant plus a title, using style 2 like the other titled
        // variant.
        PromptDialog promptDialog = new PromptDialog.Builder(cxt)
                .setTitle(title)
                .setViewStyle(2)
                .setMessage(msg)
                .setButton1("确定", onAgree)
                .setButton2("取消", cancle)
                .show();
        return promptDialog;
    }

    /**
    * 创建进度条dialog
    * @param cxt 上下文对象
    * @param msg 提示消息
    * @param cancelable 是否可取消，true 可以被取消，false 不可消除
    * @return
    */
    public static ProgressHUD createProgressDialog(Context cxt, String msg, boolean cancelable) {

        // Delegates to ProgressHUD.show with the message and cancelable flag; callers such as
        // postZl keep the returned HUD and dismiss it themselves.
        return ProgressHUD.show(cxt, msg, true, cancelable, null);
    }

    /**
     *@方法注释 显示以今天为默认日期的日期选择框
     *@param dateSet
     *@param fm
     */
    public static void showDatePickerDialog(DatePickerDialog.OnDateSetListener dateSet,
            FragmentManager fm) {
        // Resets the shared static calendar; the picker opens on today's year, zero-based month
        // and day, is limited to the fixed year range, and is added to fm under DATEPICKER_TAG so
        // it can be found by that tag.
        calendar = Calendar.getInstance();
        if (calendar != null) {
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(dateSet,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.setYearRange(1910, 2028);
            datePickerDialog.show(fm, DATEPICKER_TAG);
        }
    }

    /**
     * Fragment tag for the date picker shown by showDatePickerDialog.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * One formatter shared by getNowDate, getDateForStr and judgeTimeIsOverdue; every string they
     * parse must match yyyy-MM-dd HH:mm:ss, with HH as the 24-hour clock.
     */
    private static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used only by showDatePickerDialog and reset on each call.
     */
    private static Calendar calendar;

    public static void postZl(Context mContext, String name, final String code, final TextView et) {

        // Saves one profile field: posts uid plus one body parameter keyed by code with value
        // name, then on success copies name into the matching MemberInfo field and the given
        // TextView. The HUD cannot be cancelled, so the screen stays blocked until a callback
        // dismisses it.
        final ProgressHUD mProgressHub = CommonUtils.createProgressDialog(mContext, "提交信息中...", false);
        if (mProgressHub != null) {
            mProgressHub.show();
        }

        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/member/save");
        params.addBodyParameter("uid", App.app.getUid());
        // code is both the server field name and the selector in the success branch below.
        params.addBodyParameter(code, name);
        WebUtils.doPost(params, new IOAuthCallBack() {

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {
                // A network failure only dismisses the HUD and shows a toast; no local data
                // changes.
                if (mProgressHub != null) {
                    mProgressHub.dismiss();
                }

                ToastUtils.showToast("网络异常，请重试！", false);
            }

            @Override
            public void getIOAuthCallBack(String result) {
                mProgressHub.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Only this return_code takes the update path; any other shows the server's
                    // return_msg and leaves MemberInfo untouched.
                    if ("I0001".equals(obj.getString("return_code"))) {
                        MemberInfo memberInfo = App.app.getMemberInfo();
                        // Maps keys to model fields: location to setOperating_address, job to
                        // setOrg_code, signature to setSelf_qm. An unknown code changes no field,
                        // yet the MemberInfo is still stored again below.
                        if (code.equals("nickname")) {
                            memberInfo.setNickname(name);
                            et.setText(name);
                        } else if (code.equals("gender")) {
                            memberInfo.setGender(name);
                            // Gender is sent as "0" or "1" and shown as 女 or 男; any other value
                            // updates the model but leaves the text as it was.
                            if ("0".equals(name)) {
                                et.setText("女");
                            } else if ("1".equals(name)) {
                                et.setText("男");
                            }
                        } else if (code.equals("location")) {
                            memberInfo.setOperating_address(name);
                            et.setText(name);
                        } else if (code.equals("job")) {
                            memberInfo.setOrg_code(name);
                            et.setText(name);
                        } else if (code.equals("signature")) {
                            memberInfo.setSelf_qm(name);
                            et.setText(name);
                        }
                        // Writes MemberInfo back to App and to the disk cache under "user", so the
                        // in-memory and cached copies agree.
                        App.app.setMemberInfo(memberInfo);
                        getAcache().put("user", memberInfo);
                    } else {
                        ToastUtils.showToast(obj.getString("return_msg"), false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     *@方法注释 创建栏目列表fragment
     *@param count
     *@param columnId
     *@param resArray
     *@return
     */
    public static List<ListFragment> getListFrags(int count, String columnId, int resArray) {
        // Builds count fragments, each with id columnId + "0" + its 1-based position and a name
        // from the string array at position - 1: columnId "12" with count 3 gives "1201", "1202",
        // "1203"; from 10 on the id grows, e.g. "12010". count must not exceed the array length or
        // indexing throws; a count of 0 gives an empty list.
        List<ListFragment> frags = new ArrayList<ListFragment>();
        for (int i = 1; i <= count; i++) {
            ListFragment listFragment = new ListFragment();
            Bundle bd = new Bundle();
            bd.putString("id", columnId + "0" + i);
            bd.putString("name", getResources().getStringArray(resArray)[i - 1]);
            listFragment.setArguments(bd);

            frags.add(listFragment);
        }
        return frags;
    }

    /**
     * Banner targets shared by loadBannerCache, loadBannerData and the network callback; a later
     * call on the same instance replaces them, so a pending response fills whichever views were
     * stored last.
     */
    private RollPagerView pagerView;
    private MyLoopPageAdapter pageAdapter;
    private List<BannerModel> bannerModels;

    public void loadBannerCache(Context context, RollPagerView pv, MyLoopPageAdapter adapter, List<BannerModel> models, final String columnId, final String columnName) {
        pagerView = pv;
        pageAdapter = adapter;
        bannerModels = models;
        // Cache first: a non-empty JSON array under the bare columnId is shown with no request; a
        // missing or empty entry triggers loadBannerData, which also refills the cache.
        JSONArray banner = getAcache().getAsJSONArray(columnId);
        if (banner == null || banner.length() == 0) {
            loadBannerData(context, pagerView, pageAdapter, bannerModels, columnId, columnName);
        } else {
            try {
                initPlayView(context, bannerModels, pageAdapter, pagerView, banner, columnName);
            } catch (JSONException e1) {
                // A JSON error while building the banner is printed and the pager keeps its
                // current state.
                e1.printStackTrace();
            }
        }

    }

    /**
     *@方法注释 
     *@param context
     *@param pv
     *@param adapter
     *@param models
     *@param columnId
     *@param columnName
     */
    public void loadBannerData(final Context context, RollPagerView pv, MyLoopPageAdapter adapter, List<BannerModel> models, final String columnId, final String columnName) {
        bannerModels = models;
        pageAdapter = adapter;
        pagerView = pv;
        RequestParams params = new RequestParams("http://203.0.113.10:6789/api/info/pushlist");
        params.addBodyParameter("uid", App.app.getUid());
        // The request sends columnId + "00" (for "12", "1200") while the cache key stays the bare
        // columnId, matching the lookup in loadBannerCache.
        params.addBodyParameter("column_id", columnId + "00");
        WebUtils.doPost(params, new IOAuthCallBack() {

            @Override
            public void onFailure(Throwable ex, boolean isOnCallback) {

                // On network failure the banner is hidden rather than left empty.
                pagerView.setVisibility(View.GONE);

            }

            @Override
            public void getIOAuthCallBack(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if ("I0001".equals(obj.optString("return_code"))) {
                        JSONArray news = obj.optJSONArray("list");
                        // expire_time is multiplied by 60 before being passed as the entry's save
                        // time; for example "30" gives 1800.
                        int expireTime = Integer.parseInt(obj.optString("expire_time"));
                        // The list is cached before it is shown, so a loadBannerCache call while
                        // the entry is still held skips the request.
                        getAcache().put(columnId, news, expireTime * 60);
                        initPlayView(context, bannerModels, pageAdapter, pagerView, news, columnName);
                    } else {
                        // For any other return_code the message is logged and the banner hidden.
                        LogUtil.d(obj.optString("return_msg") + "------------------>");
                        pagerView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initPlayView(final Context context, List<BannerModel> ms, MyLoopPageAdapter bannerAdapter, RollPagerView pagerView, JSONArray news, final String columnName) throws JSONException {
        // A null array leaves the pager untouched; an array that parses to no models hides it;
        // otherwise the pager is shown, the adapter, if any, gets the new models, and a new click
        // listener captures that same list so positions map to the models displayed.
        if (news != null) {
            List<BannerModel> listFromJson = BannerModel.getListFromJson(news.toString());
            if (listFromJson.size() == 0) {
                pagerView.setVisibility(View.GONE);
            } else {
                pagerView.setVisibility(View.VISIBLE);
                if (bannerAdapter != null) {
                    bannerAdapter.updateModels(listFromJson);
                }
                pagerView.setOnItemClickListener(new BannerOnItemClickListener(context, listFromJson, columnName));
            }
        }
    }

    /**
     *@类注释 轮播图点击后打开新闻详情
     */
    class BannerOnItemClickListener implements OnItemClickListener {
        /**
         * Each listener keeps the models list it was built with; a click opens NewsActivity for
         * the model at the tapped position.
         */
        Context mContext;
        List<BannerModel> bannerModels;
        String columnName;

        public BannerOnItemClickListener(Context context, List<BannerModel> m, String name) {
            this.mContext = context;
            this.bannerModels = m;
            this.columnName = name;
        }

        @Override
        public void onItemClick(int position) {
            if (bannerModels != null) {
                // position indexes the list captured at construction, the same one initPlayView
                // handed to the adapter.
                BannerModel model = bannerModels.get(position);
                // The screen title extra is fixed; url, code, img_url and news_title come from the
                // model.
                String title = "今日推送";
                String intentUrl = model.getDetailUrl();
                String code = model.getId();
                Intent intent = null;
                intent = new Intent(mContext, NewsActivity.class);

                intent.putExtra("title", title);
                intent.putExtra("url", intentUrl);
                intent.putExtra("code", code);
                intent.putExtra("img_url", model.getCover());
                intent.putExtra("news_title", model.getTitle());
                // An empty detail URL stops navigation; the built intent is simply dropped.
                if (!"".equals(intentUrl)) {
                    mContext.startActivity(intent);
                }

            }
        }
    }

    /** Whether the id is one of the comma-terminated tokens of the cached "clickid" string. */
    public static boolean isClickedId(String ids, String id) {
        // Prepending a comma lets the first token match too: ids "12,34," becomes ",12,34,", which
        // contains ",34," for id "34" but not ",3," for id "3", so partial numbers never match. A
        // list lacking its trailing comma, such as "12,34", misses its last id.
        return ("," + ids).contains("," + id + ",");
    }

    public static ACache getAcache() {
        // the app's own data folder (/data/data/com.sh.tlzgh on a phone), wherever Android puts it
        File file = new File(App.getContext().getApplicationInfo().dataDir, "shared_prefs");
        // Opens the ASimpleCache store rooted at the shared_prefs directory with a size limit of
        // 50,000,000 and a count limit of Integer.MAX_VALUE; every caller in this class goes
        // through here, so clickid, user and banner entries share one store.
        return ACache.get(file, 50000 * 1000, Integer.MAX_VALUE);
    }

    /**
     * Buttons last passed to showSexDialog and qxDialog; the confirm handlers read these fields,
     * so they write to the most recently passed button.
     */
    private Button btnSex;
    private Button btnQx;

    public void showSexDialog(Context context, Button btn) {
        btnSex = btn;
        // The list is checked at index 0 and the listener also starts at 0, so confirming without
        // a tap writes the first entry; cancel or a tap outside leaves the button unchanged.
        android.app.AlertDialog.Builder bd = new android.app.AlertDialog.Builder(context);
        bd.setTitle("请选择");
        final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
        bd.setSingleChoiceItems(sexs, 0, choiceListener);

        bd.setCancelable(true);
        bd.setNegativeButton("取消", null);
        bd.setPositiveButton("确定", new android.app.AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int choiceWhich = choiceListener.getWhich();
                // Uses the last tapped index recorded by the listener, not a position read from
                // the dialog.
                btnSex.setText(sexs[choiceWhich]);
            }
        });
        bd.show();
    }

    /**
     * Labels for the two choice dialogs; indexes recorded by ChoiceOnClickListener point into
     * these arrays.
     */
    private String[] sexs = new String[]{"男", "女"};
    private String[] qxStrs = new String[]{"黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "青浦区", "奉贤区", "崇明区"};

    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        /**
         * Holds the latest tapped index; the starting 0 must match the checkedItem passed to
         * setSingleChoiceItems.
         */
        private int which = 0;

        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            this.which = which;
        }

        public int getWhich() {
            return which;
        }
    }

    public void qxDialog(Context context, Button btn) {
        btnQx = btn;
        // Same flow as showSexDialog over the district list, writing the choice to btnQx.
        android.app.AlertDialog.Builder bd = new android.app.AlertDialog.Builder(context);
        bd.setTitle("请选择");
        final ChoiceOnClickListener choiceListener = new ChoiceOnClickListener();
        bd.setSingleChoiceItems(qxStrs, 0, choiceListener);

        bd.setCancelable(true);
        bd.setNegativeButton("取消", null);
        bd.setPositiveButton("确定", new android.app.AlertDialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int choiceWhich = choiceListener.getWhich();
                btnQx.setText(qxStrs[choiceWhich]);
            }
        });
        bd.show();
    }

    public void autoFillUsefrInfo(EditText tv_name, EditText tv_number) {
        // Fills the real name and a masked ID number from the current MemberInfo. The ID keeps its
        // first 14 characters and appends four stars, so an 18-character number shows 14
        // characters plus "****"; a null or shorter ID leaves that field unchanged.
        if (tv_name != null) {
            tv_name.setText(App.app.getMemberInfo().getReal_name());
        }
        String idCard = App.app.getMemberInfo().getId_card();
        if (tv_number != null && idCard != null && idCard.length() >= 14) {
            tv_number.setText(idCard.substring(0, 14) + "****");
        }

    }

    /**
     *@方法注释 从asset路径下读取文本文件方法
     *@param fileName
     *@return
     */
    public String getFromAssets(String fileName) {
        // Reads the asset through the application's AssetManager and joins lines without
        // separators, since readLine drops line endings: "a\nb" becomes "ab". Any failure,
        // including a missing file, returns an empty string even after partial reads; the reader
        // is closed in finally.
        String Result = "";
        BufferedReader bufReader = null;
        try {
            InputStreamReader inputReader = new InputStreamReader(getResources().getAssets().open(fileName));
            bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Result = "";
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return Result;
    }

    /**
     * 判断当前时间是否超过缓存有效时间
     *
     * @param cacheTimeStr
     *            缓存有效时间
     * @param timeStr 当前时间
     * @return true 表示已过期，false 表示未过期或时间无法解析
     */
    public static boolean judgeTimeIsOverdue(String cacheTimeStr, String timeStr) {
        // True only when both strings parse and the current time is strictly after the cache time;
        // equal times, an empty timeStr, a null or empty cacheTimeStr (getDateForStr gives null)
        // and unparsable text all give false.
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                Date cacheDate = getDateForStr(cacheTimeStr);
                Date currentDate = getDateForStr(timeStr);
                if (cacheDate != null && currentDate != null) {
                    return currentDate.after(cacheDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static Date getNowDate() throws ParseException {
        // Round-trips DateUtils.getCurrentDateTime() through the shared formatter; throws
        // ParseException if that string doesn't follow yyyy-MM-dd HH:mm:ss.
        String currentDateTime = DateUtils.getCurrentDateTime();

        Date currentTime = formatter.parse(currentDateTime);
        return currentTime;
    }

    public static Date getDateForStr(String str) throws ParseException {
        Date dateTime = null;
        // Null or empty input yields null rather than an exception, since TextUtils.isEmpty
        // already covers null; text not matching the pattern throws ParseException.
        if (!TextUtils.isEmpty(str) && str != null) {
            dateTime = formatter.parse(str);
        }
        return dateTime;

    }

    /**
     *@方法注释 替换url里面的uid,rid
     *@param url
     *@return
     */
    public static String replaceId(String url) {
        // String.replace swaps every occurrence of each placeholder with the current uid and
        // registration id; url must not be null, and a URL with neither placeholder comes back
        // unchanged. For example "x?u={uid}" becomes "x?u=" followed by the uid.
        if (url.contains("{uid}")) {
            url = url.replace("{uid}", App.app.getUid());
        }
        if (url.contains("{rid}")) {
            url = url.replace("{rid}", App.app.getRegId());
        }
        return url;
    }

    /**
     *@方法注释 根据appAction返回要跳转的页面下标
     *@param appAction
     *@return
     */
    public static int skipActivityBasis(String appAction) {
        // Maps an action name to a page index: ARRAY gives 1, USER gives 3, and HOME, TOOL, MAP,
        // any other name and null all give 0; no name maps to 2.
        int index = 0;
        if ("HOME".equals(appAction)) {
            index = 0;
        } else if ("ARRAY".equals(appAction)) {
            index = 1;
        } else if ("TOOL".equals(appAction)) {
            index = 0;
        } else if ("MAP".equals(appAction)) {
            index = 0;
        } else if ("USER".equals(appAction)) {
            index = 3;
        }
        return index;
    }

    /**
     *@方法注释 
     *@param webView
     */
    public static void setWebViewSettings(WebView webView) {
        if (webView != null) {

            // A null view is ignored; utf-8 is the fallback encoding for pages that declare none,
            // and wide viewport together with overview mode opens pages zoomed out to the screen
            // width.
            WebSettings ws = webView.getSettings();
            // 启用JS脚本   
            ws.setJavaScriptEnabled(true);
            ws.setDefaultTextEncodingName("utf-8");
            ws.setSupportZoom(true); //支持缩放  
            ws.setBuiltInZoomControls(true); //显示缩放按钮  
            ws.setUseWideViewPort(true); //支持viewport宽度  
            // 网页内容的宽度自适应屏幕   
            ws.setLoadWithOverviewMode(true);
        }
    }

    public static Bitmap getBitmap(Context context, int id) {
        // Decodes the resource at full size on each call; BitmapFactory returns null when the
        // resource cannot be decoded as a bitmap.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), id);
        return bmp;
    }

    public static File getFilePath(Context cxt) {
        // App-specific external cache directory; Android returns null when shared storage is
        // unavailable, so callers must check.
        return cxt.getExternalCacheDir();
    }

    public static final String DOWNAPKS = "apks";

    /**
     * One list reused by every call to getSexPickerView, which clears and refills it.
     */
    public ArrayList<ProvinceBean> sexProvinceBeanList = new ArrayList<>();//性别数据集合

    /*该函数返回性别选择器*/
    public OptionsPickerView getSexPickerView(Context context) {
        // Builds a non-cyclic single-column picker of two entries with index 0 preselected;
        // clearing the list first keeps repeated calls from appending duplicates.
        OptionsPickerView pvOptions = new OptionsPickerView(context);
        sexProvinceBeanList.clear();
        sexProvinceBeanList.add(new ProvinceBean("男"));
        sexProvinceBeanList.add(new ProvinceBean("女"));
        pvOptions.setPicker(sexProvinceBeanList);
        pvOptions.setTitle("选择性别");
        pvOptions.setCyclic(false);    //设置是否循环
        pvOptions.setSelectOptions(0);//设置默认选中男

        return pvOptions;
    }
}
