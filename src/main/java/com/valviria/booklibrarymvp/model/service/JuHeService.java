package com.valviria.booklibrarymvp.model.service;

import retrofit2.Retrofit;

/**
 * Makes Retrofit services on the Juhe data API.
 */
public class JuHeService {
    public static final String BASE_URL = "http://v.juhe.cn/";
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder().baseUrl(BASE_URL).build();
        }
        return retrofit.create(service);
    }
}
