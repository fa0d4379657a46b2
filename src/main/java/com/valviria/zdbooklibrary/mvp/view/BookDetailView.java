/*
 * Success and failure pairs for a book detail screen: details, comments, best sentences, notes,
 * thoughts, adding to the shelf, and deleting. Each success receives the raw reply string and each
 * failure an error code and message, so parsing the reply is left to the view.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

/*
书籍详情对应的 view
 */
public interface BookDetailView extends BaseView {

    void deleteFailure(int code, String msg);    //点赞删除失败 错误码

    void deleteSuccess(String jo);          //删除成功  刷新UI

    void onBookDetailFail(int code, String msg);    //获得详情失败

    void onBookDetailSuccess(String jo);       //获得详情成功

    void onGetCommentFail(int code, String msg);    //获得评论失败

    void onGetCommentSuccess(String jo);   //获得评论成功

    void onGetBookmarksFail(int code, String msg);    // 获取佳句失败

    void onGetBookmarksSuccess(String jo);   //获取佳句成功

    void onGetBookNotesFail(int code, String msg);  //获取笔记失败

    void onGetBookNotesSuccess(String jo); //获取笔记成功

    void onGetBookThoughtFail(int code, String msg);//获取书籍想法失败

    void onGetBookThoughtSuccess(String jo); //获取想法成功

    void onAddBookToShelfSuccess(String response); //添加书籍到书架成功

    void onAddBookToShelfFail(int code, String response); //添加书籍到书架失败

}
