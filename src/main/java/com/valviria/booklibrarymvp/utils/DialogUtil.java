/*
 * Builds a full-width popup of six text rows and shows it at the bottom of the activity's window
 * at once. It returns the popup so the caller can dismiss it. Each row's click closes the popup
 * and then calls the listener method for that row's position.
 */
package com.valviria.booklibrarymvp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The complaint popup: the reader picks why a comment or thought is reported (涉黄, 欺诈, 广告,
 * 反动, 其他) or cancels. It shows at the bottom of the activity and closes on any choice.
 */
public class DialogUtil {

    /**
     * One callback per row; each click calls exactly one of them.
     */
    public interface ComplainPopupListener {
        void CancelClicked();

        void SheQingClicked();

        void QiZhaClicked();

        void ADClicked();

        void FDClicked();

        void OtherClicked();
    }

    public static PopupWindow makeComplainPopupWindow(Activity activity, final ComplainPopupListener listener) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The true flag makes the popup focusable, so it takes key events such as Back while it is
        // shown.
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        String[] titles = {"涉黄", "欺诈", "广告", "反动", "其他", "取消"};
        for (int i = 0; i < titles.length; i++) {
            // A final copy of the loop index for the click listener. Indexes 0 to 4 map to the
            // reasons in array order, and index 5 ("取消") falls to default and calls CancelClicked.
            final int which = i;
            TextView item = new TextView(activity);
            item.setText(titles[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            // 14 dp in pixels; for example, density 2.0 gives 28 px on each side.
            int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    switch (which) {
                        case 0: listener.SheQingClicked(); break;
                        case 1: listener.QiZhaClicked(); break;
                        case 2: listener.ADClicked(); break;
                        case 3: listener.FDClicked(); break;
                        case 4: listener.OtherClicked(); break;
                        default: listener.CancelClicked(); break;
                    }
                }
            });
            content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A background together with outside-touchable lets a touch outside close the popup; that
        // way of closing calls no listener method.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        View root = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }
}
