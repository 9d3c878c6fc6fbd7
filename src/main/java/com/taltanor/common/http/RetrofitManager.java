/*
 * Builds two Retrofit clients once, inside a lazily loaded singleton. The main client connects
 * within 10 seconds, and its base URL can be overridden by the taltanor.api.url system property.
 * The second client has a fixed base URL and a 15-second connect timeout. Both expose
 * IRetrofitAPI, so callers pick a host by picking the getter.
 */
package com.taltanor.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager {
    private Retrofit retrofit,htmlRetrofit;
    private IRetrofitAPI retrofitAPI;

    public IRetrofitAPI getHtmlRetrofitAPI() {
        return htmlRetrofitAPI;
    }

    private IRetrofitAPI htmlRetrofitAPI;

    private RetrofitManager() {

        initRetrofit();
        initHtmlRetrofit();
    }

    private void initHtmlRetrofit() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(15, TimeUnit.SECONDS);

        // Scalars is registered before Gson, so String and primitive bodies pass through raw, and
        // Gson handles every other type.
        htmlRetrofit = new Retrofit.Builder().baseUrl("https://api.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        htmlRetrofitAPI = htmlRetrofit.create(IRetrofitAPI.class);
    }

    /**
     * The holder class loads on the first getInstance call, so the constructor runs once, lazily,
     * under the JVM's class-initialisation lock.
     */
    private static class SingleHolder {
        public static RetrofitManager instance = new RetrofitManager();
    }

    public static RetrofitManager getInstance() {
        return SingleHolder.instance;
    }

    public void initRetrofit() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(10, TimeUnit.SECONDS);

        retrofit = new Retrofit.Builder().baseUrl(System.getProperty("taltanor.api.url", "https://api.example/exotic-admin/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        retrofitAPI = retrofit.create(IRetrofitAPI.class);

    }

    public IRetrofitAPI getRetrofitAPI() {
        return retrofitAPI;
    }




}
