package org.geometerplus.android.fbreader.zhidu.ui.view;

import android.view.View;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.BaseMessageView;

/**
 * The list of thoughts on a paragraph, with its reply/copy/delete popup, its report popup and a
 * confirming dialog.
 */
public interface FBBookThoughtView extends BaseMessageView {
    void setAdapter(MultiTypeAdapter adapter);

    void onRefreshFinish();

    void onRefreshThoughtCount(int count);

    /** The popup of a thought (replyPosition -1) or of one of its replies, beside the view tapped. */
    void showPopupWindow(View view, int position, int replyPosition, boolean showDelete);

    void hidePopupWindow();

    void showReportPopupWindow(int position, int replyPosition);

    void hideReportPopupWindow();

    /** type 1: delete, 2: report. */
    void showDialog(String title, String message, int position, int replyPosition, int type);
}
