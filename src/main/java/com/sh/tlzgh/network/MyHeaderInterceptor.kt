/*
 * Adds a uid parameter to GET, POST and PUT requests and puts did, timestamp, optional token and
 * sign headers on every outgoing request. intercept first rewrites the URL or body, then hands the
 * rewritten request to getSign, so the uid it added is part of what is signed. getSign gathers
 * names and values from the query string, form fields, multipart fields or a top-level JSON
 * object. It adds timestamp, did and token, sorts the names and hashes the joined values.
 * getParamContent turns a body into UTF-8 text for JSON handling and for multipart field values.
 */
package com.sh.tlzgh.network

import com.sh.tlzgh.App
import com.sh.tlzgh.util.CommonUtils
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * @description  添加公共参数 uid 及 did、timestamp、token、sign 请求头
 *         sign 规则：按参数名排序后依次拼接参数值（含时间戳、did、token(登录时)），以 - 分隔，末尾拼接密钥后 md5 加密
 */
class MyHeaderInterceptor :Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        var request= chain.request()
        val requestBuilder= request.newBuilder()
        // The did is a fresh random string per request and the timestamp is epoch milliseconds;
        // both are also passed to getSign, so the sign covers the same values sent in the headers.
        val did = CommonUtils.randomUUIDString()
        requestBuilder.addHeader("did", did)
        val timestamp=System.currentTimeMillis().toString()
        requestBuilder.addHeader("timestamp",timestamp)

        val method = request.method()
        val loginInfo = App.getInstance().loginInfo
        // With no login, uid stays the empty string and is still added as a parameter, while the
        // token header is sent only with a login.
        var uid = ""
        if (loginInfo != null) {
            uid = "" + loginInfo.uid
            requestBuilder.addHeader("token",loginInfo.tonken)
        }
        if (method == "GET") {
            //添加公共参数 uid
            val newUrl = request.url().newBuilder().addQueryParameter("uid", uid).build()
            // The URL is set on requestBuilder itself, the same builder later used for the proceed
            // call.
            request = requestBuilder.url(newUrl).build()

        } else if (method == "POST" || method == "PUT") {
            val oldBody = request.body()
            if (oldBody is FormBody) {
                // Existing fields are copied with addEncoded so their current encoding is kept,
                // and uid is added last.
                val formBodyBuilder = FormBody.Builder()
                val size = oldBody.size()
                for (i in 0 until size) {
                    formBodyBuilder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i))
                }
                formBodyBuilder.addEncoded("uid", uid)
                val newBody = formBodyBuilder.build()
                request = if (method == "POST") requestBuilder.post(newBody).build() else requestBuilder.put(newBody).build()
            } else if (oldBody is MultipartBody) {
                val oldParts = oldBody.parts()
                val newBuilder = MultipartBody.Builder()
                // The type is forced to multipart/form-data, the original parts keep their order
                // and the uid part comes after them.
                newBuilder.setType(MultipartBody.FORM)
                val newPart = MultipartBody.Part.createFormData("uid", uid)
                //添加原参数
                for (oldPart in oldParts) {
                    newBuilder.addPart(oldPart)
                }
                newBuilder.addPart(newPart)
                val newMultipartBody = newBuilder.build()
                request = if (method == "POST") requestBuilder.post(newMultipartBody).build() else requestBuilder.put(newMultipartBody).build()
            } else {
                // Any other body is read as text and parsed as a JSON object. If that fails,
                // including a null body that yields "", the exception is printed and the body goes
                // out unchanged without uid.
                val content = getParamContent(oldBody)
                try {
                    val jsonObject = JSONObject(content)
                    jsonObject.put("uid", uid)
                    request = if (method == "POST") requestBuilder.post(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).build() else requestBuilder.put(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).build()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
        //request会有变化
        val sign = getSign(request, timestamp, did)
        requestBuilder.addHeader("sign", sign)
        //添加请求头信息
        return chain.proceed(requestBuilder.method(request.method(), request.body()).build())
    }

    private fun getSign(request: Request,timestamp:String,did:String):String{
        var key:String
        var value:String
        val sb=StringBuilder()
        val method=request.method()
        // Keys are lowercased with Locale.CHINA. tempKeys lists names to be sorted and map keeps
        // one value per name, so a name listed twice contributes its last value twice.
        var tempKeys=ArrayList<String>()
        val map=HashMap<String,String>()
        if (method == "GET") {
            //获取参数
            for( name in request.url().queryParameterNames()){
                key=name.toLowerCase(Locale.CHINA)
                tempKeys.add(key)
            }
            val queryCount=request.url().querySize()
            for(index in 0 until queryCount){
                key=request.url().queryParameterName(index).toLowerCase(Locale.CHINA)
                value=request.url().queryParameterValue(index)
                map[key]=value
            }
        }else if(method == "POST"){
            val oldBody = request.body()
            if (oldBody is FormBody) {
                val size = oldBody.size()
                for ( i in 0 .. (size-1)) {
                    // Names are read encoded but values decoded, so a value sent as a%20b is
                    // signed as "a b".
                    key = oldBody.encodedName(i).toLowerCase(Locale.CHINA)
                    tempKeys.add(key)
                    value = oldBody.value(i)
                    map[key] = value
                }
            } else if (oldBody is MultipartBody) {
                for(part in oldBody.parts()){
                    val header=part.headers()
                    header?.let {
                        val headerSize=header.names().size
                        for( index in 0 until headerSize){
                            value=header.value(index)
                            // Any header value containing "filename=" is left out of the sign.
                            // For other parts, the name comes from the header after removing the
                            // prefix and quotes.
                            if(!value.contains("filename=")){
                                if(value.contains("form-data; name=")){
                                    // For a header such as form-data; name="title" the key becomes
                                    // title and the value is the part body read as UTF-8 text.
                                    key=value.replace("form-data; name=","")
                                    key=key.replace("\"","")
                                    key= key.toLowerCase(Locale.CHINA)
                                    tempKeys.add(key)
                                    value=getParamContent(part.body())
                                    map[key]=value
                                }
                            }
                        }

                    }
                }

            } else {
                //获取 json 参数
                val content = getParamContent(request.body())
                try {
                    val jsonObject = JSONObject(content)
                    // Only top-level keys are read, and optString turns a nested object or array
                    // into its JSON text. tempKeys is then rebuilt from map, so keys differing
                    // only in case collapse to one.
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        tempKeys.add(keys.next())
                    }
                    for (name in tempKeys) {
                        var key=name.toLowerCase(Locale.CHINA)
                        value = jsonObject.optString(name)
                        map[key] = value
                    }
                    tempKeys.clear()
                    tempKeys.addAll(map.keys)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }else if( method =="PUT"){
            val oldBody = request.body()
            if (oldBody is FormBody) {
                val size = oldBody.size()
                for ( i in 0 .. (size-1)) {
                    key = oldBody.encodedName(i).toLowerCase(Locale.CHINA)
                    tempKeys.add(key)
                    value = oldBody.value(i)
                    map[key] = value
                }
            } else if (oldBody is MultipartBody) {
                for(part in oldBody.parts()){
                    val header=part.headers()
                    if(header !=null){
                        val headerSize=header.names().size
                        for( index in 0 .. (headerSize-1)){
                            value=header.value(index)
                            if(!value.contains("filename=")){
                                if(value.contains("form-data; name=")){
                                    key=value.replace("form-data; name=","")
                                    key=key.replace("\"","")
                                    key= key.toLowerCase(Locale.CHINA)
                                    tempKeys.add(key)
                                    value=getParamContent(part.body())
                                    map[key]=value
                                }
                            }
                        }

                    }
                }

            } else {
                //获取 json 参数
                val content = getParamContent(request.body())
                try {
                    val jsonObject = JSONObject(content)
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        tempKeys.add(keys.next())
                    }
                    // Here the JSON keys keep their original case when signed, unlike the POST
                    // JSON branch.
                    for (name in tempKeys) {
                        value = jsonObject.optString(name)
                        map[name] = value
                    }
                    tempKeys.clear()
                    tempKeys.addAll(map.keys)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        // A request parameter already named timestamp, did or token is overwritten in map, and its
        // name then appears twice in tempKeys.
        key="timestamp"
        tempKeys.add(key)
        map[key]=timestamp

        key="did"
        tempKeys.add(key)
        map[key]=did

        val loginInfo = App.getInstance().loginInfo
        if (loginInfo != null) {
            key="token"
            tempKeys.add(key)
            value=loginInfo.tonken
            map[key]=value
        }
        //排序
        tempKeys.sort()
        //拼接
        val size=tempKeys.size
        // For GET ?b=2 with no login, the keys b, uid, timestamp and did sort to b, did,
        // timestamp, uid, giving 2-<did>-<timestamp>-- before the suffix, because the empty uid
        // still adds its separator.
        for( i in 0 until size){
            sb.append(map[tempKeys[i]])
            sb.append("-")
        }

        // The constant suffix follows the final separator, and the whole text is passed to
        // CommonUtils.md5.
        sb.append("SIGN_SALT_PLACEHOLDER")
        //MD5加密
        return CommonUtils.md5(sb.toString())
    }

    //获取请求参数
    private fun getParamContent( request: RequestBody?) :String{
        // A null body gives ""; otherwise writeTo serializes the body into an in-memory buffer,
        // which for a multipart part holds only that part's content.
        val buffer = Buffer()
        if (request != null) {
            request.writeTo(buffer)
        } else {
            return ""
        }
        return buffer.readUtf8()
    }
}
