package com.valviria.zdbooklibrary.mvp.view;

public interface MyInformationView extends BaseMessageView {

    void onRefreshHeader(String avatar);

    void onRefreshNickName(String nickname);

    void showWeChatNum();

    void hideWeChatNum();

    void finishEditInformation();

    /**
     * Location, sex and birthday all arrive as strings, in that order.
     */
    void onRefreshOther(String location, String sex, String birthday);
}
