/*
 * Declares the library server's calls for Retrofit, which ApiManager.create(ApiRxJava.class) turns
 * into an object whose methods each build one POST to the shared path and return a cold
 * Observable, so every subscription sends a fresh request. Most calls are form-encoded: each
 * argument becomes a named field written in parameter order, and the caller's Method string
 * travels as one of them, so requests on this path differ only in their fields. Two calls take a
 * ready RequestBody instead. Replies go through ApiManager's Gson, which skips a Void value and
 * returns null, so an ApiResponseBean<Void> always holds a null payload. The Rx adapter is made
 * with create() and no scheduler, so the request runs on whichever thread subscribes and
 * ApiManager's main-thread executor plays no part; callers pick threads with subscribeOn and
 * observeOn. An instance stays bound to the Retrofit it came from, so after server_url changes a
 * new one must come from ApiManager.create to reach the new server.
 */
package com.valviria.booklibrarymvp.model.service;

import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.Book;
import com.valviria.booklibrarymvp.model.bean.BookComment;
import com.valviria.booklibrarymvp.model.bean.BookContents;
import com.valviria.booklibrarymvp.model.bean.BookDownload;
import com.valviria.booklibrarymvp.model.bean.BookListResponse;
import com.valviria.booklibrarymvp.model.bean.BookMark;
import com.valviria.booklibrarymvp.model.bean.BookNote;
import com.valviria.booklibrarymvp.model.bean.BookReadDetail;
import com.valviria.booklibrarymvp.model.bean.BookThought;
import com.valviria.booklibrarymvp.model.bean.HotBook;
import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceBook;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.model.bean.PersonalHomePage;
import com.valviria.booklibrarymvp.model.bean.Qiniu;
import com.valviria.booklibrarymvp.model.bean.ReadReport;
import com.valviria.booklibrarymvp.model.bean.VoiceCommentList;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The library server's calls as RxJava Observables of the reply's envelope with its payload
 * parsed (ApiResponseBean). Same entry and form as Api.
 */
public interface ApiRxJava {
    /**
     * The body goes out as given, with no converter and no form encoding, so its content type and
     * every field, any method name included, come from the caller; nothing is added here.
     */
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> uploadBookChapter(@Body RequestBody body);

