/*
 * Declares a Retrofit GET to app_status.php that sends the user id, package name and time as query
 * parameters and parses the answer as a Subscribe.
 */
package com.renrerix.islamicspeachmalayalam.ads;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterfaceAdManager {
    @GET("app_status.php")
    Call<Subscribe> getAppStatus(@Query("userId") int userId, @Query("packageName") String packageName, @Query("time") String time);
}
