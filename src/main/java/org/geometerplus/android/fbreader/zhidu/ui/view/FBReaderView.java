package org.geometerplus.android.fbreader.zhidu.ui.view;

import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.zdbooklibrary.mvp.view.BaseMessageView;

import org.geometerplus.android.fbreader.zhidu.ui.adapter.UserVoiceHeaderAdapter;

/**
 * The reader screen as its presenter sees it: messages and progress, the strip of readers'
 * recordings of a paragraph, the outcome of uploading and collecting a recording, and the
 * reading targets reached.
 */
public interface FBReaderView extends BaseMessageView {
    void SelectUserVoice(MyReadVoiceList.MyReadVoice voice);

    void setUserVoiceAdapter(UserVoiceHeaderAdapter adapter, int paragraphId);

    void repaintWindow();

    void submitVoiceSucess();

    void submitVoiceFail();

    void CollectVoiceSucess();

    void CancelCollectVoiceSucess();

    void showDayTargetAchived();

    void showMonthTargetAchived();
}
