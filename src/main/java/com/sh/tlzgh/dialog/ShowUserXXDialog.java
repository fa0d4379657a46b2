/*
 * A consent dialog: confirm goes ahead only when the checkbox is ticked; otherwise a toast asks
 * the user to agree to the privacy policy. A valid confirm and cancel each dismiss first, then
 * report "ok" or "cancel" to the ToViewCallBack. The description text reports "desc" without
 * closing. Back presses and outside taps are disabled.
 */
package com.sh.tlzgh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.tlzgh.R;

public class ShowUserXXDialog extends Dialog {
    private Context context;
    private TextView tvTitle, tvContent;
    private LinearLayout ll;
    private CheckBox cb;
    private TextView tvDesc;
    private View view1;
    private TextView tvCancel, tvConfirm;
    ToViewCallBack dialogCallBack;

    public ShowUserXXDialog(Context context, ToViewCallBack dialogCallBack) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_xx_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ll = (LinearLayout) findViewById(R.id.ll);
        cb = (CheckBox) findViewById(R.id.cb);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        view1 = (View) findViewById(R.id.view1);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // The dialog stays open on "desc", so the checkbox state survives whatever the caller does
        // in response.
        tvDesc.setOnClickListener(view -> {
            if (dialogCallBack != null) dialogCallBack.onCallBack("desc", null);
        });

        // Dismissal and the report both happen only when a callback was supplied.
        tvCancel.setOnClickListener(view -> {
            if (dialogCallBack != null) {
                dismiss();
                dialogCallBack.onCallBack("cancel", null);
            }
        });

        tvConfirm.setOnClickListener(view -> {
            // An unticked box leaves the dialog open with only the toast, so "ok" is reported only
            // after the user ticks the box.
            if (cb.isChecked()) {
                if (dialogCallBack != null) {
                    dismiss();
                    dialogCallBack.onCallBack("ok", null);
                }
            } else {
                Toast.makeText(context, "请勾选同意《隐私政策》", Toast.LENGTH_SHORT).show();
            }
        });

    }
}
