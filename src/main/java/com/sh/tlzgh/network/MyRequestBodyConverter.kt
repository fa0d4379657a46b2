/*
 * Serializes a Retrofit request value to JSON through the given TypeAdapter, using Gson's
 * JsonWriter settings, into an in-memory UTF-8 buffer that becomes a body typed application/json;
 * charset=UTF-8.
 */
package com.sh.tlzgh.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.Charset

class MyRequestBodyConverter<T> :Converter<T,RequestBody>{
    private var gson : Gson
    var adapter: TypeAdapter<T>
    private val mediaType = MediaType.parse("application/json; charset=UTF-8")
    private val charset = Charset.forName("UTF-8")
    constructor(gson: Gson, adapter: TypeAdapter<T>){
        this.gson =gson
        this.adapter=adapter
    }

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody? {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), charset)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing the JsonWriter flushes the OutputStreamWriter's buffered characters into buffer;
        // reading it before that could give an incomplete body.
        jsonWriter.close()
        return RequestBody.create(mediaType, buffer.readByteString())
    }
}
