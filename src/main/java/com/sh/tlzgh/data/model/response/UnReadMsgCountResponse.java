/*
 * result is an int, which is 0 when it is never assigned.
 */
package com.sh.tlzgh.data.model.response;

/**
 * 获取未读消息数量
 */
public class UnReadMsgCountResponse extends BaseResponse {
    public int result;
}
