package com.sh.tlzgh.network

import com.google.gson.annotations.SerializedName

/**
 * The server's whole reply: return_code (2000 = success), return_msg, and the result as data.
 */
class BaseResponse<T> {
    @SerializedName("return_code")
    var code: Int = 0

    @SerializedName("return_msg")
    var msg: String = ""

    @SerializedName("result")
    var data: T? = null
}
