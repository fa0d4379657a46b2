/*
 * Gson model for one message. The field names match their JSON keys, and with no accessors the
 * fields are read only through public field access.
 */
package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

public class ZdMessage {
    @SerializedName("HasRead")
	public int   HasRead;
    @SerializedName("ID")
	public long   ID;//消息ID
    @SerializedName("MsgContent")
	public String   MsgContent;//消息内容
    @SerializedName("MsgFoot")
	public String MsgFoot;//落款
    @SerializedName("MsgTime")
	public long   MsgTime;//发送时间
    @SerializedName("MsgTitle")
	public String  MsgTitle;//消息标题
    @SerializedName("MsgType")
	public int   MsgType;//消息类型//0普通消息;1阅读消息;2阅读提交信息

}
