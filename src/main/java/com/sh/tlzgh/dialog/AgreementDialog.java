/*
 * Shows a text notice with one dismiss button, with back presses and outside taps blocked. Its
 * views are looked up in onCreate, which runs on the first show(), so showOkBt and showContent
 * must be called after show.
 */
package com.sh.tlzgh.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sh.tlzgh.R;

public class AgreementDialog extends Dialog {
    TextView tv_i_know, tvContent;
    public AgreementDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    /**
     * This constructor passes the cancel settings to Dialog without the MyDialogStyle theme;
     * onCreate still makes the dialog non-cancelable.
     */
    protected AgreementDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_agreement_dialog);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tv_i_know = (TextView) findViewById(R.id.tv_i_know);
        tv_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void showOkBt(boolean b){
        if (b) tv_i_know.setVisibility(View.VISIBLE);
        else tv_i_know.setVisibility(View.GONE);
    }

    /**
     * Null or empty content is ignored, and the layout's text stays in place.
     */
    public void showContent(String content){
        if (content!=null&&content.length()>0) tvContent.setText(content);
    }
}
