/*
 * Fetches the latest videos from the server and shows them in a grid whose items open
 * PlayActivity. onCreate builds the Retrofit service and calls getLatest once. A successful
 * response replaces the static videoList and saves it through dataProcessor under the key
 * "Latest"; an error response or a network failure falls back to the copy saved earlier. The
 * Refresh handler flips the ViewSwitcher to a loading child before the request and back once a
 * result arrives.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;

import com.renrerix.islamicspeachmalayalam.BlockView.VideoAdapter;
import com.renrerix.islamicspeachmalayalam.ads.UnityRewardedAd;
import com.renrerix.islamicspeachmalayalam.retrofit.Api;
import com.renrerix.islamicspeachmalayalam.retrofit.ApiClient;
import com.renrerix.islamicspeachmalayalam.retrofit.Latest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class LatestActivity extends AppCompatActivity {
    /**
     * Static and shared with the adapter by reference; the fallback paths replace the object, so
     * they also build a new adapter around it.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<>();
    GridView gridview;
    VideoAdapter adapterVideo;
    ViewSwitcher switcher;
    TextView txt_no_video;

    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;
    /**
     * Keeps the last good list under the key "Latest" for use when the server cannot be reached.
     */
    private DataProcessor dataProcessor;
    private Api apiService;
    private Call<Latest> call;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_latest);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        gridview = findViewById(R.id.gridViewLatest);
        txt_no_video = findViewById(R.id.textViewLatest);
        switcher = findViewById(R.id.viewSwitcherLatest);
        dataProcessor = new DataProcessor(LatestActivity.this);
        apiService = ApiClient.getClient().create(Api.class);
        adapterVideo = new VideoAdapter(getApplicationContext(), videoList);
        gridview.setAdapter(adapterVideo);
        txt_no_video.setVisibility(View.GONE);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads from the static list, which is the same object the current adapter shows
                // after either a refresh or a fallback.
                HomeData.Block.Video video = videoList.get(position);
                Intent intent = new Intent(getBaseContext(), PlayActivity.class);
                intent.putExtra("TITLE", video.title);
                intent.putExtra("DESCRIPTION", video.description);
                intent.putExtra("VIDEO_ID", video.video_id);
                startActivity(intent);
            }
        });
        getLatest();
        // AppConfig.INTERSTITIAL_POSITION is only read and reset here: a value of 1 loads a
        // rewarded ad, a value of 3 or more is set back to 0, and any other value is left as it
        // is.
        if (AppConfig.INTERSTITIAL_POSITION == 1) {
            UnityRewardedAd.load(LatestActivity.this);
        } else if (AppConfig.INTERSTITIAL_POSITION >= 3) {
            AppConfig.INTERSTITIAL_POSITION = 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        Boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;


        }
        return result;
    }

    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        // No reload on resume; the list is fetched only once, from onCreate.
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A request still pending is cancelled, so its callback no longer touches this screen.
        call.cancel();
    }

    Handler Refresh = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SCREEN_LIST:
                    switcher.showPrevious();
                    break;

                case REFRESH_SCREEN_LOADING:
                    switcher.showNext();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Sends one request per call and updates the grid in the callbacks, which Retrofit runs on the
     * main thread on Android. Every outcome ends with the LIST message, which balances the LOADING
     * message sent here. The only exception is a cancelled failure, which returns early.
     */
    private void getLatest() {
        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);
        } catch (Exception e) {

        }
        // AppConfig.timeStamp() is passed along with the request.
        call = apiService.getLatest(AppConfig.timeStamp());
        call.enqueue(new retrofit2.Callback<Latest>() {
            @Override
            public void onResponse(Call<Latest> call, Response<Latest> response) {
                if (response.isSuccessful()) {
                    // Cleared in place, so the adapter, which holds this same list, sees the new
                    // rows after notifyDataSetChanged.
                    videoList.clear();
                    Latest latest = response.body();
                    ArrayList<Latest.Video> list = latest.getItems();
                    for (int i = 0; i < list.size(); i++) {
                        HomeData.Block.Video video = new HomeData.Block.Video();
                        video.title = list.get(i).getTitle();
                        video.description = list.get(i).getSubTitle();
                        video.video_id = list.get(i).getVideoId();
                        videoList.add(video);
                    }
                    // The list is saved only on success, so the stored copy is always the last
                    // successful server response.
                    dataProcessor.setVideoList(videoList, "Latest");
                    adapterVideo.notifyDataSetChanged();
                    if (videoList.size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                        txt_no_video.setVisibility(View.GONE);
                        adapterVideo.notifyDataSetChanged();
                    } else {
                        gridview.setVisibility(View.GONE);
                        txt_no_video.setVisibility(View.VISIBLE);
                    }
                    try {
                        Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                    } catch (Exception e) {

                    }
                } else {
                    // An unsuccessful HTTP status takes the same fallback as a network failure,
                    // but shows no toast.
                    videoList = dataProcessor.getVideoList("Latest");
                    if (videoList.size() > 0) {
                        gridview.setVisibility(View.VISIBLE);
                        txt_no_video.setVisibility(View.GONE);
                        // A new adapter is built because getVideoList's result replaced the list
                        // object the old adapter held.
                        adapterVideo = new VideoAdapter(getApplicationContext(), videoList);
                        gridview.setAdapter(adapterVideo);
                        adapterVideo.notifyDataSetChanged();
                    } else {
                        gridview.setVisibility(View.GONE);
                        txt_no_video.setVisibility(View.VISIBLE);
                    }
                    try {
                        Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onFailure(Call<Latest> call, Throwable t) {
                // Set when onDestroy cancelled the call; the activity is going away, so no views
                // are touched.
                if (call.isCanceled()) return;
                videoList = dataProcessor.getVideoList("Latest");
                if (videoList.size() > 0) {
                    gridview.setVisibility(View.VISIBLE);
                    txt_no_video.setVisibility(View.GONE);
                    adapterVideo = new VideoAdapter(getApplicationContext(), videoList);
                    gridview.setAdapter(adapterVideo);
                    adapterVideo.notifyDataSetChanged();
                } else {
                    gridview.setVisibility(View.GONE);
                    txt_no_video.setVisibility(View.VISIBLE);
                }
                try {
                    Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
                } catch (Exception e) {

                }
                // Shown even when a saved list was found and displayed, so the user knows the grid
                // may be out of date.
                Toast.makeText(getApplicationContext(), "Could not connect to server", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
