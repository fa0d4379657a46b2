package com.valviria.booklibrarymvp.model.service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Juhe's Xinhua dictionary query: the explanation of a word.
 */
public interface JuHeApi {
    @GET("xhzd/query")
    Call<ResponseBody> juheTranslateWord(@Query("key") String key, @Query("word") String word);
}
