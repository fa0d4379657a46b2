/*
 * Declares the server's HTTP endpoints for Retrofit, which AppRetrofit turns into a working
 * implementation bound to its base URL. Each method returns a cold Flowable: every subscription
 * issues its own request and emits one decoded object through Gson, or an error such as
 * HttpException for a non-2xx status. Relative paths lack a leading slash, so they resolve under
 * the base URL's path; methods taking @Url get their address from the caller instead. Parameters
 * travel four ways: @QueryMap as query string, @Body as a raw request body, @Field as form fields
 * and @Part as multipart sections.
 */
package com.sh.tlzgh.data.source.remote;

import com.sh.tlzgh.data.AppHomeColumnInfo;
import com.sh.tlzgh.data.ColumnUrlResponse;
import com.sh.tlzgh.data.QueryAedInfo;
import com.sh.tlzgh.data.QueryPDFIsNeed;
import com.sh.tlzgh.data.ServiceData;
import com.sh.tlzgh.data.SuggestionListResponse;
import com.sh.tlzgh.data.model.response.AppIndexResponse;
import com.sh.tlzgh.data.model.response.AppUrlsResponse;
import com.sh.tlzgh.data.model.response.AvatarUploadResponse;
import com.sh.tlzgh.data.model.response.BaseResponse;
import com.sh.tlzgh.data.model.response.BuZhuListResponse;
import com.sh.tlzgh.data.model.response.BuZhuListResponseV1;
import com.sh.tlzgh.data.model.response.CheckVCodeResponse;
import com.sh.tlzgh.data.model.response.ColumnLatestTimeResponse;
import com.sh.tlzgh.data.model.response.CommonNewsBannerResponse;
import com.sh.tlzgh.data.model.response.CommonNewsListResponse;
import com.sh.tlzgh.data.model.response.GetMemberInfo;
import com.sh.tlzgh.data.model.response.InteractionParkIndexResponse;
import com.sh.tlzgh.data.model.response.JiFenRecordList;
import com.sh.tlzgh.data.model.response.JinDianZiStepResponse;
import com.sh.tlzgh.data.model.response.LeXiangZiYuanResponse;
import com.sh.tlzgh.data.model.response.LearningSpaceIndexResponse;
import com.sh.tlzgh.data.model.response.LoginOutResponse;
import com.sh.tlzgh.data.model.response.LoginResponse;
import com.sh.tlzgh.data.model.response.LuJuJinDianZiResponse;
import com.sh.tlzgh.data.model.response.MatrixListResponse;
import com.sh.tlzgh.data.model.response.MatrixTypeResponse;
import com.sh.tlzgh.data.model.response.MyMessageListResponse;
import com.sh.tlzgh.data.model.response.NewsPlaceIndexResponse;
import com.sh.tlzgh.data.model.response.PDFCatalogueListResponse;
import com.sh.tlzgh.data.model.response.PDFListResponse;
import com.sh.tlzgh.data.model.response.ShoppingTokenResponse;
import com.sh.tlzgh.data.model.response.TouPiaoResponse;
import com.sh.tlzgh.data.model.response.UnReadMsgCountResponse;
import com.sh.tlzgh.data.model.response.UnitListResponse;
import com.sh.tlzgh.data.model.response.VCodeResponse;
import com.sh.tlzgh.data.model.response.VersionCheckResponse;
import com.sh.tlzgh.data.model.response.VoteBindResponse;
import com.sh.tlzgh.data.model.response.WenJuanListResponse;
import com.sh.tlzgh.data.model.response.WoDeBangFuListResponse;
import com.sh.tlzgh.data.model.response.WoDeJinDianZiResponse;
import com.sh.tlzgh.data.model.response.WoDeYiShiZiXunResponse;
import com.sh.tlzgh.data.model.response.YearListResponse;
import com.sh.tlzgh.data.model.response.YiBuTipsResponse;
import com.sh.tlzgh.data.model.response.YiShengResponse;
import com.sh.tlzgh.data.model.response.YueYueZhanIndexResponse;
import com.sh.tlzgh.data.model.response.ZhanShiCreateResponse;
import com.sh.tlzgh.data.model.response.ZhanShiListResponse;
import com.sh.tlzgh.data.model.response.ZiXunItemFavoriteRaiseInfoResponse;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 服务端API
 */
