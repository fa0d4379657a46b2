/*
 * Holds the server addresses, endpoint paths and response codes, plus thin wrappers over the
 * xUtils HTTP client. Callers build a RequestParams, usually with a URL that getRequestUrl makes
 * from HOST and one of the relative path constants. They pass it to doGet or doPost together with
 * an IOAuthCallBack. Both calls return at once, and the response body or error arrives later
 * through that callback. doUploadFile sends a POST that reports nothing back to the caller and
 * only prints its outcome.
 */
package com.sh.tlzgh.utils;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WebUtils {


    public static final int PAGESIZE = 10;
    /*
    WEB接口地址
     */

    public static final String HOST = "http://203.0.113.10:6789/api/";

    /**
     * getRequestUrl only prepends HOST, so a path meant for this v2 base or for the server root
     * below has to be joined to the right base by the caller.
     */
    public static final String HOST_V2 = "http://203.0.113.10:6789/apiv2/";
    public static final String NOAPI_HOST = "http://203.0.113.10:6789/";  // 不带/API/


    /**
     * 返回操作状态
     */
    public static final String STATUS_FLAG = "return_code";
    public static final String STATUS_MSG = "return_msg";

    /**
     * 获取完整地址
     */
    public static String getRequestUrl(String url) {
        // Plain join with no separator added: HOST ends in a slash and the relative paths below
        // start without one, so HOST plus "member/login" gives the api base followed by
        // member/login. A null url throws NullPointerException from String.concat, and a complete
        // address such as HELP_URL would end up with the host repeated.
        return HOST.concat(url);
    }


    /**
     * GET 请求
     */
    public static void doGet(RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        // The request runs asynchronously, so this method returns before any response and the
        // result reaches the caller only through iOAuthCallBack.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The raw response body is passed on unparsed; decoding it is left to the
                // callback.
                iOAuthCallBack.getIOAuthCallBack(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // isOnCallback is forwarded as xUtils reports it, which lets the caller tell an
                // exception raised while handling the result apart from a failed request.
                iOAuthCallBack.onFailure(ex, isOnCallback);
            }

            // Cancellation and completion are ignored, so a cancelled request triggers neither
            // callback method and the caller is told nothing.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 上传文件（POST）
     */
    public static void doUploadFile(RequestParams params) {
        // Uses the generic request method with POST; with no callback parameter, success, error
        // and cancellation show up only on standard output.
        x.http().request(HttpMethod.POST, params, new Callback.CacheCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                System.out.print(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                System.out.print(ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                System.out.print(cex.getLocalizedMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public boolean onCache(Object result) {
                // Returning false tells xUtils not to accept a cached result in place of the
                // network response.
                return false;
            }
        });
    }

    /**
     * Post 请求
     */
    public static void doPost(RequestParams params, final IOAuthCallBack iOAuthCallBack) {
        // Mirrors doGet: asynchronous, body forwarded raw to getIOAuthCallBack, errors to
        // onFailure, cancellation and completion ignored.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                iOAuthCallBack.getIOAuthCallBack(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                iOAuthCallBack.onFailure(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Relative endpoint paths, meant to be appended to HOST through getRequestUrl.
     */
    public static final String MEMBER_UPATE = "member/save";  //用户信息修改
    public static final String CHECK_URL = "validate/IDCheck";//校验身份证
    public static final String YZM_URL = "validate/VCode";//发送验证码
    public static final String RESET_PASSWORD = "member/password";
    public static final String ZGH_SORT = "zgh_rank"; //会员按照成长值排行
    public static final String BOOK_NEW_SORT = "publication_date"; //图书按照最新发售排行
    public static final String LOGN_URL = "member/login"; //登录
    public static final String LOGN_URL_AM = "Member/Login2"; //无密码登录生成名字和号码
    public static final String ZIXUN_URL = "Ask/AskAdd";      //提交咨询问题
    /**
     * ASK_LAW_QUERY_LIST and REQUEST_CHECK_STATUS hold the same path, as do ASK_QUERY_LIST,
     * ASK_QUERY_DETAIL and APPLY_SELECT, so requests built from either name in a group reach the
     * same endpoint.
     */
    public static final String ASK_LAW_QUERY_LIST = "Ask/LawQueryDetail"; //我的法律咨询的问题集
    public static final String Tax_URL = "CommentBox/AddComment";         //提交意见箱建议
    public static final String ASK_QUERY_LIST = "Ask/QueryDetail";        //意见箱列表
    public static final String ASK_QUERY_DETAIL = "Ask/QueryDetail";//单个咨询
    public static final String APPLY_SELECT = "Ask/QueryDetail";//单个咨询
    public static final String REQUEST_CHECK_STATUS = "Ask/LawQueryDetail";
    /**
     * Response codes compared as strings, not paths, so they are never passed to getRequestUrl.
     */
    public static final String JLCFTJ_CORD = "E0008";                       //绑定卡成功
    public static final String Bd_FALSE = "E0012";                          //重复绑定的卡
    public static final String JLMY_CORD = "E0010";                         //记录说明

    public static final String ZC_URL = "User/Register"; //注册
    public static final String ADVICE_POST = "Ask/AddSuggestionApply"; //意见建议申请
    public static final String UPLOAD_FILE = "/FileUpload/Upload";
    public static final String MY_SJ = "I0005";                           //生成数据
    /**
     * A complete address, unlike the relative paths, so it is used as it stands rather than
     * through getRequestUrl; the same holds for JS_HTTP and both upload addresses.
     */
    public static final String HELP_URL = "http://203.0.113.10:6789/?cateCode=98"; //获取帮助


    /**
     * 自已定义的ID，状态
     */
    public static final String SUCCESS_CODE = "I0001";               //成功code
    public static final String ZAN_ID = "0101";                      //赞详情
    public static final String COLLECT_ID = "0102";                  //收藏ID


    public static final String COUNT_URL = "Subsidy/TotalNum";        //生育证查询的个数和金额总和集合
    public static final String BZCX_URL = "Subsidy/Querylist";    //生育证分页查询
    public static final String JS_HTTP = "http://jump.example:6788/jumptootherurl.html";

    public static final String TAXINFO_LIST = "Proposal/ProposalList";
    public static final String TAXINFO__DETAIL_LIST = "Proposal/ProposalDetailList";

    public static final String ZP_QUERYLIST = "UserWorks/QueryList";


    public static final String QUERY_MESSAGE = "Info/QueryMyMessage"; //消息列表
    public static final String DEL_MESSAGE = "Info/DelMyMessage"; //删除消息

    public static final String INFO_QUERYLIST = "info/querylist"; //资讯数据
    public static final String INFO_BANNER = "info/pushlist"; //推荐数据

    public static final String OPERATE = "app/user_manual"; //操作说明

    public static final String REQUEST_INDEX = "home/index";
    public static final String REQUEST_LABOUR_UNION_LOWER = "home/LowerHome";  //首页下面轮播和帮帮团，蓝色，黄色通道

    public static final String REQUEST_GUIDE_IMG = "Info/AppPic";
    public static final String REQUEST_SPLASH_IMG = "Info/AppLoadPic"; //开机屏
    public static final String REQUEST_MESSAGE_COUNT = "Validate/AppEvent";  //获取每次回到主页之后，未读消息的条数
    public static final String REQUEST_RESET_MESSAGE_COUNT = "Info/setmessagestatus";  //重置未读消息
    public static final String MB_URL = "User/ChangeMobile"; //更换手机号
    public static final String REQUEST_SAVE_RID = "Member/SaveRegistID";
    public static final String UPDATE_HEAD_URL = "http://203.0.113.10:6789/FileUploadHandler.ashx"; //上传图片
    public static final String UPDATE_HEAD_UR = "http://app.upload.example/apiv2/FileUploadHandler.ashx"; //上传图片

    public static final String REQUEST_ZAN_COMMENT = "Comment/Like";
    public static final String REQUEST_FORGET_PWD = "User/ForgetPassword";

    public static final String REQUEST_ZAN_COMMENT_QUERY = "Comment/QueryInteractive";
    public static final String REQUEST_COMMENT_LIST = "comment/querylist";
    public static final String COMMENT_SAVE = "comment/save";
    public static final String REQUEST_QUERY_MATRIX = "Common/QueryCounties";
    public static final String APPLY_FLYZ = "Apply/AddLegalAid";
    public static final String REQUEST_QUERY_COLLECT = "Comment/QueryFavoriteList";

    public static final String UPDATE = "Version/Upgrade"; //版本更新


    public static final String HOME_ACTIVITY_BANNER = "home/banners";  //首页活动模块（图片+文字）

    /**
     * Fifteen district names in a fixed order; any caller that stores an index into this array
     * depends on that order.
     */
    public static final String[] qxStrs = {"黄浦区", "徐汇区", "长宁区", "静安区", "普陀区", "虹口区", "杨浦区", "闵行区", "宝山区", "嘉定区", "浦东新区", "金山区", "青浦区", "奉贤区", "崇明区"};


}
