/*
 * Plays one YouTube video named by the TITLE, DESCRIPTION and VIDEO_ID intent extras, and lets the
 * user toggle it in the favourites and watch-later lists, share it, and see its statistics.
 * onCreate reads the extras into fields and sets both toggle icons from DatabaseHandler. It then
 * starts the player's asynchronous initialization and sends a Retrofit request for the video
 * details, which stay hidden behind a loader view until that request succeeds. On success the
 * player callback loads the video and records it in history, while a recoverable failure shows a
 * dialog whose result re-runs initialization in onActivityResult.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerix.islamicspeachmalayalam.ads.UnityRewardedAd;
import com.renrerix.islamicspeachmalayalam.retrofit.Api;
import com.renrerix.islamicspeachmalayalam.retrofit.Video;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlayActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Static, so it holds the id of the most recently created PlayActivity; the click listeners,
     * the network call and the player callbacks all read it.
     */
    public static String YOUTUBE_VIDEO_CODE;
    private DatabaseHandler databaseHandler;
    private YouTubePlayer youTubePlayer;
    private YouTubePlayerView youTubeView;
    private TextView textViewFav,textViewWatchLater,textViewShare,textViewLike,textViewDisLike,textViewViews,textViewTitle,textViewVideoSubTitle,textViewPublished;
    private GridViewExpantableHieghtWithNoScrollable gridSuggestion;
    /**
     * The empty defaults last only until onCreate, because getStringExtra returns null for an
     * absent key and that null replaces them.
     */
    private String TITLE = "",DESCRIPTION="";
    private Retrofit retrofit;
    private Api api;
    private DataProcessor dataProcessor;
    private LinearLayout linearLayoutVideoDetails,linearLayoutVideoDetailsLoader;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);

        // A missing extra yields null rather than an exception; if finish() is reached, the rest
        // of onCreate still runs, since finish() only schedules the close.
        try {
            TITLE = getIntent().getStringExtra("TITLE");
            DESCRIPTION = getIntent().getStringExtra("DESCRIPTION");
            YOUTUBE_VIDEO_CODE = getIntent().getStringExtra("VIDEO_ID");
        }catch (Exception e){
            finish();
        }

        textViewTitle = findViewById(R.id.textViewVideoTitle);
        textViewVideoSubTitle = findViewById(R.id.textViewVideoSubTitle);
        textViewViews = findViewById(R.id.textViewVideoViews);
        textViewLike = findViewById(R.id.textViewVideoLike);
        textViewDisLike = findViewById(R.id.textViewVideoDisLike);
        textViewFav = findViewById(R.id.textViewVideoFav);
        textViewWatchLater = findViewById(R.id.textViewVideoWatchLater);
        textViewShare = findViewById(R.id.textViewVideoShare);
        textViewPublished = findViewById(R.id.textViewVideoPublished);

        textViewTitle.setText(TITLE);
        textViewVideoSubTitle.setText(DESCRIPTION);

        linearLayoutVideoDetails = findViewById(R.id.linearLayoutVideoDetails);
        linearLayoutVideoDetailsLoader = findViewById(R.id.linearLayoutVideoDetailsLoader);
        // The statistics panel starts hidden with the loader showing, and only a successful
        // response in the Retrofit callback swaps them.
        linearLayoutVideoDetails.setVisibility(View.GONE);
        linearLayoutVideoDetailsLoader.setVisibility(View.VISIBLE);

        dataProcessor = new DataProcessor(PlayActivity.this);
        databaseHandler = new DatabaseHandler(this);

        // Filled icon means the video is stored in favourites and the border icon means it is not;
        // the click handler below flips between this same pair.
        if(databaseHandler.isInFavorite(YOUTUBE_VIDEO_CODE))
        {
            Drawable draw = getResources().getDrawable(R.drawable.ic_action_favorite);
            textViewFav.setCompoundDrawablesWithIntrinsicBounds(null,draw, null, null);
        }
        else
        {
            Drawable draw = getResources().getDrawable(R.drawable.ic_action_favorite_border);
            textViewFav.setCompoundDrawablesWithIntrinsicBounds(null,draw, null, null);
        }

        // Same scheme for watch later: ic_action_watch_later when stored, ic_action_schedule when
        // not.
        if(databaseHandler.isInWatchLater(YOUTUBE_VIDEO_CODE))
        {
            Drawable draw = getResources().getDrawable(R.drawable.ic_action_watch_later);
            textViewWatchLater.setCompoundDrawablesWithIntrinsicBounds(null,draw, null, null);
        }
        else
        {
            Drawable draw = getResources().getDrawable(R.drawable.ic_action_schedule);
            textViewWatchLater.setCompoundDrawablesWithIntrinsicBounds(null,draw, null, null);
        }

        youTubeView = findViewById(R.id.youtubeView);
        // Initialization is asynchronous, and its outcome arrives in onInitializationSuccess or
        // onInitializationFailure, because this activity is passed as the listener.
        youTubeView.initialize(AppConfig.DEVELOPER_KEY, this);

        youTubeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the player view still handles it
                // normally.
                return false;

            }
        });

        textViewFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // The stored state is queried on every click instead of being kept in a flag, so
                // each tap adds when absent and removes when present, and the icon follows the
                // database.
                if (!databaseHandler.isInFavorite(YOUTUBE_VIDEO_CODE)) {
                    databaseHandler.addToFavourite(YOUTUBE_VIDEO_CODE,TITLE,DESCRIPTION);
                    Drawable draw = getResources().getDrawable(R.drawable.ic_action_favorite);
                    textViewFav.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                    Toast.makeText(getApplicationContext(), R.string.text_added_to_favourite, Toast.LENGTH_SHORT).show();
                } else {
                    databaseHandler.removeFromFavourite(YOUTUBE_VIDEO_CODE);
                    Drawable draw = getResources().getDrawable(R.drawable.ic_action_favorite_border);
                    textViewFav.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                    Toast.makeText(getApplicationContext(), R.string.text_removed_from_favourite, Toast.LENGTH_SHORT).show();
                }

            }
        });

        textViewWatchLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same add-or-remove toggle as favourites, but against the watch-later list.
                if (!databaseHandler.isInWatchLater(YOUTUBE_VIDEO_CODE)) {
                    databaseHandler.addToWatchLater(YOUTUBE_VIDEO_CODE,TITLE,DESCRIPTION);
                    Drawable draw = getResources().getDrawable(R.drawable.ic_action_watch_later);
                    textViewWatchLater.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                    Toast.makeText(getApplicationContext(), R.string.text_added_to_watch_later, Toast.LENGTH_SHORT).show();
                } else {
                    databaseHandler.removeFromWatchLater(YOUTUBE_VIDEO_CODE);
                    Drawable draw = getResources().getDrawable(R.drawable.ic_action_schedule);
                    textViewWatchLater.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
                    Toast.makeText(getApplicationContext(), R.string.text_removed_from_watch_later, Toast.LENGTH_SHORT).show();
                }
            }
        });

        textViewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, TITLE);
                // The shared text is the AppConfig.VIDEO_SHARE prefix with the video id appended
                // directly, with no separator added.
                intent.putExtra(Intent.EXTRA_TEXT, AppConfig.VIDEO_SHARE + YOUTUBE_VIDEO_CODE);
                startActivity(intent);
            }
        });


        retrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        api = retrofit.create(Api.class);

        // enqueue runs the request in the background; Retrofit on Android delivers onResponse and
        // onFailure on the main thread, which is why they can touch views directly.
        Call<Video> call = api.getVideo(YOUTUBE_VIDEO_CODE);
        call.enqueue(new Callback<Video>() {
            @Override
            public void onResponse(Call<Video> call, Response<Video> response) {
                if(response.isSuccessful()){

                    String viewCount = "", likeCount = "", dislikeCount = "", publishedDate = "";

                    // Each pass overwrites the four values, so only the last element is shown. An
                    // empty list leaves them empty, producing " Views" and "Published on ".
                    ArrayList<Video.Details> details = response.body().getDetails();
                    for (int i = 0;i < details.size();i ++){
                        viewCount = details.get(i).getViewCount();
                        likeCount = details.get(i).getLikeCount();
                        dislikeCount = details.get(i).getDislikeCount();
                        publishedDate = details.get(i).getPublishedAt();

                    }

                    textViewTitle.setText(TITLE);
                    textViewViews.setText(viewCount + " Views");
                    textViewLike.setText(likeCount);
                    textViewDisLike.setText(dislikeCount);
                    textViewPublished.setText("Published on " + publishedDate );

                    linearLayoutVideoDetails.setVisibility(View.VISIBLE);
                    linearLayoutVideoDetailsLoader.setVisibility(View.GONE);

                }else{
                    // A non-successful HTTP status keeps the loader visible with no retry,
                    // matching the network-failure branch below.
                    linearLayoutVideoDetails.setVisibility(View.GONE);
                    linearLayoutVideoDetailsLoader.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Video> call, Throwable t) {
                linearLayoutVideoDetails.setVisibility(View.GONE);
                linearLayoutVideoDetailsLoader.setVisibility(View.VISIBLE);
            }
        });

        // The static AppConfig.INTERSTITIAL_POSITION counter gates the ad: only a value of 0 loads
        // it, and that branch leaves the counter at 0. Starting from 1, three openings step it to
        // 2, 3 and then 0, so the fourth opening loads the ad.
        if (AppConfig.INTERSTITIAL_POSITION == 0) {
            UnityRewardedAd.load(PlayActivity.this);
        } else {
            if(AppConfig.INTERSTITIAL_POSITION >= 3){
                AppConfig.INTERSTITIAL_POSITION = 0;
            }else{
                AppConfig.INTERSTITIAL_POSITION = AppConfig.INTERSTITIAL_POSITION + 1;
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.player, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        super.onOptionsItemSelected(item);
        // result is never set to false, so every menu item is reported as handled, not just home.
        Boolean result = true;

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
        }
        return result;
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        // For recoverable errors the library supplies a dialog; its outcome returns through
        // onActivityResult with RECOVERY_DIALOG_REQUEST.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            // Unrecoverable errors are shown as a long toast with the result's text, and the
            // screen closes.
            String error = String.format("error_player: %s", errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        // When wasRestored is true the player kept its own state, so the video is not reloaded and
        // no second history entry is written.
        if (!wasRestored) {
            youTubePlayer = player;
            player.loadVideo(YOUTUBE_VIDEO_CODE);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
            player.setShowFullscreenButton(true);
            databaseHandler.addToHistory(YOUTUBE_VIDEO_CODE,TITLE,DESCRIPTION);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Initialization is retried whatever resultCode the recovery dialog returned.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            getYouTubePlayerProvider().initialize(AppConfig.DEVELOPER_KEY, this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider()
    {
        // This is the same view as youTubeView, returned through its YouTubePlayer.Provider type.
        return (YouTubePlayerView) findViewById(R.id.youtubeView);
    }


    @Override
    public void onBackPressed()
    {
        // finish() marks the activity to close before the superclass runs its own back handling.
        finish();
        super.onBackPressed();
    }

}