public interface ApiService {

    /**
     * Each map entry becomes a URL-encoded query pair; Retrofit rejects a null key or value in the
     * map with an exception before anything is sent.
     */
    @GET("api2/CommonApi/CulumInter")
    Flowable<ColumnUrlResponse> getColumnUrl(@QueryMap Map<String, String> params);

    /**
     * 获取头条，首页
     */
    @GET("api2/InfoApi/GetBannerList")
    Flowable<CommonNewsBannerResponse> getCommonNewsBannerResponse(@QueryMap Map<String, String> params);

    /**
     * 获取详情列表
     */
    @GET("api2/InfoApi/GetColumnDataList")
    Flowable<CommonNewsListResponse> getCommonNewsListResponse(@QueryMap Map<String, String> params);

    /**
     * Decodes into the same CommonNewsListResponse as the column list and favourites calls, so a
     * change to that model affects all three.
     */
    @GET("api2/InfoApi/GetGlobelSearch")
    Flowable<CommonNewsListResponse> getCommonNewsSearchListResponse(@QueryMap Map<String, String> params);

    /**
     * 新闻资讯首页
     */
    @GET("api2/InfoApi/GetZiXIndex")
    Flowable<NewsPlaceIndexResponse> getNewsPlaceIndexResponse(@QueryMap Map<String, String> params);

    /**
     * 学习空间首页
     */
    @GET("api2/InfoApi/GetXueCIndex")
    Flowable<LearningSpaceIndexResponse> getLearningPlaceIndexResponse(@QueryMap Map<String, String> params);

    /**
     * Same query-map pattern as the other index calls; nothing is sent until the Flowable is
     * subscribed.
     */
    @GET("api2/InfoApi/GetLeYIndex")
    Flowable<InteractionParkIndexResponse> getInteractionParkIndexResponse(@QueryMap Map<String, String> params);

    /**
     * 详情获取数据
     */
    @GET("api2/CommonApi/GetResourceInfo")
    Flowable<ZiXunItemFavoriteRaiseInfoResponse> getFavoriteRaiseInfoResponse(@QueryMap Map<String, String> params);

    /**
     * 资讯详情点赞与收藏
     */
    @POST("api2/CommonApi/PostSetLikeOrCollect")
    Flowable<BaseResponse> favoriteOrRaise(@Body RequestBody params);

    /**
     * 我的收藏列表
     */
    @GET("api2/CommonApi/GetCollection")
    Flowable<CommonNewsListResponse> getFavoriteListResponse(@QueryMap Map<String, String> params);

    /**
     * 手机号登陆
     */
    @POST("api2/AccountApi/PostLogin")
    Flowable<LoginResponse> login(@Body RequestBody params);

    /**
     * 注册接口
     */
    @POST("api2/AccountApi/PostRegister")
    Flowable<BaseResponse> register(@Body RequestBody params);

    /**
     * 退出登录接口
     */
    @POST("api2/AccountApi/LoginOut")
    Flowable<LoginOutResponse> loginOut(@Body RequestBody params);

    /**
     * 注销账号
     */
    @POST("api2/AccountApi/Accoutdel")
    Flowable<ResponseBody> deleteUser(@Body RequestBody params);

    /**
     * 身份验证接口
     */
    @POST("api2/AccountApi/PostCheckIdentity")
    Flowable<BaseResponse> checkIdCard(@Body RequestBody params);


    /**
     * 设置个人信息标签
     */
    @POST("api2/CommonApi/SetUerColum")
    Flowable<BaseResponse> setUerColumnIndex(@Body RequestBody params);

    /**
     * 设置个人信息
     */
    @POST("api2/AccountApi/PostEditMemberInfo")
    Flowable<BaseResponse> editUserInfo(@Body RequestBody params);

    /**
     * 检查VCode是否拥有权限
     */
    @POST("api2/CommonApi/CheckVCode")
    Flowable<CheckVCodeResponse> checkVCode(@Body RequestBody params);

    /**
     * 获取VCode
     */
    @POST("api2/CommonApi/SendSms")
    Flowable<VCodeResponse> getVCode(@Body RequestBody params);

    /**
     * 设置新的手机号码
     */
    @POST("api2/AccountApi/SetMobile")
    Flowable<VCodeResponse> setMobile(@Body RequestBody params);

