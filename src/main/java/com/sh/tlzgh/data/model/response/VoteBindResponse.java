package com.sh.tlzgh.data.model.response;

public class VoteBindResponse {

    /**
     * status : 0
     * info : 登录成功!
     */

    public int status;
    public String info;
    public String url;
    /**
     * Typed Object, not DataBean; no field references DataBean, so callers convert data into it
     * themselves.
     */
    public Object data;//空时需要注意解析 org.json.JSONException: Value of field 'data' is not a JSONObject.

    /**
     * code : 200
     * msg : 正常时的接口
     */
    public int code;
    public String msg;

    public static class DataBean {
        public UserInfoBean userInfo;

        public static class UserInfoBean {
            public String uid;
            public String name;
            public String company;
            public Object dep_code;
            public String company_id;
            public String dep;
        }


    }

}
