/*
 * Serves a book detail screen: each method returns an RxJava Observable of an ApiResponseBean,
 * built on the ApiRxJava client made in the constructor. Most network methods check connectivity
 * with AppInfoUtil and, when offline, return an Observable that fails with NetworkErrorException,
 * so subscribers handle the offline case on their error path. Book detail instead falls back to
 * the local DbBookUtil cache and writes shelved books back into it after a successful fetch. The
 * thought queries fetch the whole list and filter it on the client by page or paragraph, copying
 * each kept thought's paragraph and chapter indices onto its replies.
 */
package com.valviria.booklibrarymvp.model;

import android.accounts.NetworkErrorException;
import android.content.Context;

import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.model.bean.ReadReport;
import com.valviria.booklibrarymvp.model.bean.ThoughtReply;
import com.valviria.booklibrarymvp.model.db.DbBookUtil;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.model.service.ApiRxJava;
import com.valviria.booklibrarymvp.utils.AppInfoUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class BookDetailModel {

    /**
     * Each remote call passes a method-name string, the user id, the book or note id and the
     * platform string "android".
     */
    private ApiRxJava api;

    /**
     * Used only for the connectivity checks.
     */
    private Context context;

    public BookDetailModel(Context context){
        this.context = context;
        api = ApiManager.create(ApiRxJava.class);
    }

    /**
     * 获得书粒详情
     */
    public Observable<ApiResponseBean<Book>> getBookDetail(final int userId, long bookId){

        // Connectivity is checked when this method is called, not on subscription, so an
        // Observable built while offline keeps reading the cache even if the network is back by
        // the time it is subscribed.
        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookDetail("BookDetail", userId, bookId, "android")
                .map(new Function<ApiResponseBean<Book>, ApiResponseBean<Book>>() {
                    @Override
                    public ApiResponseBean<Book> apply(ApiResponseBean<Book> bookApiResponseBean) throws Exception {

                        /**
                         * 缓存处理：
                         * 如果图书已经被加入书架，则更新本地缓存
                         */

                        if (bookApiResponseBean != null && bookApiResponseBean.isSuccess() && bookApiResponseBean.getData() != null) {

                            Book book = bookApiResponseBean.getData();

                            // Only shelved books are cached; a book with any other shelf state is
                            // returned without touching the database.
                            if (book != null && book.bookShelfState == 1) {//如果加入了书架
                                book.setBookShelfState(1);
                                // This overload caches through saveBookDetail, while the fromShelf
                                // overload uses save.
                                DbBookUtil.getInstance().saveBookDetail(book);
                            }

                        }
                        // The response is passed on as received, whether or not it was cached and
                        // even when isSuccess is false.
                        return bookApiResponseBean;
                    }
                });
        } else{//没有网络情况，读取本地数据
            // The lookup runs on each subscription, on whatever scheduler the caller subscribes
            // on.
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<Book>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<Book>> e) throws Exception {

                    Book book = DbBookUtil.getInstance().queryBy(bookId);
                    ApiResponseBean<Book> bean = new ApiResponseBean<>();
                    // Code 0 marks a cache hit and -1 a miss, so callers tell the two apart by
                    // code, not by an error.
                    if (book != null){
                        bean.setCode(0);
                        bean.setMsg("\u67e5\u8be2\u7f13\u5b58\u6570\u636e\u6210\u529f");

                    }else{//无缓存数据返回错误
                        bean.setCode(-1);
                        bean.setMsg("\u65e0\u7f13\u5b58\u6570\u636e");
                    }
                    // Set after the branch, so a miss carries null data along with code -1.
                    bean.setData(book);
                    // Exactly one item and then completion, never onError, so offline detail
                    // always reaches onNext, unlike the other offline paths in this class.
                    e.onNext(bean);
                    e.onComplete();
                }
            });
        }
    }

    /**
     * Chooses the source by fromShelf, not by connectivity: true always reads the cache, even when
     * online, and false always calls the API, even when offline. For example, fromShelf true for a
     * book not in the cache yields code -1 with null data.
     */
    public Observable<ApiResponseBean<Book>> getBookDetail(final int userId, long bookId, boolean fromShelf){

        if(!fromShelf) {
            return api.getBookDetail("BookDetail", userId, bookId, "android")
                    .map(new Function<ApiResponseBean<Book>, ApiResponseBean<Book>>() {
                        @Override
                        public ApiResponseBean<Book> apply(ApiResponseBean<Book> bookApiResponseBean) throws Exception {

                            /**
                             * 缓存处理：
                             * 如果图书已经被加入书架，则更新本地缓存
                             */

                            if (bookApiResponseBean != null && bookApiResponseBean.isSuccess() && bookApiResponseBean.getData() != null) {

                                Book book = bookApiResponseBean.getData();

                                if (book != null && book.bookShelfState == 1) {//如果加入了书架
                                    book.setBookShelfState(1);
                                    // Caches through save rather than saveBookDetail, unlike the
                                    // two-argument overload.
                                    DbBookUtil.getInstance().save(book);
                                }

                            }
                            return bookApiResponseBean;
                        }
                    });
        } else{//直接读取本地数据
            // Same cache read and same code 0 or -1 result as the offline branch of the other
            // overload.
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<Book>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<Book>> e) throws Exception {

                    Book book = DbBookUtil.getInstance().queryBy(bookId);
                    ApiResponseBean<Book> bean = new ApiResponseBean<>();
                    if (book != null){
                        bean.setCode(0);
                        bean.setMsg("\u67e5\u8be2\u7f13\u5b58\u6570\u636e\u6210\u529f");

                    }else{//无缓存数据返回错误
                        bean.setCode(-1);
                        bean.setMsg("\u65e0\u7f13\u5b58\u6570\u636e");
                    }
                    bean.setData(book);
                    e.onNext(bean);
                    e.onComplete();
                }
            });
        }

    }

    /**
     * 获得热门推荐
     */
    public Observable<ApiResponseBean<List<HotBook>>> getSuggestBooks(int userId, long bookId){

        // Suggestions have no cache, so going offline leads straight to the error path.
        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getSuggestBooks("GetSuggestBook", userId, bookId, "android");

        } else {//没有网络情况，返回网络错误
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<HotBook>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<HotBook>>> e) throws Exception {
                    // The subscriber's onError receives this exception; no item is emitted.
                    e.onError(new NetworkErrorException());
                }
            });
        }
    }


    /**
     * 获得书签
     */
    public Observable<ApiResponseBean<List<BookMark>>> getBookmarks(int userId, long bookId){

        // Same pattern: the live API when online, otherwise an Observable that only errors.
        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookMark("Bookmarks", userId, bookId, "android");
        } else {

            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<BookMark>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<BookMark>>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }
    }

    /**
     * 获得笔记列表
     */
    public Observable<ApiResponseBean<List<BookNote>>> getBooknotes(int userId, long bookId){

        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookNote("BookNotes", userId, bookId, "android");
        }else{
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<BookNote>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<BookNote>>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }
    }

    /**
     * No connectivity check, so any offline failure comes from the API call itself.
     */
    public Observable<ApiResponseBean<Void>> deleteBookNote(int userId, long noteId){
       return api.deleteNote("DelNote", userId, noteId, "android");
    }

    /**
     * 获得短评列表
     */
    public Observable<ApiResponseBean<List<BookThought>>> getBookthoughts(final int userId, long bookId){

        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookThought("BookThought", userId, bookId, "android");
        }else{
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<BookThought>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<BookThought>>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }
    }

    /**
     * 获取指定页码的短评列表
     */
    public Observable<ApiResponseBean<List<BookThought>>> getBookthoughts(final int userId, long bookId, final int pageIndex){

        // Fetches every thought for the book and keeps those on one page. For example, thoughts on
        // pages 3, 5 and 3 with pageIndex 3 keep the first and third, in their original order.
        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookThought("BookThought", userId, bookId, "android")
                    .map(new Function<ApiResponseBean<List<BookThought>>, ApiResponseBean<List<BookThought>>>(){
                        @Override
                        public ApiResponseBean<List<BookThought>> apply(ApiResponseBean<List<BookThought>> listApiResponseBean) throws Exception {

                            // A null or failed response is returned untouched, with the server's
                            // unfiltered data.
                            if(listApiResponseBean != null && listApiResponseBean.isSuccess()) {

                                List<BookThought> thoughtList = listApiResponseBean.getData();
                                List<BookThought> retThoughts = new ArrayList<>();
                                // A successful response with null data still ends up with an empty
                                // list, because retThoughts replaces the data after this check.
                                if(thoughtList != null) {

                                    BookThought tempThought;
                                    for(int i=0; i<thoughtList.size(); i++) {

                                        tempThought = thoughtList.get(i);

                                        if(tempThought.pageIndex == pageIndex) {

                                            //把段落和章节编号赋值给回复
                                            List<ThoughtReply> replies = tempThought.thoughtReplies;//回复
                                            if(replies != null) {
                                                for (ThoughtReply thoughtReply : replies) {
                                                    // Replies are modified in place on the server's
                                                    // objects, and chapterIndex is taken from the
                                                    // thought's charIndex field.
                                                    thoughtReply.paragraphIndex = tempThought.paragraphIndex;
                                                    thoughtReply.chapterIndex = tempThought.charIndex;
                                                }
                                            }

                                            // Adds the same instance rather than a copy, so later
                                            // changes to it show in both lists.
                                            retThoughts.add(tempThought);
                                        }
                                    }
                                }
                                // Replaces the response's data with the filtered list, dropping
                                // thoughts from other pages.
                                listApiResponseBean.setData(retThoughts);
                            }
                            return listApiResponseBean;
                        }
                    });
        }else{
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<BookThought>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<BookThought>>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }

    }

    /**
     *  获得指定段落的短评列表
     */
    public Observable<ApiResponseBean<List<BookThought>>> getBookthoughtsByParagraphIndex(final int userId, long bookId, final int paragraphIndex){

        // Same fetch-and-filter as the page overload, but keyed on paragraphIndex; since only
        // matching thoughts are kept, every reply ends up with the requested paragraphIndex.
        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookThought("BookThought", userId, bookId, "android")
                    .map(new Function<ApiResponseBean<List<BookThought>>, ApiResponseBean<List<BookThought>>>(){
                        @Override
                        public ApiResponseBean<List<BookThought>> apply(ApiResponseBean<List<BookThought>> listApiResponseBean) throws Exception {

                            if(listApiResponseBean != null && listApiResponseBean.isSuccess()) {

                                List<BookThought> thoughtList = listApiResponseBean.getData();
                                List<BookThought> retThoughts = new ArrayList<>();
                                if(thoughtList != null) {

                                    BookThought tempThought;
                                    for(int i=0; i<thoughtList.size(); i++) {

                                        tempThought = thoughtList.get(i);

                                        if(tempThought.paragraphIndex == paragraphIndex) {

                                            //把段落和章节编号赋值给回复
                                            List<ThoughtReply> replies = tempThought.thoughtReplies;//回复
                                            if(replies != null) {
                                                for (ThoughtReply thoughtReply : replies) {
                                                    thoughtReply.paragraphIndex = tempThought.paragraphIndex;
                                                    thoughtReply.chapterIndex = tempThought.charIndex;
                                                }
                                            }

                                            retThoughts.add(tempThought);
                                        }
                                    }
                                }
                                listApiResponseBean.setData(retThoughts);
                            }
                            return listApiResponseBean;
                        }
                    });
        }else{
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<BookThought>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<BookThought>>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }

    }

    /**
     * 从缓存获得指定页码的短评列表
     */
    public Observable<ApiResponseBean<List<BookThought>>> getBookThoughtsFromCache(long bookUuid, int pageIndex){

        // Never goes through onError: a null query result gives code 999 with null data, while any
        // non-null list, even an empty one, counts as success with code 0.
        return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<BookThought>>>() {
            @Override
            public void subscribe(ObservableEmitter<ApiResponseBean<List<BookThought>>> e) throws Exception {
                // Runs on each subscription, on the caller's subscribe scheduler.
                List<BookThought> bookThoughts = DbBookUtil.getInstance().queryBookThoughtByPageIndex(bookUuid,pageIndex);

                ApiResponseBean<List<BookThought>> apiResponseBean = new ApiResponseBean<>();
                if(bookThoughts != null){
                    apiResponseBean.setCode(0);
                    apiResponseBean.setMsg("\u67e5\u8be2\u7f13\u5b58\u6570\u636e\u6210\u529f");
                    apiResponseBean.setData(bookThoughts);
                }else{
                    apiResponseBean.setCode(999);
                    apiResponseBean.setMsg("\u6ca1\u6709\u7f13\u5b58\u6570\u636e");
                    apiResponseBean.setData(null);
                }
                e.onNext(apiResponseBean);
                e.onComplete();

            }
        });
    }

    /**
     * 获得书评列表
     */
    public Observable<ApiResponseBean<List<BookComment>>> getBookComments(int userId, long bookId){

        // Comments have no cache; offline means an error-only Observable.
        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookComment("GetBookComment", userId, bookId, "android");
        }else{
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<BookComment>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<BookComment>>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }
    }

    /**
     * Fetches the chapter list, or errors when offline, with no cache fallback.
     */
    public Observable<ApiResponseBean<BookContents>> getBookContents(int userId, long bookId){

        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.getBookContents("GetBookChapter", userId, bookId, "android");
        }else{
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<BookContents>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<BookContents>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }

    }

    /**
     * 听书试读情况
     */
    public Observable<ApiResponseBean<List<ReadReport>>> getBookParagraphAloudInfo(int userId, long bookId){

        // Requests the try-read report list for the book, or errors when offline, with no cache
        // fallback.
        if(AppInfoUtil.isThereInternetConnection(context)) {
            return api.GetTryReadReportList("GetTryReadReportList", userId, bookId, "android");
        }else{
            return Observable.create(new ObservableOnSubscribe<ApiResponseBean<List<ReadReport>>>() {
                @Override
                public void subscribe(ObservableEmitter<ApiResponseBean<List<ReadReport>>> e) throws Exception {
                    e.onError(new NetworkErrorException());
                }
            });
        }
    }
}
