/*
 * Retrofit turns each method into one HTTP POST to the relative path PATH, resolved against the
 * base URL the Retrofit instance was built with. Form calls put each argument into a url-encoded
 * field under the name given in @Field, and the body calls send the caller's RequestBody unchanged
 * with its own content type. Every method returns an unstarted Call of the raw ResponseBody:
 * nothing is parsed here, and the caller runs it once with execute or enqueue, then must read and
 * close the body. Primitive arguments are always sent, while a null String field is left out of
 * the form.
 */
package com.valviria.booklibrarymvp.model.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The library server's calls whose reply the caller reads itself (Call of the raw body, an
 * ApiResponse envelope). Every call is a form POST to the server's one entry, PATH, naming the
 * operation in "Method" and the client in "Platform" ("android"); the JSON ones post a body
 * that names them inside. UpdateDeviceId alone sends no Platform, as its caller gives none.
 */
public interface Api {
    /**
     * Retrofit rejects a base URL without a trailing slash, and a relative path like this one,
     * with no leading slash, is appended to that base path.
     */
    String PATH = "api";

    /**
     * Carries only ServerId besides Method and Platform; SimpleMessageList sends identical fields,
     * so only the Method value separates the two requests.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> HasNewMessage(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Same form as HasNewMessage; the fields alone do not mark this operation, so the Method
     * string the caller passes is what selects it.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> SimpleMessageList(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * BookId is a long and always sent; there is no folder field, unlike addFolderBook, which
     * takes a JSON body instead.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> addBookToShelf(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    @POST(PATH)
    Call<ResponseBody> addFolderBook(@Body RequestBody body);

    /**
     * FolderId is a long, like BooksFolder.folderId; a null FolderName is dropped from the form
     * rather than sent empty.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> changeFolderName(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("FolderId") long folderId,
            @Field("FolderName") String folderName,
            @Field("Platform") String platform);

    /**
     * The request carries no account data at all, only Method and Platform.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> cityList(@Field("Method") String method,
            @Field("Platform") String platform);

    /**
     * A body call like addFolderBook; nothing in this signature checks the JSON, so the body
     * reaches the server exactly as the caller wrote it.
     */
    @POST(PATH)
    Call<ResponseBody> createBooksFolder(@Body RequestBody body);

    /**
     * The body is sent untouched, so its format is defined only by the code that builds it.
     */
    @POST(PATH)
    Call<ResponseBody> deleteBookFromShelf(@Body RequestBody body);

    /**
     * Same shape as deleteBookFromShelf; the two differ only in what the caller writes into the
     * body.
     */
    @POST(PATH)
    Call<ResponseBody> removeBookFromFolder(@Body RequestBody body);

