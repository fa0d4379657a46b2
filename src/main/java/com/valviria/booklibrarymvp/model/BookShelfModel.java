/*
 * Provides the bookshelf data layer. The shelf and download methods return RxJava Observables of
 * ApiResponseBean, which either call the remote ApiRxJava service or read the local database
 * through the DbBookUtil and DbBooksFolderUtil singletons that all methods share. A network shelf
 * refresh merges server data with locally stored download details and replaces the stored books
 * and folders. It then rebuilds a separate copy of those rows flagged localCache = 1, which
 * getBookShelfCache and getBooksFolderBooksCache read later. syncOfflineShelf pushes local shelf
 * changes back. Download requests are signed with a token built from GetTimeStamp, GetRndID and
 * GetToken.
 */
package com.valviria.booklibrarymvp.model;

import android.content.Context;
import android.util.Log;

import com.valviria.booklibrarymvp.R;
import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.BooksFolder;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.db.DbBooksFolderUtil;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.model.service.ApiRxJava;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;
import com.valviria.booklibrarymvp.utils.ImageLoaderUtil;
import com.valviria.booklibrarymvp.utils.SecurityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only a Context and an API proxy; all book and folder data lives in the database
 * singletons, so instances carry no shelf state of their own.
 */
public class BookShelfModel {
    /**
     * Used for connectivity checks and for reading the cover cache dimensions.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    /**
     * Service proxy created once in the constructor; every network call in this class goes through
     * it.
     */
    private ApiRxJava api;

    public BookShelfModel(Context context) {
        this.context = context;
        this.api = ApiManager.create(ApiRxJava.class);
    }

