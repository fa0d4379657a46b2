/*
 * Converts a Retrofit response body to the requested type with Gson after reading the JSON once,
 * logging it and checking return_code; any code but 2000 is thrown as a CustomException carrying
 * return_msg, or an empty message when that field is absent.
 */
package com.sh.tlzgh.network

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.orhanobut.logger.Logger
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Type

class MyResponseBodyConverter<T>(var gson: Gson, var type: Type) : Converter<ResponseBody, T> {

    /**
     * 转换意思是JSON=》bean
     */
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        // Read once and reused below, since the body stream can be consumed only once.
        val json = value.string()
        Logger.json(json)
        val jsonObject = JsonParser().parse(json).asJsonObject
        //取返回码
        val code = jsonObject.getAsJsonPrimitive("return_code").asInt
        //取提示信息
        val msg = if (jsonObject.get("return_msg") == null)
            ""
        else
            jsonObject.get("return_msg").asString
        //返回码不等于2000时视为出错
        if (2000 != code) {
            throw CustomException(code, msg)
        }
        //服务器响应成功，解析整个JSON
        return gson.fromJson(json, type)
    }
}
