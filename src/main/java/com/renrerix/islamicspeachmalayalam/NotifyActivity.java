/*
 * Opened when a video notification is tapped. It refreshes the home categories from the API and
 * caches them with DataProcessor, or reads the cached copy when the call fails or returns an error
 * status. load then opens MainActivity with PlayActivity on top, passing on the video extras. If
 * neither the network nor the cache yields any categories, the activity closes with an error
 * toast.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.renrerix.islamicspeachmalayalam.retrofit.Api;
import com.renrerix.islamicspeachmalayalam.retrofit.Home;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NotifyActivity extends AppCompatActivity {
    HomeData home = new HomeData();
    private DataProcessor dataProcessor;
    Retrofit retrofit;
    Api api;

    /**
     * Copied from the notification's intent and passed on unchanged to PlayActivity.
     */
    String VIDEO_ID = "", TITLE = "", DESCRIPTION="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        getSupportActionBar().hide();

        FirebaseAnalytics.getInstance(this);

        try {
            VIDEO_ID = getIntent().getStringExtra("VIDEO_ID");
            TITLE = getIntent().getStringExtra("TITLE");
            DESCRIPTION = getIntent().getStringExtra("DESCRIPTION");
        } catch (Exception ex) {
            finish();
        }

        dataProcessor = new DataProcessor(getApplicationContext());
        home = new HomeData();

        // This Retrofit instance uses Api.BASE_URL with a Gson converter and serves only the home
        // request below.
        retrofit = new Retrofit.Builder().baseUrl(Api.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        api = retrofit.create(Api.class);

        Call<Home> call = api.getHome();
        call.enqueue(new Callback<Home>() {
            @Override
            public void onResponse(Call<Home> call, Response<Home> response) {
                if (response.isSuccessful()) {

                    // Cleared before refilling, so the saved home data holds only the categories
                    // from this response.
                    home.clearCategory();
                    ArrayList<Home.Category> Categories = response.body().getCategory();
                    for (int k = 0; k < Categories.size(); k++) {
                        HomeData.Category c = new HomeData.Category();
                        c.id = Categories.get(k).getCategoryId();
                        c.title = Categories.get(k).getName();
                        c.image = Categories.get(k).getImage();
                        c.description = Categories.get(k).getDescription();
                        home.addCategory(c);
                    }

                    dataProcessor.setHomeData(home);

                    load();

                } else {
                    // An error status falls back to the cached home data, and the activity carries
                    // on if it holds any category.
                    home = dataProcessor.getHomeData();
                    if (home.getCategoryCount() > 0) {
                        load();
                    } else {
                        // The toast uses the application context, so it still appears after this
                        // activity has finished.
                        finish();
                        Toast.makeText(getApplicationContext(), R.string.error_somthing_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Home> call, Throwable t) {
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
        AppConfig.SESSION_ID = "2019";

        // MainActivity starts first and PlayActivity goes on top of it, so leaving the player
        // returns to the main screen; finish then removes this screen from the stack.
        Intent mainintent = new Intent(getBaseContext(), MainActivity.class);
        startActivity(mainintent);

        Intent mIntent = new Intent(getBaseContext(), PlayActivity.class);
        mIntent.putExtra("VIDEO_ID", VIDEO_ID);
        mIntent.putExtra("TITLE", TITLE);
        mIntent.putExtra("DESCRIPTION", DESCRIPTION);
        startActivity(mIntent);

        finish();
    }

}
