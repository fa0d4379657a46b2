/*
 * Message view for a voice activity detail list that opens fragments, sets the adapter, and is
 * told whether there is data to show.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

import me.yokeyword.fragmentation.SupportFragment;

public interface VoiceActivityDetailView extends BaseMessageView {
    void startFragment(SupportFragment fragment);

    void hasData(boolean visible);

    void setAdapter(MultiTypeAdapter adapter);
}
