package org.geometerplus.android.fbreader.zhidu.ui.view;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;
import com.valviria.zdbooklibrary.mvp.view.BaseMessageView;

/**
 * The list of readers' recordings of one paragraph.
 */
public interface MoreVoiceListView extends BaseMessageView {
    void setAdapter(MultiTypeAdapter adapter);

    /** The server's count of recordings, for the title. */
    void MoreVoiceListDownloaded(int count);
}
