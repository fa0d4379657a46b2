/*
 * Per-resource interaction counts and the current user's flags. Info carries the resource id rid
 * and long counters for clicks, likes, shares, comments and collections. It also holds booleans
 * for whether the user has liked, shared, commented on or collected the resource. Two more
 * booleans record whether the user has liked or collected the think-tank entry.
 */
package com.sh.tlzgh.data.model.response;

public class ZiXunItemFavoriteRaiseInfoResponse extends BaseResponse {

    public Info result;

    /**
     * All flags are primitive booleans and all counters are primitive longs, so unset values read
     * as false and 0.
     */
    public static class Info {
        /**
         * ID
         * eab0c6efcf444322a7ac8e746d9c246e
         */
        public String rid;

        /**
         * 资源点击次数
         */
        public long click_count;

        /**
         * 资源点赞次数
         */
        public long like_count;

        /**
         * 资源被分享次数
         */
        public long share_count;

        /**
         * 资源被评论数
         */
        public long comment_count;


        /**
         * 资源被收藏次数
         */
        public long collect_count;

        /**
         * 用户是否点赞
         */
        public boolean res_is_like;

        /**
         * 用户是否分享
         */
        public boolean res_is_share;

        /**
         * 用户是否评论
         */
        public boolean res_is_comment;

        /**
         * 用户是否收藏
         */
        public boolean res_is_collect;

        /**
         * 用户是否对该智库点过赞
         */
        public boolean user_is_like;

        /**
         * 用户是否收藏过该智库
         */
        public boolean user_is_collect;

    }
}
