/*
 * Startup screen that prepares local storage and the ad and analytics SDKs, may refresh a
 * subscription status, then fetches home categories and hands off to MainActivity. onCreate
 * creates the notification table and initializes both database handlers. It calls appStatus only
 * when the user is subscribed and the stored app status is set; otherwise it goes straight to
 * loadData. Both appStatus callbacks end in loadData, which caches fresh categories through
 * DataProcessor or falls back to the cached copy. Then it calls load, or finishes with an error
 * toast when no categories are available.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrerix.islamicspeachmalayalam.ads.AdManagerDatabaseHandler;
import com.renrerix.islamicspeachmalayalam.ads.ApiClientAdManager;
import com.renrerix.islamicspeachmalayalam.ads.ApiInterfaceAdManager;
import com.renrerix.islamicspeachmalayalam.ads.Subscribe;
import com.renrerix.islamicspeachmalayalam.ads.Utils;
import com.renrerix.islamicspeachmalayalam.retrofit.Api;
import com.renrerix.islamicspeachmalayalam.retrofit.Home;
import com.facebook.ads.AudienceNetworkAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WelcomeActivity extends AppCompatActivity {

    Retrofit retrofit;
    Api api;
    /**
     * Replaced by the cached copy when the home request fails.
     */
    HomeData home = new HomeData();
    private DataProcessor dataProcessor;

    private AdManagerDatabaseHandler adManagerDatabaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        getSupportActionBar().hide();

        AudienceNetworkAds.initialize(this);
        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics.getInstance(this);


        // Opened privately and closed right after, only to ensure the notification table exists.
        // IF NOT EXISTS makes repeat launches leave it as is.
        SQLiteDatabase database  = openOrCreateDatabase(AppConfig.DB_NAME,
                MODE_PRIVATE, null);

        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS "
                    + "notification(id INTEGER PRIMARY KEY AUTOINCREMENT, notification_id TEXT)");

        }catch (Exception e){

        }
        database.close();

        DatabaseHandler databaseHandler = new DatabaseHandler(this);
        databaseHandler.initialize();

        dataProcessor = new DataProcessor(getApplicationContext());

        home = new HomeData();

        Utils.getAdvertisingId(this);


        adManagerDatabaseHandler = new AdManagerDatabaseHandler(this);

        adManagerDatabaseHandler.initialize();

        // Read before the branch, because appStatus needs the stored USER_ID.
        AdManagerDatabaseHandler.User user = adManagerDatabaseHandler.getUser();

        if(adManagerDatabaseHandler.isSubscribed()){
            if(adManagerDatabaseHandler.appStatus()){
                appStatus(user);
            } else {
                loadData();
            }
        } else {
            loadData();
        }

    }

    private void appStatus(AdManagerDatabaseHandler.User user){
        ApiInterfaceAdManager apiInterface = ApiClientAdManager.getClient().create(ApiInterfaceAdManager.class);
        Call<Subscribe> call = apiInterface.getAppStatus(user.USER_ID, "com.renrerix.islamicspeachmalayalam", AppConfig.timeStamp());

        call.enqueue(new Callback<Subscribe>() {
            @Override
            public void onResponse(Call<Subscribe> call, Response<Subscribe> response) {

                if (response.isSuccessful()) {
                    // The local user is overwritten only when the server returns a positive user
                    // id. Any other response keeps the stored record.
                    if(response.body().getUserId() > 0){
                        AdManagerDatabaseHandler.User user = new AdManagerDatabaseHandler.User();
                        user.USER_ID = response.body().getUserId();
                        user.STATUS = response.body().getStatus();
                        user.APP_STATUS = response.body().getAppStatus();
                        adManagerDatabaseHandler.updateUser(user);
                    }
                }

                // Reached for every response, successful or not, so startup continues either way.
                loadData();
            }

            @Override
            public void onFailure(Call<Subscribe> call, Throwable t) {

                loadData();

            }
        });
    }

    public void loadData(){

        // A new Retrofit client with Api.BASE_URL and Gson conversion is built on each call.
        retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(Api.class);
        Call<Home> call;
        call = api.getHome();
        call.enqueue(new Callback<Home>() {
            @Override
            public void onResponse(Call<Home> call, Response<Home> response) {

                if (response.isSuccessful()) {

                    // Cleared before refilling, so categories from an earlier fill do not repeat.
                    home.clearCategory();

                    ArrayList<Home.Category> category = response.body().getCategory();
                    for (int i = 0; i < category.size(); i++) {
                        HomeData.Category homeCategory = new HomeData.Category();
                        homeCategory.id = category.get(i).getCategoryId();
                        homeCategory.title = category.get(i).getName();
                        homeCategory.image = category.get(i).getImage();
                        homeCategory.description = category.get(i).getDescription();

                        home.addCategory(homeCategory);
                    }

                    // Saved so that a later launch whose request fails can still use this copy.
                    dataProcessor.setHomeData(home);

                    load();

                } else {
                    // A non-success response falls back to the cached data. With zero cached
                    // categories, the activity closes with a generic error toast.
                    home = dataProcessor.getHomeData();
                    if (home.getCategoryCount() > 0) {
                        load();
                    } else {
                        finish();
                        Toast.makeText(getApplicationContext(), R.string.error_somthing_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Home> call, Throwable t) {
                // A network failure takes the same fallback but shows the could-not-connect
                // message.
                home = dataProcessor.getHomeData();
                if (home.getCategoryCount() > 0) {
                    load();
                } else {
                    finish();
                    Toast.makeText(getApplicationContext(), R.string.error_could_not_connect_to_server, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void load(){

        // Sets the shared session id before MainActivity starts. finish removes this screen from
        // the back stack.
        AppConfig.SESSION_ID = "2019";
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(intent);
        finish();

    }
}
