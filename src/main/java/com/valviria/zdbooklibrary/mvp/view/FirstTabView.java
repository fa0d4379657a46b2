/*
 * First tab view: a page of mixed List<Object> items, or a failure code and message, plus show and
 * hide calls for the loading and load-more views.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

import java.util.List;

public interface FirstTabView extends BaseView {

    void loadDataSuccess(List<Object> bean);//刷新第一页数据

    void loadDataFail(int code, String msg);

    void showLoadingView();

    void hidLoadingView();

    void showLoadMoreView();

    void hideLoadMoreView();
}
