/*
 * Success and failure pairs for adding books to a custom folder and for removing books from one;
 * failures carry a code and message.
 */
package com.valviria.zdbooklibrary.mvp.view;

import com.valviria.booklibrarymvp.view.BaseView;

public interface BooksFolderCreateView extends BaseView {
    void addBooksToFolderSuccess(String s); //添加书到自定义文件夹成功

    void addBooksToFolderFailed(int code, String msg); //添加书到自定义文件夹失败

    void removeBooksFromFolderSuccess(String s); //在文件夹内移除某本书

    void removeBooksFromFolderFailed(int code, String msg); //在文件夹内移除某本书失败
}
