/*
 * Note screen callbacks: deleting a note, plus the detail, best-sentence, note and thought load
 * pairs also declared by the book mark view. Successes receive the raw reply string, failures a
 * code and message.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface BookNoteView extends BaseView {

    void delBookNoteSuccess(String s);

    void delBookNoteFailure(int code, String msg);

    void onBookDetailFail(int code, String msg);    //获得详情失败

    void onBookDetailSuccess(String jo);       //获得详情成功

    void onGetBookmarksFail(int code, String msg);    // 获取佳句失败

    void onGetBookmarksSuccess(String jo);   //获取佳句成功

    void onGetBookNotesFail(int code, String msg);  //获取笔记失败

    void onGetBookNotesSuccess(String jo); //获取笔记成功

    void onGetBookThoughtFail(int code, String msg);//获取书籍想法失败

    void onGetBookThoughtSuccess(String jo); //获取想法成功


}
