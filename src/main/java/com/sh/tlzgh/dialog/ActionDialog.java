/*
 * Shows two action buttons and a cancel button. The actions report "toCode" or "toSave" to the
 * ToViewCallBack with null data and leave the dialog open, so the caller decides when to dismiss.
 * Back presses and outside taps are disabled, making the cancel button the dialog's own only way
 * to close.
 */
package com.sh.tlzgh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.sh.tlzgh.R;

public class ActionDialog extends Dialog {
    private Context context;
    private TextView action1Tv, action2Tv, cancelTv;
    ToViewCallBack dialogCallBack;

    public ActionDialog(Context context, ToViewCallBack dialogCallBack) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_action_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * The views exist only after setContentView in onCreate, so the listeners are attached here.
     */
    private void initView() {
        action1Tv = (TextView) findViewById(R.id.action1_tv);
        action2Tv = (TextView) findViewById(R.id.action2_tv);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);

        action1Tv.setOnClickListener(view -> {
            if (dialogCallBack != null) dialogCallBack.onCallBack("toCode", null);
        });

        action2Tv.setOnClickListener(view -> {
            dialogCallBack.onCallBack("toSave", null);
        });

        cancelTv.setOnClickListener(view -> {
            dismiss();
        });

    }
}
