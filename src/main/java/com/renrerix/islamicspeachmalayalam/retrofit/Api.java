/*
 * Retrofit service for the app's backend: one multipart POST registers the Firebase token, and
 * four GETs fetch home, video, list and latest data, each relative to BASE_URL.
 */
package com.renrerix.islamicspeachmalayalam.retrofit;

import com.renrerix.islamicspeachmalayalam.AppConfig;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface Api {
    String BASE_URL = AppConfig.SERVER_URL;

    @Multipart
    @POST("gcm_reg.php")
    Call<Empty> updateFirebaseToken(@PartMap Map<String, RequestBody> params);

    @GET("home.php")
    Call<Home> getHome();

    @GET("video.php")
    Call<Video> getVideo(@Query("id") String id);

    @GET("list.php")
    Call<List> getList(@Query("categoryId") String categoryId, @Query("start") int start, @Query("time") String time);

    @GET("latest.php")
    Call<Latest> getLatest(@Query("time") String time);

}
