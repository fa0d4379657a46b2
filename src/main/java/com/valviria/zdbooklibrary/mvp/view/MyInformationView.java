package com.valviria.zdbooklibrary.mvp.view;

public interface MyInformationView extends BaseMessageView {

    void onRefreshHeader(String avatar);

    void onRefreshNickName(String nickname);

    void showWeChatNum();

    void hideWeChatNum();

    void finishEditInformation();

    /**
     * Library name, reader card number and fans number all arrive as strings, in that order.
     */
    void onRefreshOther(String libraryName, String readerNo, String weChatNum);
}
