/*
 * Offers three map choices and a cancel button. Each choice sends its own fixed key string to the
 * ToViewCallBack with null data and leaves the dialog open for the caller to close. Back presses
 * and outside taps are disabled, so the cancel button is the dialog's own only way to dismiss.
 */
package com.sh.tlzgh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sh.tlzgh.R;

public class MapLocationDialog extends Dialog {
    private Context context;
    private TextView action1Tv, action2Tv, action3Tv, cancelTv;
    ToViewCallBack dialogCallBack;

    public MapLocationDialog(Context context, ToViewCallBack dialogCallBack) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_location_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * The key strings the three buttons pass are what each caller's onCallBack receives, so
     * changing one here changes what every caller sees.
     */
    private void initView() {
        action1Tv = (TextView) findViewById(R.id.action1_tv);
        action2Tv = (TextView) findViewById(R.id.action2_tv);
        action3Tv = (TextView) findViewById(R.id.action3_tv);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);

        action1Tv.setOnClickListener(view -> {
            if (dialogCallBack != null) dialogCallBack.onCallBack("baidumap", null);
        });

        action2Tv.setOnClickListener(view -> {
            dialogCallBack.onCallBack("amap", null);
        });

        action3Tv.setOnClickListener(view -> {
            dialogCallBack.onCallBack("qqmap", null);
        });

        cancelTv.setOnClickListener(view -> {
            dismiss();
        });

    }
}