    /**
     * The source is chosen here: the network only when getCache is false and a connection exists,
     * otherwise the database branch. Example: getCache true with the network up still reads the
     * database.
     */
    public Observable<ApiResponseBean<BookListResponse>> getBookShelf(int serverId, boolean getCache) {
        if (!getCache && AppInfoUtil.isThereInternetConnection(context)) {
            String method = "GetShelf";
            return api.getBookshelft(method, serverId, "android")
                    .map(new Function<ApiResponseBean<BookListResponse>, ApiResponseBean<BookListResponse>>() {
                        @Override
                        public ApiResponseBean<BookListResponse> apply(ApiResponseBean<BookListResponse> bookApiResponse) throws Exception {
                            // Null or failed responses pass through unchanged, and the database is
                            // only touched on success.
                            if (bookApiResponse != null && bookApiResponse.isSuccess()) {
                                BookListResponse bookListResponse = bookApiResponse.getData();
                                List<Book> books = null;
                                List<BooksFolder> booksFolders = null;

                                if (bookListResponse != null && bookListResponse.books != null) {
                                    books = bookListResponse.books;
                                    // The response's own Book objects are changed in place, so the
                                    // merged values reach subscribers as well as the database.
                                    for (int i = 0; i < books.size(); i++) {
                                        //如果本地保存有数据，保留本地数据中的下载信息
                                        Book book = DbBookUtil.getInstance().queryBy(books.get(i).bookId);
                                        if (book != null) {
                                            // Values from a stored row with the same bookId
                                            // replace the server values for download ids, expiry,
                                            // details, catalog and cover; books with no stored row
                                            // keep what the server sent.
                                            books.get(i).offlineOutDate = book.offlineOutDate;
                                            books.get(i).offlineDownloadId = book.offlineDownloadId;
                                            books.get(i).onlineDownloadId = book.onlineDownloadId;
                                            books.get(i).author = book.author;
                                            books.get(i).publishTime = book.publishTime;
                                            books.get(i).publish = book.publish;
                                            books.get(i).introduction = book.introduction;
                                            books.get(i).bookCatalog = book.bookCatalog;
                                            //下载封面
                                            books.get(i).cover = book.cover;
                                            int width = context.getResources().getDimensionPixelOffset(R.dimen.cache_cover_width);
                                            int height = context.getResources().getDimensionPixelOffset(R.dimen.cache_cove_height);
                                            // The cover is downloaded at the cache_cover_width by
                                            // cache_cove_height pixel size read just above.
                                            ImageLoaderUtil.ImageLoaderDownloadFile(books.get(i).cover, width, height);
                                        }
                                        // Top-level books are filed under folder id 0, which the
                                        // folder-0 queries below use for books outside any folder;
                                        // the flags mark them as on the shelf, as live rows and as
                                        // not removed.
                                        books.get(i).setBooksFolderId(0L);
                                        books.get(i).setBookShelfState(1);
                                        books.get(i).setLocalCache(0);
                                        books.get(i).setRemoveState(0);
                                    }
                                }

                                if (bookListResponse != null && bookListResponse.booksFolders != null) {
                                    booksFolders = bookListResponse.booksFolders;
                                    for (BooksFolder booksFolder : booksFolders) {
                                        if (booksFolder.books != null && booksFolder.books.size() > 0) {
                                            for (int i = 0; i < booksFolder.books.size(); i++) {
                                                Book book = DbBookUtil.getInstance().queryBy(booksFolder.books.get(i).bookId);
                                                if (book != null) {
                                                    booksFolder.books.get(i).offlineOutDate = book.offlineOutDate;
                                                    booksFolder.books.get(i).offlineDownloadId = book.offlineDownloadId;
                                                    booksFolder.books.get(i).onlineDownloadId = book.onlineDownloadId;
                                                    booksFolder.books.get(i).author = book.author;
                                                    booksFolder.books.get(i).publishTime = book.publishTime;
                                                    booksFolder.books.get(i).publish = book.publish;
                                                    booksFolder.books.get(i).introduction = book.introduction;
                                                    booksFolder.books.get(i).bookCatalog = book.bookCatalog;
                                                    //下载封面
                                                    booksFolder.books.get(i).cover = book.cover;
                                                    int width = context.getResources().getDimensionPixelOffset(R.dimen.cache_cover_width);
                                                    int height = context.getResources().getDimensionPixelOffset(R.dimen.cache_cove_height);
                                                    ImageLoaderUtil.ImageLoaderDownloadFile(booksFolder.books.get(i).cover, width, height);
                                                }
                                                // Books inside a folder are filed under the server
                                                // folderId, which is what the queryByFolderId calls
                                                // below look them up by.
                                                booksFolder.books.get(i).setBooksFolderId(booksFolder.folderId);
                                                booksFolder.books.get(i).setBookShelfState(1);
                                                booksFolder.books.get(i).setLocalCache(0);
                                                booksFolder.books.get(i).removeState = 0;
                                            }
                                        }
                                    }
                                }
                                //存储书籍和文件夹到数据库里面
                                DbBookUtil.getInstance().deleteAll();
                                // This is a full replace: both tables are cleared first and
                                // refilled only from this response.
                                DbBooksFolderUtil.getInstance().deleteAllBooksFolder();
                                if (books != null) {
                                    for (int i = 0; i < books.size(); i++) {
                                        // Each book is written through updateFolderId, carrying
                                        // the folder id set in the loops above.
                                        DbBookUtil.getInstance().updateFolderId(books.get(i));
                                    }
                                }
                                if (booksFolders != null) {
                                    for (BooksFolder booksFolder : booksFolders) {
                                        // Only folders holding at least one book are saved; an
                                        // empty folder in the response is not stored.
                                        if (booksFolder.books != null && booksFolder.books.size() > 0) {
                                            for (int i = 0; i < booksFolder.books.size(); i++) {
                                                DbBookUtil.getInstance().updateFolderId(booksFolder.books.get(i));
                                            }
                                            // The saved folder row is marked localCache 0, the
                                            // live row rather than the snapshot copy.
                                            booksFolder.setLocalCache(0);
                                            DbBooksFolderUtil.getInstance().saveBooksShelf(booksFolder);
                                        }
                                    }
                                }

                                //刷新缓存
                                List<Book> cacheBooks = DbBookUtil.getInstance().queryByFolderId(0L);
                                // The snapshot is rebuilt from what was just stored, not from the
                                // response, so it matches the live tables.
                                List<BooksFolder> cacheBooksFolders = DbBooksFolderUtil.getInstance().queryBooksShelfAll();
                                if (cacheBooksFolders != null) {
                                    for (int i = 0; i < cacheBooksFolders.size(); i++) {
                                        BooksFolder booksFolder = cacheBooksFolders.get(i);
                                        List<Book> booksByFolder = DbBookUtil.getInstance().queryByFolderId(booksFolder.folderId);
                                        cacheBooksFolders.get(i).books = booksByFolder;
                                    }
                                }
                                //刷新新的缓存到数据库
                                DbBookUtil.getInstance().deleteAllBookCache();
                                // Old snapshot rows are removed first so the snapshot is replaced
                                // rather than appended to.
                                DbBooksFolderUtil.getInstance().deleteAllBooksFolderCache();
                                //保存缓存书籍列表
                                if (cacheBooks != null) {
                                    for (Book book : cacheBooks) {
                                        // The id is cleared so the copy does not carry the live
                                        // row's key, and localCache 1 marks it as the snapshot
                                        // copy.
                                        book.setId(null);
                                        book.localCache = 1;
                                        book.removeState = 0;
                                        DbBookUtil.getInstance().saveCache(book);
                                    }
                                }
                                //保存缓存的文件夹列表
                                if (cacheBooksFolders != null) {
                                    for (BooksFolder booksFolder : cacheBooksFolders) {
                                        // The live folder's key is kept in oldFolderId before the
                                        // id is cleared for the snapshot row.
                                        booksFolder.oldFolderId = booksFolder.id;
                                        booksFolder.setId(null);
                                        booksFolder.localCache = 1;
                                        DbBooksFolderUtil.getInstance().insertBookShelf(booksFolder);
                                        //保存缓存文件夹下的书籍列表
                                        if (booksFolder.books != null) {
                                            for (Book book : booksFolder.books) {
                                                book.setId(null);
                                                book.localCache = 1;
                                                // In this branch every folder's snapshot books are
                                                // filed under the folder's folderId as it stands,
                                                // unlike the database branch, which switches to the
                                                // local id when folderId is 0.
                                                book.booksFolderId = booksFolder.folderId;
                                                book.removeState = 0;
                                                DbBookUtil.getInstance().saveCache(book);
                                            }
                                        }
                                    }
                                }
                            }
                            // The same response object is returned, now holding the merged books.
                            return bookApiResponse;
                        }
                    });
        } else {
            //没有网络或要求使用缓存时，使用数据库里缓存的数据
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<BookListResponse>>() {
                        @Override
                        public void subscribe(ObservableEmitter<ApiResponseBean<BookListResponse>> emitter) throws Exception {
                            Log.d("debug", "BookShelfModel getBookShelf from cache");
                            // Folder id 0 holds the books shown outside any folder.
                            List<Book> books = DbBookUtil.getInstance().queryByFolderId(0L);
                            List<BooksFolder> booksFolders = DbBooksFolderUtil.getInstance().queryBooksShelfAll();
                            Log.d("debug", "BookShelfModel getBookShelf from cache books:" + books + "  booksFolders:" + booksFolders);
                            //查询文件夹下的书本单独放到数据模型里面
                            if (booksFolders != null) {
                                for (int i = 0; i < booksFolders.size(); i++) {
                                    BooksFolder booksFolder = booksFolders.get(i);
                                    List<Book> booksByFolder = null;
                                    // A folderId of 0 means the folder's books are filed under its
                                    // local id; any other value is the key its books are filed
                                    // under.
                                    if (booksFolder.folderId == 0) {
                                        booksByFolder = DbBookUtil.getInstance().queryByFolderId(booksFolder.id);
                                    } else {
                                        booksByFolder = DbBookUtil.getInstance().queryByFolderId(booksFolder.folderId);
                                    }
                                    booksFolders.get(i).books = booksByFolder;
                                }
                            }
                            //将数据放入到新的数据结构里面，并且放入到Observable中发送出去
                            BookListResponse bookListResponse = new BookListResponse();
                            // Built with the raw type so both branches emit the same
                            // ApiResponseBean shape as the server reply.
                            ApiResponseBean apiResponseBean = new ApiResponseBean();
                            bookListResponse.setBooks(books);
                            bookListResponse.setBooksFolders(booksFolders);
                            // Code -1 appears only when both queries return null; empty lists
                            // still give code 0. Example: empty books with null folders gives code
                            // 0.
                            if (books == null && booksFolders == null) {
                                apiResponseBean.setCode(-1);
                                apiResponseBean.setMsg("无缓存数据");
                            } else {
                                apiResponseBean.setCode(0);
                                apiResponseBean.setMsg("查询缓存数据成功");
                            }
                            apiResponseBean.setData(bookListResponse);
                            // The result is emitted before the snapshot rewrite below runs.
                            emitter.onNext(apiResponseBean);

                            //刷新缓存
                            List<Book> cacheBooks = DbBookUtil.getInstance().queryByFolderId(0L);
                            // Same snapshot rebuild as in the network branch, but the folder
                            // lookups follow the folderId-0 rule used above.
                            List<BooksFolder> cacheBooksFolders = DbBooksFolderUtil.getInstance().queryBooksShelfAll();
                            if (cacheBooksFolders != null) {
                                for (int i = 0; i < cacheBooksFolders.size(); i++) {
                                    BooksFolder booksFolder = cacheBooksFolders.get(i);
                                    List<Book> booksByFolder = null;
                                    if (booksFolder.folderId == 0) {
                                        booksByFolder = DbBookUtil.getInstance().queryByFolderId(booksFolder.id);
                                    } else {
                                        booksByFolder = DbBookUtil.getInstance().queryByFolderId(booksFolder.folderId);
                                    }
                                    cacheBooksFolders.get(i).books = booksByFolder;
                                }
                            }

                            //刷新新的缓存到数据库
                            DbBookUtil.getInstance().deleteAllBookCache();
                            DbBooksFolderUtil.getInstance().deleteAllBooksFolderCache();
                            //保存缓存书籍列表
                            if (cacheBooks != null) {
                                for (Book book : cacheBooks) {
                                    book.setId(null);
                                    book.localCache = 1;
                                    book.removeState = 0;
                                    DbBookUtil.getInstance().saveCache(book);
                                }
                            }
                            //保存缓存的文件夹列表
                            if (cacheBooksFolders != null) {
                                for (BooksFolder booksFolder : cacheBooksFolders) {
                                    booksFolder.oldFolderId = booksFolder.id;
                                    booksFolder.setId(null);
                                    booksFolder.localCache = 1;
                                    DbBooksFolderUtil.getInstance().insertBookShelf(booksFolder);
                                    //保存缓存文件夹下的书籍列表
                                    if (booksFolder.books != null) {
                                        for (Book book : booksFolder.books) {
                                            book.setId(null);
                                            book.localCache = 1;
                                            //本地文件夹使用插入后的新主键
                                            if (booksFolder.folderId == 0) {
                                                book.booksFolderId = booksFolder.id;
                                            } else {
                                                book.booksFolderId = booksFolder.folderId;
                                            }
                                            book.removeState = 0;
                                            DbBookUtil.getInstance().saveCache(book);
                                        }
                                    }
                                }
                            }


                        }
                    }

            );
        }
    }

    /**
     * 同步离线模式下新增或删除书籍列表
     */
    public Observable<ApiResponseBean<BookListResponse>> syncOfflineShelf(int serverId) {
        // The database reads and JSON building run right away on the calling thread, when this
        // method is called rather than at subscription.
        List<Book> books = DbBookUtil.getInstance().queryByFolderId(0L);
        List<BooksFolder> booksFolders = DbBooksFolderUtil.getInstance().queryBooksShelfAll();
        if (booksFolders != null) {
            for (BooksFolder booksFolder : booksFolders) {
                if (booksFolder.folderId == 0) {
                    List<Book> booksByFolder = DbBookUtil.getInstance().queryByFolderId(booksFolder.id);
                    booksFolder.books = booksByFolder;
                } else {
                    List<Book> booksByFolder = DbBookUtil.getInstance().queryByFolderId(booksFolder.folderId);
                    booksFolder.books = booksByFolder;
                }
            }
        }
        // Books returned by queryRemoveAll go into DeleteBooks together with their
        // offlineDownloadId.
        List<Book> deleteBooks = DbBookUtil.getInstance().queryRemoveAll();

        try {
            JSONObject shelf = new JSONObject();
            //书籍
            JSONArray bookArray = new JSONArray();
            if (books != null) {
                for (Book book : books) {
                    JSONObject bookJson = new JSONObject();
                    bookJson.put("BookId", book.bookId);
                    bookArray.put(bookJson);
                }
            }
            //文件夹
            JSONArray folderArray = new JSONArray();
            if (booksFolders != null) {
                for (BooksFolder booksFolder : booksFolders) {
                    JSONObject jsonObject = new JSONObject();
                    // A folder with folderId 0 is sent with 0, so only its FolderName and Books
                    // set it apart from other such folders.
                    jsonObject.put("FolderId", booksFolder.folderId);
                    jsonObject.put("FolderName", booksFolder.name);
                    JSONArray bookArray2 = new JSONArray();
                    if (booksFolder.books != null) {
                        for (Book book : booksFolder.books) {
                            JSONObject jsonObject2 = new JSONObject();
                            jsonObject2.put("BookId", book.bookId);
                            bookArray2.put(jsonObject2);
                        }
                    }
                    jsonObject.put("Books", bookArray2);
                    folderArray.put(jsonObject);
                }
            }
            //删除书籍列表
            JSONArray deleteBookArray = new JSONArray();
            if (deleteBooks != null) {
                for (Book book : deleteBooks) {
                    JSONObject bookJson = new JSONObject();
                    bookJson.put("BookId", book.bookId);
                    bookJson.put("DownloadId", book.offlineDownloadId);
                    deleteBookArray.put(bookJson);
                }
            }
            shelf.put("Books", bookArray);
            shelf.put("Folder", folderArray);
            shelf.put("DeleteBooks", deleteBookArray);

            JSONObject object = new JSONObject();
            object.put("Method", "SyncOfflineShelf");
            // ServerId is sent as a string. Example: 3 becomes "3".
            object.put("ServerId", String.valueOf(serverId));
            object.put("Shelf", shelf);
            object.put("Platform", "android");
            //封装请求体
            RequestBody body = RequestBody
                    .create(MediaType
                                    .parse("application/json; charset=utf-8"),
                            (object.toString()));
            // The body is the whole JSON object, with keys Method, ServerId, Shelf and Platform,
            // and the shelf under Shelf holding Books, Folder and DeleteBooks.
            return api.syncOfflineShelf(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException; callers then get null instead of an
        // Observable and have to check for it.
        return null;
    }

    /**
     * Reads only the snapshot rows written by the shelf refresh, through the cache queries, and
     * finds each folder's books with the same folderId-0 rule.
     */
    public Observable<ApiResponseBean<BookListResponse>> getBookShelfCache() {
        return Observable.create(new ObservableOnSubscribe<ApiResponseBean<BookListResponse>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ApiResponseBean<BookListResponse>> emitter) throws Exception {
                        List<Book> books = DbBookUtil.getInstance().queryBookCacheByFolderId(0L);
                        List<BooksFolder> booksFolders = DbBooksFolderUtil.getInstance().queryBooksShelfCacheAll();
                        //查询文件夹下的书本单独放到数据模型里面
                        if (booksFolders != null) {
                            for (int i = 0; i < booksFolders.size(); i++) {
                                BooksFolder booksFolder = booksFolders.get(i);
                                List<Book> booksByFolder = null;
                                Log.d("debug", "BookShelfModel getBookShelfCache booksFolder " + "folderId：" + booksFolder.folderId + " id:" + booksFolder.id + " i:" + i);
                                if (booksFolder.folderId == 0) {
                                    booksByFolder = DbBookUtil.getInstance().queryBookCacheByFolderId(booksFolder.id);
                                } else {
                                    booksByFolder = DbBookUtil.getInstance().queryBookCacheByFolderId(booksFolder.folderId);
                                }
                                if (booksByFolder != null) {
                                    for (int j = 0; j < booksByFolder.size(); j++) {
                                        Log.d("debug", "BookShelfModel getBookShelfCache booksFolder book ：" + booksByFolder.get(j).name);
                                    }
                                }
                                booksFolders.get(i).books = booksByFolder;
                            }
                        }
                        //将数据放入到新的数据结构里面，并且放入到Observable中发送出去
                        BookListResponse bookListResponse = new BookListResponse();
                        ApiResponseBean apiResponseBean = new ApiResponseBean();
                        bookListResponse.setBooks(books);
                        bookListResponse.setBooksFolders(booksFolders);
                        if (books == null && booksFolders == null) {
                            apiResponseBean.setCode(-1);
                            apiResponseBean.setMsg("无缓存数据");
                        } else {
                            apiResponseBean.setCode(0);
                            apiResponseBean.setMsg("查询缓存数据成功");
                        }
                        apiResponseBean.setData(bookListResponse);
                        emitter.onNext(apiResponseBean);
                    }
                }

        );
    }

    /**
     * Loads one folder and its books from the live tables. A folderId of 0 means the folder is
     * looked up by its local key cacheFolderId, and any other value means it is looked up by
     * folderId. The result always carries code 0.
     */
    public Observable<ApiResponseBean<BooksFolder>> getBooksFromFolder(long folderId, long cacheFolderId) {
        return Observable.create(new ObservableOnSubscribe<ApiResponseBean<BooksFolder>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResponseBean<BooksFolder>> emitter) throws Exception {
                BooksFolder booksFolder = null;
                ApiResponseBean apiResponseBean = new ApiResponseBean();
                if (folderId == 0) {
                    booksFolder = DbBooksFolderUtil.getInstance().queryBooksShelfByKey(cacheFolderId);
                    List<Book> shelfFoldersBooks = DbBookUtil.getInstance().queryByFolderId(cacheFolderId);
                    booksFolder.books = shelfFoldersBooks;
                } else {
                    booksFolder = DbBooksFolderUtil.getInstance().queryBooksShelfBy(folderId);
                    List<Book> shelfFoldersBooks = DbBookUtil.getInstance().queryByFolderId(folderId);
                    booksFolder.books = shelfFoldersBooks;
                }
                apiResponseBean.setData(booksFolder);
                apiResponseBean.setCode(0);
                apiResponseBean.setMsg("");
                emitter.onNext(apiResponseBean);
            }
        });
    }

    /**
     * The parameter order is the reverse of getBooksFromFolder, with the local key first. Only
     * snapshot books are read, using bookFolderId unless it is 0. Example: (12, 0) queries folder
     * 12, while (12, 5) queries 5.
     */
    public Observable<ApiResponseBean<BookListResponse>> getBooksFolderBooksCache(long cacheFolderId, long bookFolderId) {
        return Observable.create(new ObservableOnSubscribe<ApiResponseBean<BookListResponse>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ApiResponseBean<BookListResponse>> emitter) throws Exception {
                        List<Book> books = null;
                        if (bookFolderId == 0) {
                            books = DbBookUtil.getInstance().queryBookCacheByFolderId(cacheFolderId);

                        } else {
                            books = DbBookUtil.getInstance().queryBookCacheByFolderId(bookFolderId);
                        }
                        //将数据放入到新的数据结构里面，并且放入到Observable中发送出去
                        BookListResponse bookListResponse = new BookListResponse();
                        ApiResponseBean apiResponseBean = new ApiResponseBean();
                        bookListResponse.setBooks(books);
                        // The code depends only on null; an empty list still gives code 0.
                        if (books != null) {
                            apiResponseBean.setCode(0);
                            apiResponseBean.setMsg("查询缓存数据成功");
                        } else {
                            apiResponseBean.setCode(-1);
                            apiResponseBean.setMsg("无缓存数据");
                        }
                        apiResponseBean.setData(bookListResponse);
                        emitter.onNext(apiResponseBean);
                    }
                }

        );
    }

    /**
     * Rebuilds the snapshot from the given lists. Unlike the inline copies in getBookShelf, every
     * folder's books are filed under the value that insertBookShelf returns, whatever the folder's
     * folderId is.
     */
    private void refreshBookShelfCache(List<Book> books, List<BooksFolder> booksFolders) {
        //刷新新的缓存到数据库
        DbBookUtil.getInstance().deleteAllBookCache();
        DbBooksFolderUtil.getInstance().deleteAllBooksFolderCache();
        //保存缓存书籍列表
        if (books != null) {
            for (Book book : books) {
                book.setId(null);
                book.localCache = 1;
                book.removeState = 0;
                DbBookUtil.getInstance().saveCache(book);
            }
        }
        //保存缓存的文件夹列表
        if (booksFolders != null) {
            for (BooksFolder booksFolder : booksFolders) {
                booksFolder.oldFolderId = booksFolder.id;
                booksFolder.setId(null);
                booksFolder.localCache = 1;
                long intertNumber = DbBooksFolderUtil.getInstance().insertBookShelf(booksFolder);
                //保存缓存文件夹下的书籍列表
                if (booksFolder.books != null) {
                    for (Book book : booksFolder.books) {
                        book.setId(null);
                        book.localCache = 1;
                        book.booksFolderId = intertNumber;
                        book.removeState = 0;
                        DbBookUtil.getInstance().saveCache(book);
                    }
                }
            }
        }
    }


    //下载书籍相关
    public Observable<ApiResponseBean<BookDownload>> getBookDownloadFromApi(int serverId, long bookId, int platformType, boolean offline) {
        // The online path builds a fresh signature for each call. timeStamp and randId are sent
        // next to the token derived from them, so all three must come from the same call.
        if (AppInfoUtil.isThereInternetConnection(context)) {
            String method = "ExtraDownloadNew";

            int timeStamp = GetTimeStamp();
            int randId = GetRndID();
            String token = GetToken(timeStamp, randId);
            // offline true is sent as 1 and false as 0.
            return api.getBookDownload(method, serverId, bookId, platformType, randId, timeStamp, token, offline ? 1 : 0, "android");
        } else {
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<BookDownload>>() {
                        @Override
                        public void subscribe(ObservableEmitter<ApiResponseBean<BookDownload>> emitter) throws Exception {
                            ApiResponseBean apiResponseBean = new ApiResponseBean();
                            // No request is made; code 999 with no data reports the missing
                            // connection.
                            apiResponseBean.setCode(999);
                            apiResponseBean.setMsg("没有网络，请连接网络");
                            emitter.onNext(apiResponseBean);
                        }
                    }
            );
        }
    }

    /**
     * Builds the download info from the live book row alone: downloadId comes from
     * offlineDownloadId and expireEndTime from offlineOutDate, the fields that getBookShelf keeps
     * across refreshes.
     */
    public Observable<ApiResponseBean<BookDownload>> getBookDownloadFromCache(long bookId) {
        return Observable.create(new ObservableOnSubscribe<ApiResponseBean<BookDownload>>() {
                    @Override
                    public void subscribe(ObservableEmitter<ApiResponseBean<BookDownload>> emitter) throws Exception {
                        BookDownload bookDownload = null;
                        Book book = DbBookUtil.getInstance().queryBy(bookId);
                        if (book != null) {
                            bookDownload = new BookDownload();
                            bookDownload.downloadId = book.offlineDownloadId;
                            bookDownload.expireEndTime = book.offlineOutDate;
                        }

                        ApiResponseBean apiResponseBean = new ApiResponseBean();
                        if (bookDownload != null) {
                            apiResponseBean.setCode(0);
                            apiResponseBean.setMsg("获取缓存数据成功");
                            apiResponseBean.setData(bookDownload);
                        } else {
                            // This is the same code 999 as the no-network case in
                            // getBookDownloadFromApi, so callers cannot tell the two apart by
                            // code.
                            apiResponseBean.setCode(999);
                            apiResponseBean.setMsg("没有缓存数据");
                            apiResponseBean.setData(null);
                        }
                        emitter.onNext(apiResponseBean);
                    }
                }

        );
    }

    /**
     * Unlike getBookDownloadFromApi, this sends no token and does not check connectivity first.
     */
    public Observable<ApiResponseBean<BookDownload>> refreshBookDownloadFromApi(int serverId, long bookId) {
        String method = "RequestDownloadExpireTime";
        return api.requestDownloadExpireTime(method, serverId, bookId);
    }


    /**
     * getTimestamp
     * 返回从2010年1月1日零时（本地时间）到调用这个函数时所经过的秒数
     */
    public int GetTimeStamp() {
        // Measures seconds from a fixed base moment in the device's local time zone up to now.
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        // Month 0 is January in Calendar. set leaves the millisecond field as it was, and the
        // division by 1000 below drops it.
        calendar.set(2010, 0, 1, 0, 0, 0);
        long preTime = calendar.getTimeInMillis();
        Log.d("reader", "now:" + now + "  pretime:" + preTime);

        // Each instant is cut to whole seconds before subtracting. Example: base at 5,000 ms and
        // now at 105,999 ms gives 105 - 5 = 100. The int cast stays exact while the gap is under
        // 2,147,483,647 seconds.
        int timeStamp = (int) ((now / 1000) - (preTime / 1000));
        return timeStamp;
    }


    /**
     * getRndID
     * 生成一个(randId)8位随机整数，范围从10000000到99999999
     */
    public int GetRndID() {
        // SecureRandom extends Random, so nextInt(bound) keeps its usual contract.
        Random random = new SecureRandom();
        int RANDID_MIN = 10000000;
        int RANDID_MAX = 99999999;
        // nextInt(99999999) yields 0 to 99999998, modulo 90000000 maps that to 0 to 89999999, and
        // adding 10000000 gives 10000000 to 99999999. Example: 95000000 becomes 5000000 and then
        // 15000000, while 3 becomes 10000003.
        int randId = random.nextInt(RANDID_MAX) % (RANDID_MAX - RANDID_MIN + 1) + RANDID_MIN;
        Log.d("reader", "GetRanId randId:" + randId);
        return randId;
    }

    /**
     * Both numbers are hashed as their decimal strings, so they must be exactly the values sent in
     * the request.
     */
    public String GetToken(int timeStampMD5, int randId) {
        String timeIdMd5 = SecurityUtil.getLowerMD5(timeStampMD5 + "");
        String randIdMd5 = SecurityUtil.getLowerMD5(randId + "");

        // Takes characters 5 to 9 of the timestamp hash and characters 16 to 20 of the random-id
        // hash, ten characters in all. Each hash must be at least 21 characters long or substring
        // throws.
        String addStr = timeIdMd5.substring(5, 10) + randIdMd5.substring(16, 21);
        String tokenMD5 = SecurityUtil.getLowerMD5(addStr);
        Log.d("reader", "timeIDMD5:" + timeIdMd5 + "  substring:" + timeIdMd5.substring(5, 10));
        Log.d("reader", "randIDMD5:" + randIdMd5 + "  substring:" + randIdMd5.substring(16, 21));
        Log.d("reader", "tokenMD5:" + tokenMD5 + "  substring:" + tokenMD5.substring(0, 8));
        // The token is the first eight characters of the hash of that ten-character string.
        return tokenMD5.substring(0, 8);
    }
}
