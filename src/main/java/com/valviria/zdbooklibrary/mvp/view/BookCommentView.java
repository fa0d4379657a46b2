/*
 * Delete and like pairs for book comments: success gets the raw reply string, failure gets a code
 * and message.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface BookCommentView extends BaseView {
    void deleteFailure(int code, String msg);//书籍评论删除失败

    void deleteSuccess(String jo);// 删除评论成功返回刷新UI

    void likeSuccess(String jo); //喜欢书籍成功

    void likeFailure(int code, String msg); //喜欢书籍失败
}