    /**
     * 修改密码
     */
    @POST("api2/AccountApi/PostUpdatePwd")
    Flowable<BaseResponse> alterPassword(@Body RequestBody params);

    /**
     * 重置密码
     */
    @POST("api2/AccountApi/PostReSetPwd")
    Flowable<BaseResponse> resetPassword(@Body RequestBody params);

    /**
     * The named imagetype part is a plain text section, while the unnamed MultipartBody.Part must
     * carry its own form-data name and content type, built by the caller.
     */
    @POST("api2/AccountApi/PostEditHeadPic")
    @Multipart
    Flowable<AvatarUploadResponse> uploadAvatar(@Part("imagetype") RequestBody type, @Part MultipartBody.Part resource);

    /**
     * The RequestBody goes out exactly as built, so its media type, for example JSON, is set by
     * the caller and not by Gson.
     */
    @POST("api2/AccountApi/OperationLog_App")
    Flowable<BaseResponse> uploadLog(@Body RequestBody params);

    /**
     * Shares LoginResponse with login, so the same parsing and handling code applies to both
     * replies.
     */
    @GET("api2/AccountApi/GetMemberInfo")
    Flowable<LoginResponse> getUserInfo(@QueryMap Map<String, String> params);

    /**
     * An empty map sends the request with no query string at all.
     */
    @GET("api2/InfoApi/GetAppIndex")
    Flowable<AppIndexResponse> getAppIndexResponse(@QueryMap Map<String, String> params);

    /**
     * Gson maps the reply into AppUrlsResponse; JSON fields the model lacks are skipped during
     * parsing.
     */
    @GET("api2/CommonApi/GetAllThirdPartyUrl")
    Flowable<AppUrlsResponse> getAppUrls(@QueryMap Map<String, String> params);

    /**
     * Takes no parameters and returns the raw ResponseBody, bypassing Gson; the subscriber must
     * read it once and close it.
     */
    @GET("api2/CommonApi/CheckAppColor")
    Flowable<ResponseBody> checkAppColor();

    /**
     * Also raw: a non-2xx status still arrives as an error, so only a successful reply yields a
     * body to inspect.
     */
    @GET("api2/CommonApi/CheckServer")
    Flowable<ResponseBody> checkServerEnable();

    /**
     * Whatever keys the caller puts in the map travel as query pairs; the interface fixes none of
     * them.
     */
    @GET("api2/AccountApi/GetMessage")
    Flowable<MyMessageListResponse> getMyMessageList(@QueryMap Map<String, String> params);

    /**
     * Like the message list, this sits under the AccountApi path and takes all its filters from
     * the map.
     */
    @GET("api2/AccountApi/GetMsgNotReadCount")
    Flowable<UnReadMsgCountResponse> getUnReadMsgCount(@QueryMap Map<String, String> params);

    /**
     * The encoding of the body is the caller's choice; this call adds no fields of its own.
     */
    @POST("api2/AccountApi/PostReadMessage")
    Flowable<BaseResponse> setMsgRead(@Body RequestBody params);

    /**
     * Path begins with ApiService/ rather than api2/ yet still resolves under the same base URL;
     * its model comes from the data package, not model.response.
     */
    @GET("ApiService/GetEquipmentList")
    Flowable<QueryAedInfo> getEquipmentList(@QueryMap Map<String, String> params);

    /**
     * Same path family as the equipment list, decoded into ServiceData.
     */
    @GET("ApiService/GetMapList")
    Flowable<ServiceData> getMapList(@QueryMap Map<String, String> params);

    /**
     * The request keys come entirely from the map; the reply decodes into
     * ColumnLatestTimeResponse.
     */
    @GET("api2/InfoApi/GetHasNewPublished")
    Flowable<ColumnLatestTimeResponse> getColumnLatestTimeList(@QueryMap Map<String, String> params);

    /**
     * Decodes into AppHomeColumnInfo from the data package rather than a response class.
     */
    @GET("api2/InfoApi/GetAppALLColum")
    Flowable<AppHomeColumnInfo> getAppHomeColumn(@QueryMap Map<String, String> params);

    /**
     * Matrix list and matrix type list share the BaseMatrixApi path and both take query maps.
     */
    @GET("api2/BaseMatrixApi/GetMatrixList")
    Flowable<MatrixListResponse> getMatrixListResponse(@QueryMap Map<String, String> params);

