/*
 * Rebuilds the local shelf tables from a server book list, then writes a second set of rows marked
 * as cache. Each book in the reply, at top level and inside each folder, is first merged with any
 * local row that has the same bookId, and that book's cover is passed to the image loader. After
 * merging, the clear calls run, the tables are refilled from the reply and read back by folder id.
 * The rows read back are then saved again with localCache 1. The reply object passed in is
 * returned with its books changed in place.
 */
package com.valviria.zdbooklibrary.mvp.presenter;

import android.content.Context;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.db.DbBooksFolderUtil;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;

import java.util.List;

public class ShelfPresenterUtils {
    public final static int SHELF_CHANGED = 0x0001;
    public final static int SHELF_NOCHANGE = 0x0000;

    /**
     * responseBean must not be null, since getData is called on it unchecked. A null data skips
     * both merge loops, but the clear, read-back and cache steps below still run.
     */
    public static ApiResponseBean<BookListResponse> SyncToLocalCache(Context context, ApiResponseBean<BookListResponse> responseBean) {

        BookListResponse data = responseBean.getData();

        List<Book> books = null;
        // books is the reply's own list, so every change below also shows in the returned
        // responseBean.
        if (data != null && data.books != null) {
            books = data.books;
            //不为null赋值
            for (int i = 0; i < books.size(); i++) {
                // A book with no local row keeps the server's values for the fields copied below.
                Book tempBook = DbBookUtil.getInstance().queryBy(books.get(i).bookId);

                if (tempBook != null) {

                    // For download ids, dates, details and cover, the local value replaces the
                    // server value, so locally held download state is carried into the new rows.
                    books.get(i).offlineOutDate = tempBook.offlineOutDate;
                    books.get(i).offlineDownloadId = tempBook.offlineDownloadId;
                    books.get(i).onlineDownloadId = tempBook.onlineDownloadId;
                    books.get(i).author = tempBook.author;
                    books.get(i).publishTime = tempBook.publishTime;
                    books.get(i).publish = tempBook.publish;
                    books.get(i).introduction = tempBook.introduction;
                    books.get(i).bookCatalog = tempBook.bookCatalog;
                    books.get(i).cover = tempBook.cover;

                    // The dimensions are read again for each matched book and passed in pixels
                    // with the cover to ImageLoaderDownloadFile.
                    int width = context.getResources().getDimensionPixelOffset(R.dimen.cache_cover_width);
                    int height = context.getResources().getDimensionPixelOffset(R.dimen.cache_cove_height);
                    ImageLoaderUtil.ImageLoaderDownloadFile(books.get(i).cover, width, height);
                }

                // Folder id 0 marks a book as outside any folder; the read-back query uses 0L to
                // find these books. localCache 0 marks a shelf row, as opposed to the cache copies
                // saved later with 1.
                books.get(i).setBooksFolderId(0L);
                books.get(i).setBookShelfState(1);
                books.get(i).setLocalCache(0);
                books.get(i).setRemoveState(0);

            }
        }

        List<BooksFolder> booksFolders = null;
        if (data != null && data.booksFolders != null) {
            booksFolders = data.booksFolders;
            for (BooksFolder booksFolder : booksFolders) {
                // Folders with a null or empty book list are skipped here. The same check at the
                // save loop drops them from the rebuilt folder table.
                if (booksFolder.books != null && booksFolder.books.size() > 0) {
                    for (int i = 0; i < booksFolder.books.size(); i++) {
                        Book tempBook = DbBookUtil.getInstance().queryBy(booksFolder.books.get(i).bookId);

                        if (tempBook != null) {

                            booksFolder.books.get(i).offlineOutDate = tempBook.offlineOutDate;
                            booksFolder.books.get(i).offlineDownloadId = tempBook.offlineDownloadId;
                            booksFolder.books.get(i).onlineDownloadId = tempBook.onlineDownloadId;
                            booksFolder.books.get(i).author = tempBook.author;
                            booksFolder.books.get(i).publishTime = tempBook.publishTime;
                            booksFolder.books.get(i).publish = tempBook.publish;
                            booksFolder.books.get(i).introduction = tempBook.introduction;
                            booksFolder.books.get(i).bookCatalog = tempBook.bookCatalog;
                            booksFolder.books.get(i).cover = tempBook.cover;

                            int width = context.getResources().getDimensionPixelOffset(R.dimen.cache_cover_width);
                            int height = context.getResources().getDimensionPixelOffset(R.dimen.cache_cove_height);
                            ImageLoaderUtil.ImageLoaderDownloadFile(booksFolder.books.get(i).cover, width, height);
                        }

                        // Each book takes its folder's folderId, which is the key used to read it
                        // back per folder.
                        booksFolder.books.get(i).setBooksFolderId(booksFolder.folderId);
                        booksFolder.books.get(i).setBookShelfState(1);
                        booksFolder.books.get(i).setLocalCache(0);
                        booksFolder.books.get(i).removeState = 0;
                    }
                }
            }
        }

        // Clearing comes after merging because the merge reads the old rows through queryBy. If
        // the tables were cleared first, there would be nothing left to copy.
        DbBookUtil.getInstance().deleteAll();
        DbBooksFolderUtil.getInstance().deleteAllBooksFolder();

        //添加书籍信息
        if (books != null) {
            for (int i = 0; i < books.size(); i++) {
                DbBookUtil.getInstance().updateFolderId(books.get(i));
            }
        }

        //添加文件夹信息
        if (booksFolders != null) {
            for (BooksFolder booksFolder : booksFolders) {
                if (booksFolder.books != null && booksFolder.books.size() > 0) {
                    for (int i = 0; i < booksFolder.books.size(); i++) {
                        DbBookUtil.getInstance().updateFolderId(booksFolder.books.get(i));
                    }
                    booksFolder.setLocalCache(0);
                    DbBooksFolderUtil.getInstance().saveBooksShelf(booksFolder);
                }
            }
        }

        /**
         * 读取同步后的书籍与文件夹数据
         */
        List<Book> bookArrayList = DbBookUtil.getInstance().queryByFolderId(0L);
        // Top-level books come back by folder id 0. Each folder's books list is then replaced with
        // the rows stored under its folderId.
        List<BooksFolder> booksFolderArrayList = DbBooksFolderUtil.getInstance().queryBooksShelfAll();
        if (booksFolderArrayList != null) {
            for (int i = 0; i < booksFolderArrayList.size(); i++) {
                BooksFolder booksFolder = booksFolderArrayList.get(i);
                booksFolderArrayList.get(i).books = DbBookUtil.getInstance().queryByFolderId(booksFolder.folderId);
            }
        }

        /**
         * 删除本地缓存 书籍信息
         * 备份缓存 书籍信息 存储到本地数据库
         */
        DbBookUtil.getInstance().deleteAllBookCache();
        // Old cache rows are cleared before the new copies are saved.
        DbBooksFolderUtil.getInstance().deleteAllBooksFolderCache();

        if (bookArrayList != null) {
            for (Book book1 : bookArrayList) {                                               //数据本地缓存
                // The id is cleared so the copy is saved without the id of the shelf row it was
                // read from.
                book1.setId(null);
                book1.localCache = 1;
                book1.removeState = 0;
                DbBookUtil.getInstance().saveCache(book1);
            }
        }

        if (booksFolderArrayList != null) {
            for (BooksFolder booksFolder : booksFolderArrayList) {
                // oldFolderId keeps the shelf row's id before it is cleared, which links the cache
                // folder to its source row.
                booksFolder.oldFolderId = booksFolder.id;
                booksFolder.setId(null);
                booksFolder.localCache = 1;
                DbBooksFolderUtil.getInstance().insertBookShelf(booksFolder);
                if (booksFolder.books != null) {
                    for (Book book1 : booksFolder.books) {                                               //数据本地缓存
                        book1.setId(null);
                        book1.localCache = 1;
                        // booksFolderId is set to folderId, the same value the books were queried
                        // by.
                        book1.booksFolderId = booksFolder.folderId;
                        book1.removeState = 0;
                        DbBookUtil.getInstance().saveCache(book1);
                    }
                }
            }
        }

        // The same object that was passed in, whose book lists now carry the merged local fields.
        return responseBean;
    }
}
