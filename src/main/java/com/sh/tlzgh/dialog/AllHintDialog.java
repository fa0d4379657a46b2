/*
 * A two-button hint dialog: a title, content, and left and right buttons that report "leftClick"
 * or "rightClick" to the ToViewCallBack without dismissing. It reuses dialog_show_xx_layout, which
 * ShowUserXXDialog also uses, but hides its ll section. setShowText and setContentGravity touch
 * views created in onCreate, so the dialog must be shown first.
 */
package com.sh.tlzgh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;

public class AllHintDialog extends Dialog {
    private Context context;
    private TextView tvTitle, tvContent;
    private LinearLayout ll;
    private View show_cut_line;
    private TextView tvCancel, tvConfirm;
    ToViewCallBack dialogCallBack;

    public AllHintDialog(Context context, ToViewCallBack dialogCallBack) {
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
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        show_cut_line = findViewById(R.id.show_cut_line);
        // The ll section of the shared layout is hidden in every instance of this dialog.
        ll.setVisibility(View.GONE);
        tvCancel.setOnClickListener(view -> {
            if (dialogCallBack != null) dialogCallBack.onCallBack("leftClick", null);
        });
        tvConfirm.setOnClickListener(view -> {
            dialogCallBack.onCallBack("rightClick", null);
        });
    }

    /**
     * A null or empty title or content keeps the layout's text. A null or empty button label hides
     * that button and the divider between the buttons. Example: ("Tip", "Saved", null, "OK") shows
     * only the confirm button, labeled OK, with no divider.
     */
    public void setShowText(String title, String content, String lClick, String rClick) {
        if (!TextUtils.isEmpty(title)) tvTitle.setText(title);
        if (!TextUtils.isEmpty(content)) tvContent.setText(content);
        if (!TextUtils.isEmpty(lClick)) tvCancel.setText(lClick);
        else {
            tvCancel.setVisibility(View.GONE);//左边没显示的就隐藏掉，分割线也隐藏
            show_cut_line.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rClick)) tvConfirm.setText(rClick);
        else {
            tvConfirm.setVisibility(View.GONE);
            show_cut_line.setVisibility(View.GONE);
        }

    }

    /**
     * Centers the content text only; nothing here restores the layout's original gravity.
     */
    public void setContentGravity() {
        tvContent.setGravity(Gravity.CENTER);
    }
}
