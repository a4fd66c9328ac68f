/*
 * Builds a new ApiService on each call, with every service using one shared OkHttpClient and its
 * connection pool.
 */
package com.example.administrator.myinstaapp.Services;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the API client. The Java system property api.base points it at another server than the
 * service's own, such as the stand-in on this machine.
 */
public class ServiceManager {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static ApiService createService() {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base", "https://api.instagram.com/v1/"))
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