    /**
     * CommentId is declared int, so a long id such as VoiceComment.commentId has to fit the int
     * range to be passed.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> deleteComment(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("CommentId") int commentId,
            @Field("Platform") String platform);

    /**
     * NoteId is an int here, while submitBooknote sends NoteId as a long.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> deleteNote(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("NoteId") int noteId,
            @Field("Platform") String platform);

    /**
     * ActivityId is an int, the same type as LibraryActivity.id.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getActivityAward(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ActivityId") int activityId,
            @Field("Platform") String platform);

    /**
     * Nothing here ties the reply to BookTypeResponse; the caller parses the raw body itself.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookClassify(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * This call and the four after it send the same ServerId and long BookId, so only the Method
     * value tells them apart on the wire.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookComment(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * BookId is a long, as are HotBook.bookId and MyReadVoiceBook.bookId, so those ids pass
     * without conversion.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Same fields as getBookDetail; addBookmark sends the position fields that this call leaves
     * out.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookMark(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Same fields as getBookDetail, while deleteNote identifies a single note by NoteId alone.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookNote(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * Sends the book only; BookParagraphThoughtBetween and getBookChapterThouth add a paragraph
     * range or a chapter number to the same kind of request.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookThought(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("Platform") String platform);

    /**
     * RankType and TimeType are plain int codes supplied by the caller; PageIndex picks the page,
     * and unlike getClassifyBooks, no PageSize is sent.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookRank(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("RankType") int rankType,
            @Field("TimeType") int timeType,
            @Field("PageIndex") int pageIndex,
            @Field("Platform") String platform);

    /**
     * Paged by PageIndex and PageSize together; TypeId is an int, the same type as
     * BookType.typeId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getClassifyBooks(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("TypeId") int typeId,
            @Field("PageIndex") int pageIndex,
            @Field("PageSize") int pageSize,
            @Field("Platform") String platform);

    /**
     * No key or paging fields are sent, unlike searchBooks.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getHotBookKeywords(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * StoreId is the one extra field, and as a primitive int it is sent even when 0.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getHotBooks(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("StoreId") int storeId,
            @Field("Platform") String platform);

    /**
     * No paging or filter field is sent besides ServerId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getLibraryActivitys(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Keyed by City rather than ServerId; a null city string is left out of the form instead of
     * being sent empty.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getLibraryList(@Field("Method") String method,
            @Field("City") String city,
            @Field("Platform") String platform);

    /**
     * MessageId is a long, unlike the int ids of deleteComment and deleteNote.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getMessage(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("MessageId") long messageId,
            @Field("Platform") String platform);

    /**
     * Carries only ServerId besides Method and Platform, like getMyReadDetail.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getMyComment(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Identical fields to getMyComment, so only Method distinguishes the two.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getMyReadDetail(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Sends both ServerId and LibraryId; getWechatQRCode sends LibraryId without ServerId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getTLJVersionTip(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("LibraryId") int libraryId,
            @Field("Platform") String platform);

    /**
     * No paging field, unlike the two month-suggest calls that follow.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getTLJZhanBooks(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * Sends ServerId and PageIndex, with no PageSize.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getTLJZhanMonthSuggest(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("PageIndex") int pageIndex,
            @Field("Platform") String platform);

    /**
     * On the wire, this differs from getTLJZhanMonthSuggest only in the Method value.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getTLJZhanMonthSuggestPager(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("PageIndex") int pageIndex,
            @Field("Platform") String platform);

    /**
     * Like getBookRank without RankType: only TimeType and PageIndex are sent.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getUserRank(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("TimeType") int timeType,
            @Field("PageIndex") int pageIndex,
            @Field("Platform") String platform);

    /**
     * ObjectId is an int here but a long in complainObject; LikeType and ObjectType are codes the
     * caller chooses.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> likeObject(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ObjectId") int objectId,
            @Field("LikeType") int likeType,
            @Field("ObjectType") int objectType,
            @Field("Platform") String platform);

    /**
     * Sends a Token string alongside ServerId, and Retrofit drops the Token field entirely when it
     * is null.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> refreshHome(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Token") String token,
            @Field("Platform") String platform);

    /**
     * Retrofit url-encodes Key, so the caller passes the raw search text; PageIndex and PageSize
     * page the result.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> searchBooks(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Key") String key,
            @Field("PageIndex") int pageIndex,
            @Field("PageSize") int pageSize,
            @Field("Platform") String platform);

    /**
     * Same fields as searchBooks; only the Method value differs.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> searchBooksName(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Key") String key,
            @Field("PageIndex") int pageIndex,
            @Field("PageSize") int pageSize,
            @Field("Platform") String platform);

    /**
     * Sends Keyword, not Key as the book searches do, and no ServerId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> searchLibrary(@Field("Method") String method,
            @Field("Keyword") String keyword,
            @Field("Platform") String platform);

    /**
     * HeaderName and NickName are separate strings, and a null one is simply not sent.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> updateUserInfo(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("HeaderName") String headerName,
            @Field("NickName") String nickName,
            @Field("Platform") String platform);

    /**
     * Sends no ServerId; ProvideUserId is a long, SiteId an int and SiteToken a string.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> ThirdPartyUserLogin(@Field("Method") String method,
            @Field("ProvideUserId") long provideUserId,
            @Field("SiteId") int siteId,
            @Field("SiteToken") String siteToken,
            @Field("Platform") String platform);

    /**
     * BookId is an int here, unlike the long used by most calls, and FileSize is sent as a String.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> SubmitBookBugNew(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") int bookId,
            @Field("Title") String title,
            @Field("Description") String description,
            @Field("BugType") int bugType,
            @Field("PageIndex") int pageIndex,
            @Field("FileSize") String fileSize,
            @Field("Platform") String platform);

    /**
     * The mark's position goes out as PageIndex, ChapterNum, ParagraphIndex, ElementIndex and
     * CharIndex, plus a whole-number Percent; every int is sent, 0 included.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> addBookmark(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("BookType") int bookType,
            @Field("PageIndex") int pageIndex,
            @Field("Content") String content,
            @Field("Percent") int percent,
            @Field("ChapterNum") int chapterNum,
            @Field("ParagraphIndex") int paragraphIndex,
            @Field("ElementIndex") int elementIndex,
            @Field("CharIndex") int charIndex,
            @Field("Platform") String platform);

    /**
     * Both BookId and ThoughtId are longs.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> bookOneThought(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("ThoughtId") long thoughtId,
            @Field("Platform") String platform);

    /**
     * ObjectId is a long here, unlike in likeObject, and ComplainType is a code chosen by the
     * caller.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> complainObject(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ObjectId") long objectId,
            @Field("ObjectType") int objectType,
            @Field("ComplainType") int complainType,
            @Field("Platform") String platform);

    /**
     * Unlike addBookmark's form fields, what to delete is described only in the caller's body.
     */
    @POST(PATH)
    Call<ResponseBody> deleteBookMark(@Body RequestBody body);

