/*
 * Builds a spinner dialog entirely in code. The constructor lays out a padded vertical box with a
 * spinner over a message line, and setMsg shows or hides that line. The static show helper sets
 * the message, cancelability and cancel listener before showing, so callers get a dialog already
 * on screen.
 */
package com.sh.tlzgh.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sh.tlzgh.R;

/**
 * A small dark box with a spinner and a message, shown over the screen while a request runs.
 */
public class ProgressHUD extends Dialog {

    private final TextView messageView;

    public ProgressHUD(Context context) {
        super(context, R.style.MyDialogStyle);
        // 16 dp in pixels; e.g. at density 2 this gives 32 px of padding, 16 px corners and a 16
        // px gap above the message.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        box.addView(spinner);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, pad / 2, 0, 0);
        // Hidden until setMsg gets non-empty text, so a bare spinner has no empty gap under it.
        messageView.setVisibility(View.GONE);
        box.addView(messageView);
        setContentView(box);
        // Touches outside the box never dismiss it, whatever show passes as cancelable.
        setCanceledOnTouchOutside(false);
    }

    /** Makes the box, shows it at once and returns it. */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD hud = new ProgressHUD(context);
        hud.setMsg(message == null ? null : message.toString());
        hud.setCancelable(cancelable);
        hud.setOnCancelListener(cancelListener);
        hud.show();
        return hud;
    }

    /** The message under the spinner; none hides it. */
    public void setMsg(String message) {
        if (message == null || message.length() == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getMsg() {
        // Reads back null while the message line is hidden, so a null or empty setMsg returns null
        // here.
        return messageView.getVisibility() == View.VISIBLE ? messageView.getText() : null;
    }
}
