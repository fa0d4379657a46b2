/*
 * Each public method only builds a Chinese share sentence from its arguments and passes it to
 * showShareDialog; nothing is sent until the user picks a target. The chosen item becomes a WeChat
 * scene, and shareText builds a text message for it through the SDK. shareText reads the static
 * APPID at that moment, so a change to APPID affects later shares.
 */
package com.valviria.booklibrarymvp.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares library content to WeChat: a dialog asks for friends or moments, then the WeChat SDK is
 * asked to send the text. APPID is the app's WeChat id (the host may set it from its meta-data).
 */
public class ShareUtil {
    public static String APPID = "WEIXIN_APP_ID";

    public static void showShareThoughDialog(Activity activity, int userId, int libraryId, long thoughtId, String desc) {
        // A null description is replaced by "", so the sentence never contains "null".
        showShareDialog(activity, "我在智读图书馆分享了一条想法：" + (desc == null ? "" : desc));
    }

    public static void showShareCommentDialog(Activity activity, int userId, int libraryId, long commentId, String bookName) {
        showShareDialog(activity, "我在智读图书馆评论了《" + (bookName == null ? "" : bookName) + "》");
    }

    public static void showShareActivityDialog(Activity activity, int libraryId, int userId, int activityId, String desc) {
        showShareDialog(activity, "图书馆活动：" + (desc == null ? "" : desc));
    }

    public static void showShareVoiceDialog(Activity activity, int libraryId, int userId, long productId) {
        showShareDialog(activity, "我在智读图书馆录制了一段朗读，快来听听吧");
    }

    public static void showShareReaderDialog(Activity activity, int libraryId, int userId, long shareTime, int readNumber,
                                             int exceedPercent, int readTime, int thoughtCount) {
        // With readNumber 3, readTime 45, thoughtCount 2 and exceedPercent 80, the text reads
        // 我在智读图书馆读了3本书，阅读45分钟，写了2条想法，超过了80%的读者.
        showShareDialog(activity, "我在智读图书馆读了" + readNumber + "本书，阅读" + readTime + "分钟，写了"
                + thoughtCount + "条想法，超过了" + exceedPercent + "%的读者");
    }

    public static void showShareBookDialog(Activity activity, int libraryId, int userId, long bookId, String bookName,
                                           long time) {
        showShareDialog(activity, "我在智读图书馆读《" + (bookName == null ? "" : bookName) + "》，一起来读吧");
    }

    public static void showShareTextDialog(Activity activity, int libraryId, int userId, long bookId, String chapter,
                                           String content, long time, String bookName, int chapterNum) {
        // The chapter is added in full-width brackets only when it is not empty. A null chapter
        // with bookName "A" and content "B" gives 我在智读图书馆读《A》时摘录：B.
        showShareDialog(activity, "我在智读图书馆读《" + (bookName == null ? "" : bookName) + "》"
                + (chapter == null || chapter.isEmpty() ? "" : "（" + chapter + "）") + "时摘录："
                + (content == null ? "" : content));
    }

    private static void showShareDialog(final Activity activity, final String text) {
        // Item 0 picks the friends chat scene and item 1 the moments timeline; the negative button
        // has no listener and only closes the dialog.
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        shareText(activity, text, which == 0 ? SendMessageToWX.Req.WXSceneSession
                                : SendMessageToWX.Req.WXSceneTimeline);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void shareText(Activity activity, String text, int scene) {
        // The API object is created and registered on each share; if WeChat is not installed, the
        // user gets a toast and no request is built.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, APPID, true);
        api.registerApp(APPID);
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast("未安装微信");
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamped transaction tag, which differs for shares made in different milliseconds.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