    /**
     * ThoughtId is a long, as in bookOneThought.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> deleteThought(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ThoughtId") long thoughtId,
            @Field("Platform") String platform);

    /**
     * ReplyId is a long, the same type as VoiceComment.Reply.replyId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> deleteThoughtReply(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ReplyId") long replyId,
            @Field("Platform") String platform);

    /**
     * RandId and TimeStamp are ints, and an int TimeStamp cannot hold a millisecond epoch time,
     * which exceeds 2^31 - 1.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> finishDownloadBook(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("BookType") int bookType,
            @Field("RandId") int randId,
            @Field("TimeStamp") int timeStamp,
            @Field("Token") String token,
            @Field("Platform") String platform);

    /**
     * Sends a start position (ParagraphIndex, ElementIndex, CharIndex) and an end position (the
     * three EndIndex fields); each int is sent, 0 included, and NoteId is a long here.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> submitBooknote(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("NoteId") long noteId,
            @Field("BookType") int bookType,
            @Field("PageIndex") int pageIndex,
            @Field("ChapterNum") int chapterNum,
            @Field("LineColor") int lineColor,
            @Field("Description") String description,
            @Field("Content") String content,
            @Field("ParagraphIndex") int paragraphIndex,
            @Field("ElementIndex") int elementIndex,
            @Field("CharIndex") int charIndex,
            @Field("Percent") int percent,
            @Field("ParagraphEndIndex") int paragraphEndIndex,
            @Field("ElementEndIndex") int elementEndIndex,
            @Field("CharEndIndex") int charEndIndex,
            @Field("Platform") String platform);

    /**
     * Duration is an int, and LogType is a record-kind code set by the caller.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> submitLog(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("BookType") int bookType,
            @Field("LogType") int logType,
            @Field("Duration") int duration,
            @Field("Platform") String platform);

    /**
     * IsPublic is sent as an int rather than a boolean, and Chapter is a string beside the numeric
     * ChapterNum.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> submitThought(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("ChapterNum") int chapterNum,
            @Field("Description") String description,
            @Field("Chapter") String chapter,
            @Field("Content") String content,
            @Field("ParagraphIndex") int paragraphIndex,
            @Field("ElementIndex") int elementIndex,
            @Field("CharIndex") int charIndex,
            @Field("IsPublic") int isPublic,
            @Field("PageIndex") int pageIndex,
            @Field("BookType") int bookType,
            @Field("Platform") String platform);

    /**
     * DeviceId is a string that is dropped from the form when null; DownloadId is a long.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> uploadDeviceId(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("DeviceId") String deviceId,
            @Field("DownloadId") long downloadId);

    /**
     * This call and the three after it send the same form with only ServerId, so Method alone
     * tells them apart.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getMyAward(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getReadHistory(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getMyNoteBooks(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getMyThoughtBooks(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Platform") String platform);

    /**
     * FeedbackType is an int code, and Content is left out of the form when null.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> submitFeedback(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("Content") String content,
            @Field("FeedbackType") int feedbackType,
            @Field("Platform") String platform);

    /**
     * Identified by LibraryId alone, an int like Library.id, with no ServerId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getWechatQRCode(@Field("Method") String method,
            @Field("LibraryId") int libraryId,
            @Field("Platform") String platform);

    /**
     * Takes LibraryId with CardNo and Password as string fields, and no ServerId.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> libraryLogin(@Field("Method") String method,
            @Field("LibraryId") int libraryId,
            @Field("CardNo") String cardNo,
            @Field("Password") String password,
            @Field("Platform") String platform);

    /**
     * Score and CommentId are ints, while BookId stays a long.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> submitComment(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("CommentId") int commentId,
            @Field("Score") int score,
            @Field("Content") String content,
            @Field("Platform") String platform);

    /**
     * ThoughtId and ReplyId are longs, and ReceiverId is an int.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> replyThought(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("ThoughtId") long thoughtId,
            @Field("ReceiverId") int receiverId,
            @Field("Content") String content,
            @Field("ReplyId") long replyId,
            @Field("Platform") String platform);

    /** The thoughts on the paragraphs from ParagraphIndex to ParagraphEndIndex (a page). */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> BookParagraphThoughtBetween(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("ParagraphIndex") int paragraphIndex,
            @Field("ParagraphEndIndex") int paragraphEndIndex,
            @Field("Platform") String platform);

    /** The thoughts on one chapter of a book. */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> getBookChapterThouth(@Field("Method") String method,
            @Field("ServerId") int serverId,
            @Field("BookId") long bookId,
            @Field("ChapterNum") int chapterNum,
            @Field("Platform") String platform);

    /**
     * BookId comes before ServerId and is an int; DeviceType is a free string.
     */
    @FormUrlEncoded
    @POST(PATH)
    Call<ResponseBody> SubmitKeyPointReport(@Field("Method") String method,
            @Field("BookId") int bookId,
            @Field("ServerId") int serverId,
            @Field("DeviceType") String deviceType,
            @Field("Platform") String platform);

    /** A JSON body that names its operation ("Method") and client ("Platform") inside. */
    @POST(PATH)
    Call<ResponseBody> SubmitWithRequestBody(@Body RequestBody body);
}
