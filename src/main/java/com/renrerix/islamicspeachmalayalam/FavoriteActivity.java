/*
 * Shows the videos stored in the FAVOURITE table as a grid, with a delete control on each item and
 * a menu action that clears them all after confirmation. getList is the single refresh path: it
 * runs on every onResume and after each delete, rereads the table through DatabaseHandler, refills
 * the static videoList and notifies the adapter, which holds that same list object. A ViewSwitcher
 * is flipped through the Refresh handler around each reload, and an empty result swaps the grid
 * for a no-videos text. Tapping an item opens PlayActivity with that video's id, title and
 * description.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class FavoriteActivity extends AppCompatActivity {
    /**
     * Replaced with a fresh instance on every getList. The dialog and delete listeners use it, and
     * the getList call in onResume sets it before the screen can take input.
     */
    DatabaseHandler databaseHandler;
    GridView gridview;
    TextView txt_no_video;
    VideoEditAdapter adapterVideo;

    /**
     * Static, so the same list outlives each activity instance; the adapter keeps a reference to
     * this object, so refills show up after notifyDataSetChanged.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<>();
    ViewSwitcher switcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // The up arrow arrives as android.R.id.home in onOptionsItemSelected; a transparent
        // drawable hides the action bar icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        gridview = findViewById(R.id.gridViewFavorite);
        txt_no_video = findViewById(R.id.textViewFavorite);
        switcher = findViewById(R.id.viewSwitcherFavorite);

        // The adapter is given the static list itself, so getList can refill it in place.
        gridview.setAdapter((adapterVideo = new VideoEditAdapter(getApplicationContext(), videoList)));
        // The text stays hidden until getList finds the table empty.
        txt_no_video.setVisibility(View.GONE);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.edit_list, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch returns true, so any selected item is reported as handled.
        super.onOptionsItemSelected(item);
        Boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            // Asks for confirmation first; only Yes empties the FAVOURITE table and reloads, while
            // No just cancels the dialog.
            case R.id.action_remove_all:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);
                    builder.setMessage("Do you want to clear?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            databaseHandler.removeAllFromFavourite();
                            getList();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                }
                break;

            default:
                result = true;
        }
        return result;
    }

    /**
     * Both the back key and the up arrow end here and close the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Reloading on each resume picks up changes made to the table while this screen was not in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

    }

    /**
     * Clears the list and notifies the adapter first, so the grid never shows stale rows while the
     * table is reread. The loading message is sent before the read and the list message after it;
     * both are queued on the main thread and handled in that order once this method returns,
     * flipping the switcher forward and then back.
     */
    public void getList(){
        videoList.clear();
        adapterVideo.notifyDataSetChanged();
        try{Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);}catch (Exception e){}
        databaseHandler = new DatabaseHandler(getBaseContext());
        ArrayList<DatabaseHandler.List> array = databaseHandler.favoriteList();
        // Copies each row into a HomeData.Block.Video, the type the adapter renders.
        for (int i = 0;i<array.size();i++){
            DatabaseHandler.List ls = array.get(i);
            HomeData.Block.Video vdo = new HomeData.Block.Video();
            vdo.video_id = ls.VIDEO_ID;
            vdo.title = ls.TITLE;
            vdo.description = ls.DESCRIPTION;
            videoList.add(vdo);
        }
        // An empty table hides the grid and shows the no-videos text instead.
        if(videoList.size() > 0){
            gridview.setVisibility(View.VISIBLE);
            txt_no_video.setVisibility(View.GONE);
        }else{
            gridview.setVisibility(View.GONE);
            txt_no_video.setVisibility(View.VISIBLE);
        }
        try{Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);}catch (Exception e){}
        adapterVideo.notifyDataSetChanged();
    }

    /**
     * Message codes for Refresh. LIST moves the switcher back with showPrevious and LOADING moves
     * it forward with showNext, so the two must stay paired to end on the same child.
     */
    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;
    /**
     * The no-argument constructor binds the handler to the looper of the thread that builds the
     * activity, which is the main thread.
     */
    Handler Refresh = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_SCREEN_LIST:
                    switcher.showPrevious();
                    break;

                case REFRESH_SCREEN_LOADING:
                    switcher.showNext();
                    break;
            }
        }
    };

    /**
     * Renders each video with a thumbnail, title and description, a tap area that opens playback,
     * and a delete control that removes the video from favourites.
     */
    public class VideoEditAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        /**
         * Shadows the activity's static videoList; the constructor replaces this empty list with
         * the one passed in, which is the static list when built from onCreate.
         */
        public ArrayList<HomeData.Block.Video> videoList = new ArrayList<>();
        private Context context;
        VideoEditAdapter(Context context,ArrayList<HomeData.Block.Video> videoList){
            this.videoList  = videoList;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        /**
         * Returns the position itself rather than the video.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final HomeData.Block.Video video = videoList.get(i);
            // A recycled row is reused when one is given, so every view below is reset rather than
            // relying on its old state.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.layout_video_edit, null);
            }

            // Any failure while binding is swallowed, and the row is returned as far as it was
            // filled.
            try {
                final ImageView imageLoader = view.findViewById(R.id.imageViewVideoLoaderEdit);
                final ImageView image = view.findViewById(R.id.imageViewVideoLayoutEdit);
                // The placeholder is set before each load so a recycled row does not show the
                // previous video's thumbnail while the new one loads.
                image.setImageResource(R.drawable.loading_thumbnail);
                // The URL is AppConfig.YOUTUBE_IMAGE_URL, then the id, then
                // AppConfig.IMAGE_MQ_DEFAULT; thumbnail(0.5f) first shows a half-size load of the
                // same image.
                Glide.with(image.getContext())
                        .load(AppConfig.YOUTUBE_IMAGE_URL + video.video_id + AppConfig.IMAGE_MQ_DEFAULT)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Failure and success both hide the loader and show the image;
                                // returning false leaves Glide to set the result or error drawable
                                // itself.
                                imageLoader.setVisibility(View.GONE);
                                image.setVisibility(View.VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageLoader.setVisibility(View.GONE);
                                image.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).thumbnail(0.5f).into(image);

                TextView TITLE = view.findViewById(R.id.textViewVideoLayoutNameEdit);
                TextView DESC = view.findViewById(R.id.textViewVideoLayoutDescriptionEdit);

                TextView tvdelete = view.findViewById(R.id.textViewVideoLayoutDeleteEdit);

                // Title and description are parsed as HTML; a null description becomes empty text.
                TITLE.setText(Html.fromHtml(video.title));
                DESC.setText(Html.fromHtml(video.description == null ? "" : video.description));

                LinearLayout layout = view.findViewById(R.id.linearLayoutVideoLayoutEdit);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // PlayActivity receives the video through the TITLE, DESCRIPTION and
                        // VIDEO_ID extras.
                        Intent intent = new Intent(getBaseContext(), PlayActivity.class);
                        intent.putExtra("TITLE", video.title);
                        intent.putExtra("DESCRIPTION", video.description);
                        intent.putExtra("VIDEO_ID", video.video_id);
                        startActivity(intent);
                    }
                });

                tvdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes by id, then reloads the whole list, which rebuilds every row.
                        databaseHandler.removeFromFavourite(video.video_id);
                        getList();
                    }
                });

            } catch (Exception e) {
            }
            return view;
        }
    }
}
