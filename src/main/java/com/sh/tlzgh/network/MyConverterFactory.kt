/*
 * Supplies Retrofit's Gson converters for both the request body and the response body of every
 * call.
 */
package com.sh.tlzgh.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Gson conversion that turns a reply other than return_code 2000 into a CustomException.
 */
class MyConverterFactory(private val gson: Gson) : Converter.Factory() {

    /**
     * Returns a converter for any type and never null, so Retrofit stops at this factory; the
     * declared type is passed along for Gson to read into.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        MyResponseBodyConverter<Any>(gson, type)

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>,
                                      retrofit: Retrofit): Converter<*, RequestBody> =
        MyRequestBodyConverter(gson, gson.getAdapter(TypeToken.get(type)))
}
