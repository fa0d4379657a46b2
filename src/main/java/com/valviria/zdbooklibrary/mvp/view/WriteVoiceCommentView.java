/*
 * Adds to the message view the call that leaves the comment fragment after a successful upload.
 */
package com.valviria.zdbooklibrary.mvp.view;

public interface WriteVoiceCommentView extends BaseMessageView {
    void onBackFragment();
}
