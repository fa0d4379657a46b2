/*
 * Single vote item that does not extend BaseResponse. Every field is a String, including times,
 * sort and is_on, except the long id, so any numeric or date use requires parsing first.
 */
package com.sh.tlzgh.data.model.response;

public class VoteItemResponse {

    public String create_user;
    public String create_time;
    public String update_time;
    public String token;
    public String sort;
    public String brief;
    public String title;
    public String image_url;
    public String start_time;
    public String jump_url;
    public String manager_id;
    public String end_time;
    public String is_on;
    public String rule;
    public String update_user;
    public long id;
}
