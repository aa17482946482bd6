package com.renrerix.islamicspeachmalayalam.ads;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientAdManager {
    /**
     * The ad manager's server, a mutable setting like AppConfig's. getClient reads it on each call.
     */
    public static String BASE_URL = "http://admanager.example/api/";

    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
