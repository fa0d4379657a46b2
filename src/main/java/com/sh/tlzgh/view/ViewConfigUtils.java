/*
 * Builds the home screen's menus and CMS list rows, and turns menu taps into navigation. Server
 * column entries go through backShowTopActionListData, which maps at most five of them onto fixed
 * slot views and fills the remaining slots with "more" entries; initTopAction then binds icons,
 * names and click handlers, and sizes the bar. datChangeList turns the same entries into
 * MainActionItem objects for other lists, and onActivityActionClick copies them back into
 * MainTopActionItem, so both paths end in onActionClick. That method switches on jump type and
 * jump code to open an activity, a web page, a mini program or an external app, and records
 * statistics.
 */
package com.sh.tlzgh.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sh.tlzgh.AppConfig;
import com.sh.tlzgh.R;
import com.sh.tlzgh.activity.BangFuMainActivity;
import com.sh.tlzgh.activity.MainActionListActivity2;
import com.sh.tlzgh.activity.PDFListActivity;
import com.sh.tlzgh.activity.XinLiMainActivity;
import com.sh.tlzgh.data.AllCmsInfo;
import com.sh.tlzgh.data.ColumnUrlResponse;
import com.sh.tlzgh.data.MainActionItem;
import com.sh.tlzgh.data.MainTopActionItem;
import com.sh.tlzgh.data.model.request.GetRequestTemplate;
import com.sh.tlzgh.data.model.response.AppIndexResponse;
import com.sh.tlzgh.data.source.remote.RetrofitUtils;
import com.sh.tlzgh.dialog.AllHintDialog;
import com.sh.tlzgh.dialog.ToViewCallBack;
import com.sh.tlzgh.news.AllNewsListActivity;
import com.sh.tlzgh.news.CommonNewsListActivity;
import com.sh.tlzgh.news.TBSNewsWebViewerActivity;
import com.sh.tlzgh.news.TouPiaoDiaoChaActivity;
import com.sh.tlzgh.news.YueYueZhanActivity;
import com.sh.tlzgh.util.AppUrlsUtils;
import com.sh.tlzgh.util.CommonUtils;
import com.sh.tlzgh.util.GlideUtils;
import com.sh.tlzgh.util.InternalStatisticsUtils;
import com.sh.tlzgh.util.UMStatisticsUtils;
import com.sh.tlzgh.util.ViewUtils;
import com.sh.tlzgh.util.WxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ViewConfigUtils {

    /**
     * Image views of the home page's middle menu; all of them share the one click listener passed
     * to initCenterView.
     */
    private int[] centerViewIds = {
            R.id.main_action1_iv,
            R.id.main_action2_iv,
            R.id.main_action3_iv,
            R.id.main_action4_iv
    };

    /**
     * Menu entries of the Jkzx page; they are looked up as plain View, so any view type works.
     */
    private int[] jkzxViewIds = {
            R.id.jkzx_menu_layout1,
            R.id.jkzx_menu_layout2,
            R.id.jkzx_menu_layout3,
            R.id.jkzx_menu_layout4
    };

    /**
     * layoutId, imgId and tvId are parallel arrays: index i names the container, icon and label of
     * top slot i. Their length, five, caps how many server entries appear in the top bar.
     */
    private int[] layoutId = {
            R.id.main_top_action1,
            R.id.main_top_action2,
            R.id.main_top_action3,
            R.id.main_top_action4,
            R.id.main_top_action5
    };

    private int[] imgId = {
            R.id.main_top_action1_iv,
            R.id.main_top_action2_iv,
            R.id.main_top_action3_iv,
            R.id.main_top_action4_iv,
            R.id.main_top_action5_iv
    };

    private int[] tvId = {
            R.id.main_top_action1_tv,
            R.id.main_top_action2_tv,
            R.id.main_top_action3_tv,
            R.id.main_top_action4_tv,
            R.id.main_top_action5_tv
    };

    /**
     * 初始化首页上部分导航栏
     *
     * @param mainLayout
     * @param appIndexResponse
     */
    public void initTopAction(Context context, View mainLayout, AppIndexResponse appIndexResponse) {

        // appIndexResponse, its result and appall_colum must be non-null, since they are
        // dereferenced here. backShowTopActionListData always returns a list, one item per slot.
        List<MainTopActionItem> mainTopDatList = backShowTopActionListData(appIndexResponse.result.appall_colum.joinlist);
        if (mainTopDatList != null) {
            for (MainTopActionItem item : mainTopDatList) {
                View menuLayout = mainLayout.findViewById(item.getLayoutId());
                // Hidden slots become INVISIBLE, not GONE, so they keep their space and the
                // visible slots do not shift position.
                if (item.getIsShow()) {
                    ImageView iconIm = (ImageView) mainLayout.findViewById(item.getImageViewId());
                    TextView nameTv = (TextView) mainLayout.findViewById(item.getTextViewId());
                    menuLayout.setVisibility(View.VISIBLE);

                    // getIconUrl must not be null. An empty URL uses the local drawable from
                    // getRes, which is set only on padded "more" entries.
                    if (item.getIconUrl().isEmpty()) {
                        iconIm.setImageResource(item.getRes());
                    } else {
                        GlideUtils.load(iconIm, item.getIconUrl());
                    }

                    nameTv.setText(item.getName());

                    // The lambda captures this loop's item, so each slot dispatches its own entry.
                    menuLayout.setOnClickListener(v -> {
                        onActionClick(context, item);
                    });


                } else {
                    menuLayout.setVisibility(View.INVISIBLE);
                }
            }
        }


        View topActionLayout = mainLayout.findViewById(R.id.main_top_action_layout);
        //高度为屏幕宽度的1/5再加60dp
        int  width       = ViewUtils.getScreenWidthInPixels(context);
        // Example: with a 1080 px wide screen and dipToPx giving 180 for 60dp and 150 for 50dp,
        // height = 216 + 180 = 396 and topMargin = (int) 607.5 - 150 = 457.
        int  height      = (int) ((width * 1.0f / 5) + ViewUtils.dipToPx(context, 60));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
        //上边距为宽度的9/16减去50dp
        lp.topMargin = (int) ((width * 1.0f / 16) * 9) - ViewUtils.dipToPx(context, 50);
        topActionLayout.setLayoutParams(lp);
        topActionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化HomeFragment的中部菜单跳转按钮
     *
     * @param mainLayout
     * @param onClickListener
     */
    public void initCenterView(Context context, View mainLayout, View.OnClickListener onClickListener) {
        // Each id must resolve to an ImageView in mainLayout; a missing id fails on the call below
        // and a different view type fails on the cast.
        for (int i = 0; i < centerViewIds.length; i++) {
            ImageView imageView = (ImageView) mainLayout.findViewById(centerViewIds[i]);
            imageView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 初始化 JkzxFragment 中部跳转到其他界面的图标
     *
     * @param mainLayout
     */
    public void initJkzxCenterView(Context context, View mainLayout, View.OnClickListener onClickListener) {
        for (int i = 0; i < jkzxViewIds.length; i++) {
            View view = mainLayout.findViewById((jkzxViewIds[i]));
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * 处理首页顶部点击按钮显示的数据
     *
     * @return 返回顶部跳转的Menu列表
     */
    public List<MainTopActionItem> backShowTopActionListData(List<AppIndexResponse.ListItem> appIndexList) {

        List<MainTopActionItem> result = new ArrayList<>();

        int min = 0;
        if (appIndexList != null) {
            // min is the number of server entries used. Example: 3 entries fill slots 0-2, slot 3
            // becomes a visible "more" entry and slot 4 a hidden one. With 7 entries only the
            // first 5 are used and no "more" entry is added. A null list gives min 0, so slot 0
            // shows "more" and the rest are hidden.
            min = Math.min(appIndexList.size(), layoutId.length);
            //先把网络请求的布局加上去
            for (int i = 0; i < min; i++) {
                MainTopActionItem item = new MainTopActionItem();
                item.setLayoutId(layoutId[i]);
                item.setImageViewId(imgId[i]);
                item.setTextViewId(tvId[i]);
                item.setName(appIndexList.get(i).name);
                item.setIsShow(true);
                AppIndexResponse.ListItem resultItem = appIndexList.get(i);
                item.setJumpType(resultItem.type);
                item.setIconUrl(resultItem.icon);
                item.setJumpUrl(resultItem.url);
                item.setJumpCode(resultItem.code);
                item.setID(resultItem.ID);

                // infomap (news column) and appmap (mini program) are optional; without them those
                // fields keep the item's defaults, and they are read only by the matching jump
                // types 6 and 4.
                if(resultItem.infomap != null){
                    item.setJumpNewsColumnId(resultItem.infomap.column_id);
                    item.setJumpNewsBannercode(resultItem.infomap.bannercode);
                }

                if(resultItem.appmap != null){
                    item.setXcxPath(resultItem.appmap.path);
                    item.setXcxUsername(resultItem.appmap.username);
                    item.setXcxVibe(resultItem.appmap.vibe);
                }

                result.add(item);

            }
        }
        //如果返回的空间不足5个,则填充"更多栏目"一项
        if (min < layoutId.length) {
            for (int i = min; i < layoutId.length; i++) {
                MainTopActionItem item = new MainTopActionItem();
                item.setLayoutId(layoutId[i]);
                item.setImageViewId(imgId[i]);
                item.setTextViewId(tvId[i]);
                item.setName("更多栏目");
                //本地的第一个为true,后面的为false
                item.setIsShow(i == min);
                // Jump type "more" makes onActionClick open the full column list for a result.
                item.setJumpType("more");
                item.setRes(R.mipmap.more_icon);
                result.add(item);
            }
        }
        return result;
    }

    //初始化cms列表项的参数
    public void initShowCmsItem(Context context, BaseViewHolder helper, AllCmsInfo item) {
        int width = ViewUtils.getScreenWidthInPixels(context);
        // Matching is on the text form of tmp_num. Any value other than 6, 1, 5 or 2 leaves the
        // image views as a previous binding of this recycled row left them.
        String tmpNum = item.tmp_num + "";
        if ("6".equals(tmpNum)) {
            // setGone's flag means visible: true shows the view, false makes it GONE. Template "6"
            // shows only the left thumbnail, "1" the right one, "5" the big image and "2" the
            // three-picture strip.
            helper.setGone(R.id.left_image, true);
            helper.setGone(R.id.right_image, false);
            helper.setGone(R.id.big_image, false);
            helper.setGone(R.id.three_pic_layout, false);
            GlideUtils.load((ImageView) helper.getView(R.id.left_image), item.img_url);
        } else if ("1".equals(tmpNum)) {
            helper.setGone(R.id.left_image, false);
            helper.setGone(R.id.right_image, true);
            helper.setGone(R.id.big_image, false);
            helper.setGone(R.id.three_pic_layout, false);
            GlideUtils.load((ImageView) helper.getView(R.id.right_image), item.img_url);
        } else if ("5".equals(tmpNum)) {
            helper.setGone(R.id.left_image, false);
            helper.setGone(R.id.right_image, false);
            helper.setGone(R.id.big_image, true);
            helper.setGone(R.id.three_pic_layout, false);
            SimpleDraweeView ivBigImage = (SimpleDraweeView) helper.getView(R.id.big_image);
            GlideUtils.load(ivBigImage, item.img_url);

            // The big image spans the screen width less 30dp, at a 16:9 height. Example: a 1080 px
            // wide screen gives a height of (int) 607.5 = 607. These are LinearLayout params, so
            // the image's parent must be a LinearLayout.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width -
                    ViewUtils.dipToPx(context, 30), (int) ((width * 1.0f / 16) * 9));
            ivBigImage.setLayoutParams(lp);

        } else if ("2".equals(tmpNum)) {
            helper.setGone(R.id.left_image, false);
            helper.setGone(R.id.right_image, false);
            helper.setGone(R.id.big_image, false);
            helper.setGone(R.id.three_pic_layout, true);

            // When img_urls is null, the three slots keep whatever visibility a previous binding
            // set.
            if (item.img_urls != null) {
                // Up to three URLs are loaded, in list order; the slots without a picture are
                // hidden (a reused row may hold another article's picture there).
                helper.setVisible(R.id.center_image1, true);
                helper.setVisible(R.id.center_image2, true);
                helper.setVisible(R.id.center_image3, true);
                if (item.img_urls.size() > 2) {
                    GlideUtils.load((ImageView) helper.getView(R.id.center_image1), item.img_urls.get(0));
                    GlideUtils.load((ImageView) helper.getView(R.id.center_image2), item.img_urls.get(1));
                    GlideUtils.load((ImageView) helper.getView(R.id.center_image3), item.img_urls.get(2));
                } else if (item.img_urls.size() > 1) {
                    GlideUtils.load((ImageView) helper.getView(R.id.center_image1), item.img_urls.get(0));
                    GlideUtils.load((ImageView) helper.getView(R.id.center_image2), item.img_urls.get(1));
                    helper.setVisible(R.id.center_image3, false);
                } else if (item.img_urls.size() > 0) {
                    GlideUtils.load((ImageView) helper.getView(R.id.center_image1), item.img_urls.get(0));
                    helper.setVisible(R.id.center_image2, false);
                    helper.setVisible(R.id.center_image3, false);
                } else {
                    helper.setVisible(R.id.center_image1, false);
                    helper.setVisible(R.id.center_image2, false);
                    helper.setVisible(R.id.center_image3, false);
                }
            }

        }
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.date, item.show_time);
        // click_count is turned into text first; passing an int to setText would be read as a
        // string resource id.
        helper.setText(R.id.count, item.click_count + "");

        // Rows already clicked get grey text and unread rows dark text. Both branches set all
        // three colors because recycled rows keep the last color set.
        if (item.isClicked) {
            helper.setTextColor(R.id.title, Color.parseColor("#D5D5D5"));
            helper.setTextColor(R.id.date, Color.parseColor("#D5D5D5"));
            helper.setTextColor(R.id.count, Color.parseColor("#D5D5D5"));
        } else {
            helper.setTextColor(R.id.title, Color.parseColor("#333333"));
            helper.setTextColor(R.id.date, Color.parseColor("#333333"));
            helper.setTextColor(R.id.count, Color.parseColor("#333333"));
        }
    }


    public static void toMaiDian(Context context, String event, String label){
        // Sends the same tap twice: the event key goes to UM statistics and the readable label to
        // the internal statistics.
        UMStatisticsUtils.statisticEvent(context, event);
        InternalStatisticsUtils.statisticEvent(label);
    }



    /**
     * 将首页栏目数据转换为 MainActionItem 列表
     *
     * @return 返回列表
     */
    public List<MainActionItem> datChangeList(List<AppIndexResponse.ListItem> appIndexList) {
        // appIndexList must be non-null. Unlike the top bar, there is no cap on size and no
        // padding, so every entry yields one item.
        List<MainActionItem> list = new ArrayList<>();
        MainActionItem item;
        for (AppIndexResponse.ListItem appIndexItem : appIndexList) {
            item = new MainActionItem();
            item.setName(appIndexItem.name);
            item.setImgUrl(appIndexItem.icon);
            item.setJumpType(appIndexItem.type);
            // The column id and the ID both take the entry's ID.
            item.setColumnId(appIndexItem.ID);
            item.setCode(appIndexItem.code);
            item.setJumpUrl(appIndexItem.url);
            item.setID(appIndexItem.ID);

            if(appIndexItem.infomap != null){
                item.setJumpNewsColumnId(appIndexItem.infomap.column_id);
                item.setJumpNewsBannercode(appIndexItem.infomap.bannercode);
            }

            if(appIndexItem.appmap != null){
                item.setXcxPath(appIndexItem.appmap.path);
                item.setXcxUsername(appIndexItem.appmap.username);
                item.setXcxVibe(appIndexItem.appmap.vibe);
            }

            list.add(item);
        }
        return list;
    }



    /**
     * 将 MainActionItem 转为 MainTopActionItem 后按顶部按钮的方式处理点击
     * @param context
     * @param item
     */
    public void onActivityActionClick(Context context, MainActionItem item){
        // Only the fields that onActionClick reads are copied; layout, icon and visibility data
        // play no part in handling a tap.
        MainTopActionItem mainTopActionItem = new MainTopActionItem();
        mainTopActionItem.setJumpCode(item.getCode());
        mainTopActionItem.setJumpUrl(item.getJumpUrl());
        mainTopActionItem.setJumpType(item.getJumpType());
        mainTopActionItem.setName(item.getName());
        mainTopActionItem.setJumpNewsBannercode(item.getJumpNewsBannercode());
        mainTopActionItem.setJumpNewsColumnId(item.getJumpNewsColumnId());
        mainTopActionItem.setXcxPath(item.getXcxPath());
        mainTopActionItem.setXcxUsername(item.getXcxUsername());
        mainTopActionItem.setXcxVibe(item.getXcxVibe());
        mainTopActionItem.setID(item.getID());
        onActionClick(context, mainTopActionItem);
    }

    /**
     * 处理上部分按钮点击事件
     */
    private void onActionClick(Context context, MainTopActionItem item) {
        // Types are compared as strings, so a null or unknown type matches no branch and the tap
        // does nothing.
        String type = item.getJumpType();
        String jumpCode = item.getJumpCode();
        // Type "1" opens a screen chosen by jump code; an unknown code opens nothing and records
        // no statistic.
        if ("1".equals(type)) {
            //原生页面跳转
            if ("gonghuitiandi".equals(jumpCode)) {
                Intent PDFListActivityIntent = new Intent(context, PDFListActivity.class);
                context.startActivity(PDFListActivityIntent);
                InternalStatisticsUtils.statisticEvent(item.getName());
            } else if ("xinligoutong".equals(jumpCode)) {
                Intent XinLiMainActivityIntent = new Intent(context, XinLiMainActivity.class);
                context.startActivity(XinLiMainActivityIntent);

                InternalStatisticsUtils.statisticEvent(item.getName());
            } else if ("dianzishuba".equals(jumpCode)) {
                Intent YueYueZhanActivityIntent = new Intent(context, YueYueZhanActivity.class);
                context.startActivity(YueYueZhanActivityIntent);

                toMaiDian(context, "click_yyz", "电子书吧");
            } else if ("jiankangchangshi".equals(jumpCode)) {
                // This entry opens a news list with a fixed title and fixed ids, ignoring the
                // item's own URL and column.
                CommonNewsListActivity.open(context, "健康常识", "52", "5201");

                toMaiDian(context, "click_jkcs", "健康常识");
            } else if ("ThirdPartyUrl_JianBuZou".equals(jumpCode)) {
                TBSNewsWebViewerActivity.onlyOpenUrl(context, item.getName(), item.getJumpUrl());

                toMaiDian(context, "click_jbz", "健步走");
            } else if ("toupiaopingxuan".equals(jumpCode)) {
                Intent toupiaopingxuanIntent = new Intent(context, TouPiaoDiaoChaActivity.class);
                context.startActivity(toupiaopingxuanIntent);
                toMaiDian(context, "click_tpdc", "投票调查");

            } else if ("wyaobangfu".equals(jumpCode)) {
                Intent wyaobangfuIntent = new Intent(context, BangFuMainActivity.class);
                context.startActivity(wyaobangfuIntent);

                toMaiDian(context, "click_wybf", "我要帮扶");
            } else if ("daoyitong".equals(jumpCode)) {
                // The destination URL comes from AppUrlsUtils, not from the item, so the server's
                // URL for this code is ignored.
                TBSNewsWebViewerActivity.onlyOpenUrl(context, item.getName(), AppUrlsUtils.getDaoYiTongUrl(context));

                toMaiDian(context, "click_dyt", "导医通");
            }
        } else if ("2".equals(type)) {
            //H5链接跳转
            if ("zhishichuangguan".equals(jumpCode)) {
                //处理知识闯关
                CommonUtils.toZscg(context, item.getJumpUrl());
            } else if ("daoyitong".equals(jumpCode)) {
                // This code opens the same page as the type "1" branch but with a fixed title
                // instead of the item's name.
                TBSNewsWebViewerActivity.onlyOpenUrl(context, "导医通", AppUrlsUtils.getDaoYiTongUrl(context));
                toMaiDian(context, "click_dyt", "导医通");
            } else {
                // getJumpUrl must not be null. An empty URL opens nothing and records no
                // statistic.
                if (!item.getJumpUrl().isEmpty()) {
                    if("jiankangzaixian".equals(jumpCode)){
                        toMaiDian(context, "click_jkcs", "健康在线");
                    }else{
                        InternalStatisticsUtils.statisticEvent(item.getName());
                    }
                    TBSNewsWebViewerActivity.onlyOpenUrl(context, item.getName(), item.getJumpUrl());
                }
            }
        } else if ("3".equals(type)) {
            //根据栏目id获取栏目链接,打开h5

            LinkedHashMap<String, String> map = GetRequestTemplate.getCommonParamsOnlyUid();
            // The item's ID is sent as the column id. The request runs on an IO thread and the
            // page opens on the main thread once the URL arrives.
            map.put("columnid", item.getID());
            RetrofitUtils.getInstance().getApiService()
                    .getColumnUrl(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((ColumnUrlResponse columnUrl1) -> {
                                // The page opens with an empty title and the URL returned by the
                                // server.
                                TBSNewsWebViewerActivity.onlyOpenUrl(context, "", columnUrl1.result);
                            }, (Throwable throwable) -> {
                                //请求失败时不做处理
                            }


                    );
            // Recorded at once, before the request completes, so it is counted even if the request
            // fails.
            InternalStatisticsUtils.statisticEvent(item.getName());

        } else if ("4".equals(type)) {
            //跳转小程序
            new WxUtils().openWxXcx(context, item.getXcxUsername(), item.getXcxPath(), item.getXcxVibe());
            InternalStatisticsUtils.statisticEvent(item.getName());
        } else if ("5".equals(type)) {
            //跳转其他app
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getJumpUrl()));
            // If no app handles the URI, startActivity throws ActivityNotFoundException and nothing
            // is opened.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理该链接的应用时不做处理
            }

            // Recorded whether or not an app handled the link.
            InternalStatisticsUtils.statisticEvent(item.getName());
        } else if ("6".equals(type)) {
            //展示新闻列表
            AllNewsListActivity.open(context, item.getName(), item.getJumpNewsColumnId(), item.getJumpNewsBannercode());
            // Uses the news column id and banner code that came from infomap; without infomap they
            // keep the item's defaults.
            InternalStatisticsUtils.statisticEvent(item.getName());
        } else if ("more".equals(type)) {
            // context must be an Activity. The caller's onActivityResult tells this result apart
            // by request code START_CODE.
            Intent toListActionIntent = new Intent(context, MainActionListActivity2.class);
            ((Activity) context).startActivityForResult(toListActionIntent, AppConfig.START_CODE);
        }

    }


    /**
     * Holds the dialog from the most recent showDialog call; each call replaces it.
     */
    AllHintDialog allHintDialog;
    public void showDialog(Context context){


        // A one-element array lets the anonymous callback refer to the dialog created in the same
        // expression; it is filled right after construction and before show().
        final AllHintDialog[] ownDialog = new AllHintDialog[1];
        allHintDialog = new AllHintDialog(context, new ToViewCallBack() {
            @Override
            public void onCallBack(String jump, Object object) {
                // The callback dismisses its own dialog, which is already assigned by the time the
                // user can tap.
                ownDialog[0].dismiss();
            }
        });
        ownDialog[0] = allHintDialog;
        allHintDialog.show();

        // The gravity and the texts are applied after show(): a title, a message, a confirm label
        // and an empty fourth text.
        allHintDialog.setContentGravity();

        allHintDialog.setShowText("温馨提示", "提交成功", "确定", "");
    }
}
