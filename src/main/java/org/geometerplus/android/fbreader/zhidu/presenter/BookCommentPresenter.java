/*
 * Picks one of five server requests for a book's comments, notes or thoughts from the type and
 * subType codes and hands each asynchronous result to a DefaultCallback wrapped around a view. A
 * separate call deletes a comment the same way.
 */
package org.geometerplus.android.fbreader.zhidu.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.model.service.Api;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.zdbooklibrary.mvp.presenter.DefaultCallback;
import com.valviria.booklibrarymvp.view.BaseView;

public class BookCommentPresenter {

    private Api api;
    private BaseView mView;

    public BookCommentPresenter(Context mContext, BaseView view) {
        this.mView = view;
        // The Api proxy is created once per presenter and shared by both request methods.
        this.api = ApiManager.create(Api.class);
    }

    /**
     * type 1 fetches comments and type 2 fetches notes. Any other type falls through to subType: 1
     * asks for thoughts between paragraph and final_commnet_paragrah_index, 2 sends paragraph as
     * the chapter number, and anything else fetches all thoughts. For example, type 3 with subType
     * 2 and paragraph 5 sends BookChapterThought with 5.
     */
    public void getBookAdded(long bookId, int userId, int type, int subType, int paragraph, int final_commnet_paragrah_index) {
        if (type == 1) {
            api.getBookComment("GetBookComment", userId, bookId, "android").enqueue(new DefaultCallback(mView));
        } else if (type == 2) {
            // 获取笔记
            api.getBookNote("BookNotes", userId, bookId, "android").enqueue(new DefaultCallback(mView));
        } else {
            if (subType == 1) {
                // 段评
                api.BookParagraphThoughtBetween("BookParagraphThoughtBetween", userId, bookId, paragraph, final_commnet_paragrah_index, "android").enqueue(new DefaultCallback(mView));
            } else if (subType == 2) {
                // 章节号
                api.getBookChapterThouth("BookChapterThought", userId, bookId, paragraph, "android").enqueue(new DefaultCallback(mView));
            } else {
                // 全部
                api.getBookThought("BookThought", userId, bookId, "android").enqueue(new DefaultCallback(mView));
            }

        }
    }

    /**
     * The result goes to the view passed in here, not the one given to the constructor.
     */
    public void deleteComment(int userId, int commentId, BaseView mView) {
        api.deleteComment("DeleteComment", userId, commentId, "android").enqueue(new DefaultCallback(mView));
    }

}
