/*
 * Wraps the generated ApiRxJava network interface with one method per read-aloud feature: activity
 * detail, the user's recordings, recommended and collected recordings, comments and replies,
 * favourites, likes, paging through more recordings, and browse records. Each method forwards its
 * arguments unchanged to one ApiRxJava call. It puts an operation-name string first and the
 * literal "android" last, and returns the resulting Observable without subscribing to it. Nothing
 * here checks or transforms a result, so callers must inspect the ApiResponseBean themselves. The
 * proxy is built in the constructor and shared by every request method.
 */
package com.valviria.booklibrarymvp.model;

import android.content.Context;

import com.valviria.booklibrarymvp.model.bean.ApiResponseBean;
import com.valviria.booklibrarymvp.model.bean.BookReadDetail;
import com.valviria.booklibrarymvp.model.bean.LibraryActivity;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceBook;
import com.valviria.booklibrarymvp.model.bean.MyReadVoiceList;
import com.valviria.booklibrarymvp.model.bean.VoiceCommentList;
import com.valviria.booklibrarymvp.model.service.ApiManager;
import com.valviria.booklibrarymvp.model.service.ApiRxJava;

import io.reactivex.Observable;

import java.util.List;

public class ReadActivityModel {
    private Context context;
    /**
     * Built once in the constructor and reused by every method below, so each model instance holds
     * its own proxy.
     */
    private ApiRxJava api;

    public ReadActivityModel(Context context) {
        this.context = context;
        api = ApiManager.create(ApiRxJava.class);
    }

    public Observable<ApiResponseBean<LibraryActivity>> getReadActivityDetail(int id,
                                                                              int page,
                                                                              int pageSize,
                                                                              int userId) {
        // page and pageSize go to the server exactly as given, with no validation or base
        // adjustment, so the caller must use the server's paging convention.
        return api.getReadActivityDetail(
                "ReadActivityDetail",
                id,
                page,
                pageSize,
                userId,
                "android");
    }

    //获取朗读者列表
    public Observable<ApiResponseBean<BookReadDetail>> getMyReadVoice(int userId) {
        // Calls getBookReadDetail under the operation "MyReadAloud", and the response wraps a
        // single BookReadDetail bean rather than a list.
        return api.getBookReadDetail(
                "MyReadAloud",
                userId,
                "android");
    }

    //我的朗读列表
    public Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getMyReadVoiceList(int userId, long audioCount) {
        // audioCount travels as a long straight to the server; nothing here bounds it or supplies
        // a default.
        return api.getMyReadVoiceList(
                "MyAudiosList",//METHOD
                userId,
                audioCount,
                "android");
    }

    //删除我的声音
    public Observable<ApiResponseBean<Void>> deleteMyReadVoice(int userId, long listId) {
        // The response body is typed Void, so callers can only read the wrapper's success flag and
        // message.
        return api.deleteMyReadVoice(
                "DeleteAudio",
                userId,
                listId,
                "android");
    }

    //获取作品详情
    public Observable<ApiResponseBean<MyReadVoiceList.MyReadVoice>> getMyReadVoiceDetail(int userId, long audioId) {
        return api.getMyReadVoiceDetail(
                "GetAudioDetail",
                userId,
                audioId,
                "android");
    }

    //我的发现(被推荐过的朗读列表)
    public Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getMyReadVoiceRecommendList(int userId) {
        return api.getMyReadVoiceRecommendList(
                "MyBeRecommendAudio",
                userId,
                "android");
    }

    //他的所有声音
    public Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getHisReadVoiceList(int userId, int otherId) {
        return api.getHisReadVoiceList(
                "HisMoreVoice",
                userId, otherId,
                "android");
    }

    //朗读集列表
    public Observable<ApiResponseBean<List<MyReadVoiceBook>>> getMyReadVoiceCollectList(int userId) {
        return api.getMyReadVoiceCollectList(
                "MyCollectAudio",
                userId,
                "android");
    }

    /**
     * Returns the recordings inside the one collection named by collectId, whereas
     * getMyReadVoiceCollectList returns the collections themselves.
     */
    public Observable<ApiResponseBean<List<MyReadVoiceList.MyReadVoice>>> getMyReadVoiceCollectDetailList(int userId, long collectId) {
        return api.getMyReadVoiceCollectDetail(
                "MyCollectAudioDetail",
                userId,
                collectId,
                "android");
    }