    /**
     * A null String such as platform is left out of the form by Retrofit rather than sent empty;
     * the int and long ids are written as decimal text.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> AddBrowseRecord(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Platform") String platform);

    /**
     * A non-2xx HTTP status reaches the subscriber through onError as an HttpException, not as an
     * ApiResponseBean, so callers must handle both paths.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<ReadReport>>> GetTryReadReportList(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Same four fields as collectVoice and deleteMyReadVoice; only the Method value the caller
     * passes tells these requests apart.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> cancelCollectVoice(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Platform") String platform);

    /**
     * Keyed by AudioId like cancelCollectVoice; the reply has no payload to read.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> cancelMyReadVoiceCollectDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Platform") String platform);

    /**
     * Keyed by FansId instead of ServerId; all three password strings are sent as given, and
     * nothing here compares NewPassword with ConfirmPassword.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> changeFansPassword(@Field("Method") String method,
            @Field("FansId") int fansId,
            @Field("Password") String password,
            @Field("NewPassword") String newPassword,
            @Field("ConfirmPassword") String confirmPassword,
            @Field("Platform") String platform);

    /**
     * Reply payload is always null, so success can only be read from the envelope's other fields.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> collectVoice(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Platform") String platform);

    /**
     * Same field set as cancelCollectVoice, sent under whatever Method string the caller supplies.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> deleteMyReadVoice(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Platform") String platform);

    /**
     * NoteId is a long and goes into the form as its decimal text.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> deleteNote(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("NoteId") long noteId,
            @Field("Platform") String platform);

    /**
     * Takes the comment's id; replies to it are removed through deleteVoiceCommentReply with a
     * ReplyId.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> deleteVoiceComment(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("CommentId") long commentId,
            @Field("Platform") String platform);

    /**
     * Keyed by ReplyId rather than CommentId.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> deleteVoiceCommentReply(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ReplyId") long replyId,
            @Field("Platform") String platform);

    /**
     * Payload is parsed by Gson into a list of BookComment objects.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<BookComment>>> getBookComment(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Single-object payload, parsed into one BookContents.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<BookContents>> getBookContents(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Book>> getBookDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Sends eight fields after Method; RandId, TimeStamp, Token and Offline are all taken from the
     * caller, none is computed here.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<BookDownload>> getBookDownload(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("PlatformType") int platformType,
            @Field("RandId") int randId,
            @Field("TimeStamp") int timeStamp,
            @Field("Token") String token,
            @Field("Offline") int offline,
            @Field("Platform") String platform);

    /**
     * Same request shape as getBookNote and getBookThought; only the payload's element type
     * differs.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<BookMark>>> getBookMark(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<BookNote>>> getBookNote(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Sends no book id, only ServerId and Platform.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<BookReadDetail>> getBookReadDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Payload parsed into a list of BookThought.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<BookThought>>> getBookThought(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Payload type matches syncOfflineShelf's, so both can feed the same shelf handling.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<BookListResponse>> getBookshelft(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Keyed by an int HisId, as getPersonalHomePage is.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getHisReadVoiceList(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("HisId") int hisId,
            @Field("Platform") String platform);

    /**
     * Though keyed by BookId, the payload is a list of the same MyReadVoice type the voice list
     * calls return.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getMyReadVoiceCollectDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Sends no id but ServerId.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<MyReadVoiceBook>>> getMyReadVoiceCollectList(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Single MyReadVoice payload, keyed by AudioId.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<MyReadVoiceList.MyReadVoice>> getMyReadVoiceDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Platform") String platform);

    /**
     * Same shape as getMyReadVoiceCollectDetail, differing only in the Method value sent.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getMyReadVoiceList(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * No book or audio id; only ServerId and Platform.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getMyReadVoiceRecommendList(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * HisId is an int here, unlike the long ids of most calls.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<PersonalHomePage>> getPersonalHomePage(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("HisId") int hisId,
            @Field("Platform") String platform);

    /**
     * PageIndex and PageSize are sent as given, with no bounds check on this side.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<LibraryActivity>> getReadActivityDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ActivityId") int activityId,
            @Field("PageIndex") int pageIndex,
            @Field("PageSize") int pageSize,
            @Field("Platform") String platform);

    /**
     * Payload parsed into a list of HotBook.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<List<HotBook>>> getSuggestBooks(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Payload is one VoiceCommentList object rather than a bare list.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<VoiceCommentList>> getVoiceComments(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Platform") String platform);

    /**
     * Carries LikeType alongside ObjectId and ObjectType; unlikeVoice sends the same fields
     * without it.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> likeOrUnlikeVoice(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ObjectId") long objectId,
            @Field("ObjectType") int objectType,
            @Field("LikeType") int likeType,
            @Field("Platform") String platform);

    /**
     * Nine fields after Method; a null Sort is left out of the form, and the payload is a whole
     * MyReadVoiceList.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<MyReadVoiceList>> moreVoices(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("ShelfId") int shelfId,
            @Field("Sort") String sort,
            @Field("HasTenDay") int hasTenDay,
            @Field("ActiveId") int activeId,
            @Field("PageIndex") int pageIndex,
            @Field("Platform") String platform);

    /**
     * The only call here that sends no Platform field.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<BookDownload>> requestDownloadExpireTime(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId);

    /**
     * Content is passed as raw text; Retrofit percent-encodes it because the field is not marked
     * encoded.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> submitVoiceComment(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("Content") String content,
            @Field("Platform") String platform);

    /**
     * Content is encoded the same way; CommentId ties the reply to an existing comment.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> submitVoiceCommentReply(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("AudioId") long audioId,
            @Field("UserType") int userType,
            @Field("Content") String content,
            @Field("CommentId") long commentId,
            @Field("Platform") String platform);

    /**
     * Body is passed through untouched like uploadBookChapter's, and the answer is parsed as a
     * BookListResponse.
     */
    @POST(Api.PATH)
    Observable<ApiResponseBean<BookListResponse>> syncOfflineShelf(@Body RequestBody body);

    /**
     * Like likeOrUnlikeVoice minus the LikeType field.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Void>> unlikeVoice(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ObjectId") long objectId,
            @Field("ObjectType") int objectType,
            @Field("Platform") String platform);

    /**
     * Answers with a Qiniu payload, the same type getUploadVoiceToken returns.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Qiniu>> updateUserInfo(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("HeaderName") String headerName,
            @Field("NickName") String nickName,
            @Field("Platform") String platform);

    /**
     * BookId is an int here, unlike the long used elsewhere, and is written before ServerId
     * because fields follow parameter order.
     */
    @FormUrlEncoded
    @POST(Api.PATH)
    Observable<ApiResponseBean<Qiniu>> getUploadVoiceToken(@Field("Method") String method,
            @Field("BookId") int bookId,
            @Field("ServerId") int serverId,
            @Field("ParagraphIndex") int paragraphIndex,
            @Field("VoiceType") String voiceType,
            @Field("Seconds") int seconds,
            @Field("FileName") String fileName,
            @Field("Index") int index,
            @Field("Platform") String platform);
}
