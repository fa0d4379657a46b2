package cn.bertsir.zbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;

import cn.bertsir.zbar.Qr.ScanResult;

/**
 * Stand-in for zBarLibary's scanner (not served): a camera scanner is a device this build does not
 * drive. startScan instead delivers the content set with {@link #setScanContent} (for a run that
 * stands in for the camera), or else asks the user to type the code's content in a dialog; a
 * non-empty answer goes to onScanSuccess on the main thread.
 */
public class QrManager {
    private static final QrManager INSTANCE = new QrManager();
    private static volatile String scanContent;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private QrConfig options = new QrConfig.Builder().create();

    public static QrManager getInstance() {
        return INSTANCE;
    }

    /** What each later scan reads, in place of the camera; null to ask the user instead. */
    public static void setScanContent(String content) {
        scanContent = content;
    }

    public QrManager init(QrConfig config) {
        options = config;
        return this;
    }

    public void startScan(final Activity activity, final OnScanResultCallback callback) {
        final String preset = scanContent;
        if (preset != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onScanSuccess(new ScanResult(preset));
                }
            });
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setHint("请输入二维码内容");
        input.setSingleLine(true);
        new AlertDialog.Builder(activity)
                .setTitle(options.isShowDes() && !TextUtils.isEmpty(options.getDesText()) ? options.getDesText() : "扫码")
                .setView(input)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = input.getText().toString().trim();
                        if (!content.isEmpty()) {
                            callback.onScanSuccess(new ScanResult(content));
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);

        /** The user chose to read a code from a picture instead. */
        void openAlbum();
    }
}
