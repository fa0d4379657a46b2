/*
 * Voice detail view that opens fragments, sets its list adapter, enters a cache view, and shows or
 * hides a reply box given the user id and the id of the user being answered.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.ui.adapter.multitype.MultiTypeAdapter;

import me.yokeyword.fragmentation.SupportFragment;

public interface VoiceDetailView extends BaseMessageView {
    void startFragment(SupportFragment fragment);

    void showReplyVoiceCommentView(int userId, long commentAnswerUserId);

    void hideReplyVoiceCommentView();

    void setAdapter(MultiTypeAdapter adapter);

    void enterCacheView();
}
