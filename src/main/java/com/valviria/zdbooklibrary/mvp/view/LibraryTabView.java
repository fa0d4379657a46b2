/*
 * Success and failure pairs for the library tab's five loads: home refresh, hot books, activities,
 * loadZhanBooks, and recommended-book refresh. Successes receive the raw reply string, failures a
 * code and message.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface LibraryTabView extends BaseView {

    void refreshHomeSuccess(String jo);

    void refreshHomeFail(int code, String msg);

    void loadHotBookSuccess(String jo);

    void loadHotBookFail(int code, String msg);

    void loadActivitySuccess(String jo);

    void loadActivityFail(int code, String msg);

    void loadZhanBooksSuccess(String jo);

    void loadZhanBooksFail(int code, String msg);

    void refreshRecommendBookSuccess(String jo);

    void refreshRecommendBookFail(int code, String msg);

}
