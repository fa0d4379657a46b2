/*
 * Two result pairs, one for looking up book names and one for the book search itself; each success
 * gets the raw reply, each failure a code and message.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface SearchBookView extends BaseView {
    void searchBookNamesFail(int code, String msg); //搜索新对应的 书籍的名称的错误

    void searchBookNameSuccess(String response); //获得书籍名称成功

    void searchBookFail(int code, String msg);

    void searchBookSuccess(String response);
}