    @GET("api2/BaseMatrixApi/GetMatrixTypeList")
    Flowable<MatrixTypeResponse> getMatrixTypeResponse(@QueryMap Map<String, String> params);

    @GET("api2/ShareRescouceApi/GetAccussLink")
    Flowable<LeXiangZiYuanResponse> getLeXiangZiYuan(@QueryMap Map<String, String> params);

    /**
     * Read side of the SuggestionApi pair; the write side is the body-based call below.
     */
    @GET("api2/SuggestionApi/GetSuggestionList")
    Flowable<SuggestionListResponse> queryFeedBackList(@QueryMap Map<String, String> params);

    /**
     * Body-based POST; only the BaseResponse envelope comes back.
     */
    @POST("api2/SuggestionApi/PostSuggestion")
    Flowable<BaseResponse> feedback(@Body RequestBody params);

    /**
     * Takes no parameters; the same GetMemberInfo name also appears under AccountApi, but these
     * are separate paths with separate models.
     */
    @GET("api2/IntegralApi/GetMemberInfo")
    Flowable<GetMemberInfo> getAllIntegralCount();

    /**
     * Query-map call under IntegralApi, decoded into JiFenRecordList.
     */
    @GET("api2/IntegralApi/GetIntegralList")
    Flowable<JiFenRecordList> getJiFenRecordList(@QueryMap Map<String, String> params);

    /**
     * POST declared with no body or parameters; the reply reuses ColumnUrlResponse.
     */
    @POST("api2/ThirdAccountApi/JDLogin")
    Flowable<ColumnUrlResponse> getThirdAccountApiJDLogin();

    /**
     * 查询检测更新
     */
    @POST("api2/CommonApi/PostCheckVersion")
    Flowable<VersionCheckResponse> checkVersion(@Body RequestBody params);

    @GET("api2/BasicBusinessApi/GetUnitList")
    Flowable<UnitListResponse> getUnitList(@QueryMap Map<String, String> params);

    /**
     * Three named text parts come first, then each list element as its own section in list order;
     * an empty list sends only the text parts. The path is under api/, not api2/.
     */
    @Multipart
    @POST("api/FileUpload/Upload")
    Flowable<ZhanShiCreateResponse> createZhanShi(@Part("type") RequestBody type,
                                                  @Part("title") RequestBody title,
                                                  @Part("content") RequestBody part,
                                                  @Part List<MultipartBody.Part> resources);