    //取消朗读集
    public Observable<ApiResponseBean<Void>> cancelMyReadVoiceCollectDetail(int userId, long audioId) {
        // Sends the same operation name, "CancelCollectProduct", with the same user id and audio
        // id arguments as cancelCollectVoice below, though it goes through a separate ApiRxJava
        // method.
        return api.cancelMyReadVoiceCollectDetail(
                "CancelCollectProduct",
                userId,
                audioId,
                "android");
    }

    //获取评论列表
    public Observable<ApiResponseBean<VoiceCommentList>> getVoiceComments(int userId, long audioId) {
        return api.getVoiceComments(
                "AudioComments",//METHOD
                userId,
                audioId,
                "android");
    }

    //提交评论
    public Observable<ApiResponseBean<Void>> submitVoiceComment(int audioId, long userId, String content) {
        // Argument order differs from the neighbouring methods: the audio id comes first as an int
        // and the user id second as a long, and both reach the API in that order.
        return api.submitVoiceComment(
                "AddProductComment",
                audioId, userId, content,
                "android");
    }

    //删除评论
    public Observable<ApiResponseBean<Void>> deleteVoiceComment(int userId, long commentId) {
        return api.deleteVoiceComment(
                "DeleteProductComment",
                userId, commentId,
                "android");
    }

    //回复评论
    public Observable<ApiResponseBean<Void>> submitVoiceCommentReply(int audioId,
                                                                     long userId,
                                                                     int userType,
                                                                     String content,
                                                                     long CommentId) {

        // Keeps the same audio id then user id order as submitVoiceComment, then adds userType and
        // CommentId after the content; the API receives all five in this order.
        return api.submitVoiceCommentReply(
                "AddProductCommentReply",//METHOD
                audioId, userId, userType, content, CommentId,
                "android");
    }

    //删除回复
    public Observable<ApiResponseBean<Void>> deleteVoiceCommentReply(int userId, long replyId) {
        return api.deleteVoiceCommentReply(
                "DeleteProductCommentReply",
                userId, replyId,
                "android");
    }

    //收藏
    public Observable<ApiResponseBean<Void>> collectVoice(int userId, long audioId) {
        return api.collectVoice(
                "CollectProduct",//METHOD
                userId,
                audioId,
                "android");
    }

    //取消收藏
    public Observable<ApiResponseBean<Void>> cancelCollectVoice(int userId, long audioId) {
        return api.cancelCollectVoice(
                "CancelCollectProduct",
                userId,
                audioId,
                "android");
    }

    //点赞
    public Observable<ApiResponseBean<Void>> likeOrUnlikeVoice(int userId,
                                                               long audioId,
                                                               int objectType,
                                                               int dir) {
        // dir is forwarded with objectType under "LikeObject". unlikeVoice below instead sends the
        // separate operation "CancelLikeObject" and no direction value.
        return api.likeOrUnlikeVoice(
                "LikeObject",
                userId,
                audioId,
                objectType,
                dir,
                "android");
    }

    //取消点赞
    public Observable<ApiResponseBean<Void>> unlikeVoice(int userId, long audioId, int objectType) {
        return api.unlikeVoice(
                "CancelLikeObject",
                userId,
                audioId,
                objectType,
                "android");
    }

    //查看更多作品
    public Observable<ApiResponseBean<MyReadVoiceList>> moreVoices(int userId,
                                                                   long audioId,
                                                                   int shelfId,
                                                                   String sort,
                                                                   int hasTenDay,
                                                                   int activeId,
                                                                   int pageIndex) {
        // All seven filter and paging values are passed in declared order. sort is a free string
        // and hasTenDay, activeId and pageIndex are plain ints; none of them is validated or
        // defaulted here.
        return api.moreVoices(
                "GetParagraphReadServer",//METHOD
                userId,
                audioId,
                shelfId,
                sort,
                hasTenDay,
                activeId,
                pageIndex,
                "android");
    }

    //增加浏览记录
    public Observable<ApiResponseBean<Void>> AddBrowseRecord(int userId, long audioId) {
        // Records one view of a recording; the Void response carries nothing beyond the wrapper's
        // status.
        return api.AddBrowseRecord(
                "AddBrowseRecord",
                userId, audioId,
                "android");
    }
}
