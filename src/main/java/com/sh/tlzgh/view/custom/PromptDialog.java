/*
 * Builds a prompt dialog in code through a Builder. Setters record title, message, style and up to
 * two button texts with listeners, and create lays them out in a new dialog, keeping the views in
 * the dialog's fields for the getters. Buttons with no text are hidden. A button with no listener
 * dismisses the dialog itself, while one with a listener passes the dialog and its number instead.
 * The constructor is private, so the Builder is the only way to make one.
 */
package com.sh.tlzgh.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.tlzgh.R;

/**
 * A prompt with a message and one or two buttons. Style 1 shows only the message; style 2 shows
 * the title above it. Button 1 is "确定"-like, button 2 "取消"-like; each tells its listener which
 * button (1 or 2) was pressed and leaves dismissing to it.
 */
public class PromptDialog extends Dialog {

    public interface OnClickListener {
        void onClick(Dialog dialog, int which);
    }

    public static final int BUTTON1 = 1;
    public static final int BUTTON2 = 2;

    private TextView titleView;
    private TextView messageView;
    private TextView button1;
    private TextView button2;

    private PromptDialog(Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Any number other than BUTTON1, such as 0 or 3, returns the second button.
     */
    public TextView getButton(int which) {
        return which == BUTTON1 ? button1 : button2;
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Any value other than 2 acts like style 1; style 2 shows the title line only if the title
         * is not null.
         */
        private int viewStyle = 1;
        private String button1Text;
        private OnClickListener button1Listener;
        private String button2Text;
        private OnClickListener button2Listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setViewStyle(int style) {
            this.viewStyle = style;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButton1(String text, OnClickListener listener) {
            this.button1Text = text;
            this.button1Listener = listener;
            return this;
        }

        public Builder setButton2(String text, OnClickListener listener) {
            this.button2Text = text;
            this.button2Listener = listener;
            return this;
        }

        public PromptDialog create() {
            final PromptDialog dialog = new PromptDialog(context);
            // 16 dp in pixels for the title and message padding; e.g. 48 px at density 3.
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            // At least three quarters of the screen width, e.g. 810 px on a 1080 px screen, so
            // short messages still get a wide box.
            root.setMinimumWidth(context.getResources().getDisplayMetrics().widthPixels * 3 / 4);

            dialog.titleView = new TextView(context);
            dialog.titleView.setText(title);
            dialog.titleView.setTextSize(18);
            dialog.titleView.setTypeface(Typeface.DEFAULT_BOLD);
            dialog.titleView.setGravity(Gravity.CENTER);
            dialog.titleView.setPadding(pad, pad, pad, 0);
            dialog.titleView.setVisibility(viewStyle == 2 && title != null ? View.VISIBLE : View.GONE);
            root.addView(dialog.titleView);

            dialog.messageView = new TextView(context);
            dialog.messageView.setText(message);
            dialog.messageView.setTextSize(16);
            dialog.messageView.setGravity(Gravity.CENTER);
            dialog.messageView.setPadding(pad, pad, pad, pad);
            root.addView(dialog.messageView);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Button 2 is added first, so it sits on the left and button 1 on the right.
            dialog.button2 = button(dialog, buttons, button2Text, button2Listener, BUTTON2, Color.parseColor("#797979"));
            dialog.button1 = button(dialog, buttons, button1Text, button1Listener, BUTTON1, Color.parseColor("#ee3807"));
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            return dialog;
        }

        private TextView button(final PromptDialog dialog, LinearLayout parent, String text,
                                final OnClickListener listener, final int which, int color) {
            TextView b = new TextView(context);
            b.setText(text);
            b.setTextSize(16);
            b.setTextColor(color);
            b.setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            b.setPadding(pad, pad, pad, pad);
            // A null text hides the button; if both texts are null, no button shows.
            b.setVisibility(text == null ? View.GONE : View.VISIBLE);
            b.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open until that listener dismisses it;
                    // without one, a tap simply closes it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Width 0 with weight 1 gives each visible button an equal share of the row; a GONE
            // button takes no space.
            parent.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return b;
        }

        /**
         * Builds a new dialog on every call, so calling it twice shows two dialogs.
         */
        public PromptDialog show() {
            PromptDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