    /**
     * Form-encoded POST: the four ints are written as decimal strings and, being primitives, are
     * always present, so page 2 sends page=2.
     */
    @FormUrlEncoded
    @POST("api/UserWorks/QueryList")
    Flowable<ZhanShiListResponse> getZhanShiList(@Field("type") int type,
                                                 @Field("page") int page,
                                                 @Field("ptype") int ptype,
                                                 @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST
    Flowable<ShoppingTokenResponse> getShoppingToken(@Url String api, @Field("key") String key, @Field("secret") String secret);

    /**
     * Form-encoded to a caller-supplied URL; Retrofit leaves out any field whose String value is
     * null rather than sending it empty.
     */
    @FormUrlEncoded
    @POST
    Flowable<VoteBindResponse> bindVote(@Url String api, @Field("name") String name, @Field("company") String company, @Field("company_id") String companyId,
                                        @Field("dep") String dep);

    /**
     * POST to a caller-supplied URL with no declared fields or body.
     */
    @POST
    Flowable<VoteBindResponse> checkVoteBind(@Url String api);

    /**
     * GET to a caller-supplied URL; any query string must already be part of it.
     */
    @GET
    Flowable<TouPiaoResponse> getVoteList(@Url String api);

    /**
     * Query-map call under NeedHelpApi, like the two list calls below.
     */
    @GET("api2/NeedHelpApi/GetSubsidyTips")
    Flowable<YiBuTipsResponse> getYiBuTips(@QueryMap Map<String, String> params);

    /**
     * Form-encoded under api/ with String fields, so a null date or type is omitted; decodes into
     * BuZhuListResponseV1, a different model from getBuZhuList.
     */
    @FormUrlEncoded
    @POST("api/Subsidy/Querylist")
    Flowable<BuZhuListResponseV1> getBuZhuListV1(@Field("mobile") String mobile,
                                                 @Field("real_name") String real_name,
                                                 @Field("start_date") String start_date,
                                                 @Field("end_date") String end_date,
                                                 @Field("type") String type);

    /**
     * Query-map counterpart of the form-based call above, decoded into BuZhuListResponse.
     */
    @GET("api2/NeedHelpApi/GetSubsidyList")
    Flowable<BuZhuListResponse> getBuZhuList(@QueryMap Map<String, String> params);

    /**
     * List read under NeedHelpApi; the matching create call posts a raw body.
     */
    @GET("api2/NeedHelpApi/GetHelpList")
    Flowable<WoDeBangFuListResponse> getBangFuList(@QueryMap Map<String, String> params);

    @POST("api2/NeedHelpApi/PostAddHelp")
    Flowable<BaseResponse> createBangFu(@Body RequestBody params);

    /**
     * The personal and full lists under GoldIdeaApi use separate response models.
     */
    @GET("api2/GoldIdeaApi/GetPersonalGoldIdeaList")
    Flowable<WoDeJinDianZiResponse> getWoDeJinDianZi(@QueryMap Map<String, String> params);

    @GET("api2/GoldIdeaApi/GetGoldIdeaList")
    Flowable<LuJuJinDianZiResponse> getLuJuJinDianZi(@QueryMap Map<String, String> params);

    /**
     * Body-based POST; only the BaseResponse envelope comes back.
     */
    @POST("api2/GoldIdeaApi/PostIdea")
    Flowable<BaseResponse> createJinDianZi(@Body RequestBody params);

    /**
     * Decodes into JinDianZiStepResponse, the same model as the GoldIdeaApi delete call below.
     */
    @GET("api2/GoldIdeaApi/GetIdeaDealPlan")
    Flowable<JinDianZiStepResponse> getJinDianZiStepInfo(@QueryMap Map<String, String> params);

    /**
     * Sent as GET with its keys in the query string, and its reply parsed with the same step model
     * as above.
     */
    @GET("api2/GoldIdeaApi/PostDeleteIdea")
    Flowable<JinDianZiStepResponse> deleteJinDianZi(@QueryMap Map<String, String> params);

    /**
     * The list, create and history calls share the MentalCommunicateApi path family.
     */
    @GET("api2/MentalCommunicateApi/GetPsychologistList")
    Flowable<YiShengResponse> getYiShengList(@QueryMap Map<String, String> params);

    @POST("api2/MentalCommunicateApi/PostNewConsult")
    Flowable<BaseResponse> createYiShengZiXun(@Body RequestBody params);

    @GET("api2/MentalCommunicateApi/GetNewConsultList")
    Flowable<WoDeYiShiZiXunResponse> getMyYiShengZiXunList(@QueryMap Map<String, String> params);

    @GET("api2/VoteQuestionnaireApi/GetQuestionnaireList")
    Flowable<WenJuanListResponse> getWenJuanList(@QueryMap Map<String, String> params);

    @GET("api2/MonthChopApi/GetMonthCope")
    Flowable<YueYueZhanIndexResponse> getYueYueZhanIndexList(@QueryMap Map<String, String> params);

    /**
     * Year list, magazine list, PDF check and catalogue list share the GonghuitiandiApi path and
     * all take query maps.
     */
    @GET("api2/GonghuitiandiApi/YearList")
    Flowable<YearListResponse> getYearList(@QueryMap Map<String, String> params);

    @GET("api2/GonghuitiandiApi/GetMagazineList")
    Flowable<PDFListResponse> getMagazineList(@QueryMap Map<String, String> params);

    /**
     * Decodes into QueryPDFIsNeed from the data package.
     */
    @GET("api2/GonghuitiandiApi/CheckManagineLog")
    Flowable<QueryPDFIsNeed> getPDFIsShowCutDown(@QueryMap Map<String, String> params);

    @GET("api2/GonghuitiandiApi/GetList")
    Flowable<PDFCatalogueListResponse> getPDFCatalogueList(@QueryMap Map<String, String> params);

    /**
     * Another body-based POST under MentalCommunicateApi, answered with a BaseResponse envelope.
     */
    @POST("api2/MentalCommunicateApi/SetGoodsNewConsult")
    Flowable<BaseResponse> setGoodsNewConsult(@Body RequestBody params);
}
