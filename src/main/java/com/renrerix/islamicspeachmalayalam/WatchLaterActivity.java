/*
 * Shows the videos saved in the local watch-later table in a grid, with a per-row delete and a
 * clear-all menu action. getList rebuilds the static videoList from DatabaseHandler.watchLaterList
 * on every onResume and after each removal. The adapter holds that same list, so clearing it,
 * refilling it and calling notifyDataSetChanged redraws the grid. A ViewSwitcher moves to the
 * loading view and back through the Refresh handler during each rebuild, and txt_no_video replaces
 * the grid when nothing is saved.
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

public class WatchLaterActivity extends AppCompatActivity {

    /**
     * Message codes for Refresh. LIST moves the switcher to its previous child, and LOADING moves
     * it to the next.
     */
    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;

    DatabaseHandler databaseHandler;
    /**
     * Static, so its contents outlive the activity instance. getList clears it before refilling,
     * so rows are not duplicated.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<>();
    VideoEditAdapter adapterVideo;
    GridView gridview;
    TextView txt_no_video;
    ViewSwitcher switcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_later);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);/** Showing the back button in action bar */
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        gridview = findViewById(R.id.gridViewWatchLater);
        txt_no_video = findViewById(R.id.textViewWatchLater);
        switcher = findViewById(R.id.viewSwitcherWatchLater);

        // The adapter gets the static list itself, so getList's changes appear after
        // notifyDataSetChanged.
        adapterVideo = new VideoEditAdapter(getApplicationContext(), videoList);
        gridview.setAdapter(adapterVideo);
        // Hidden until getList decides whether the list is empty.
        txt_no_video.setVisibility(View.GONE);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.edit_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);

        // result is never changed, so every menu selection is reported as handled.
        Boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_remove_all:
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("Do you want to clear?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Clears the table, then reloads, which shows the empty-state text.
                            databaseHandler.removeAllFromWatchLater();
                            getList();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                }catch (Exception e){

                }
                break;
        }

        return result;

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads each time the screen returns, so changes made elsewhere appear. This also
        // creates databaseHandler, which the delete and clear actions use.
        getList();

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
    public void onBackPressed() {
        finish();
    }


    /**
     *
     *
     * VideoEditAdapter
     *
     */
    public class VideoEditAdapter extends BaseAdapter {

        /**
         * This initial empty list is replaced by the one passed to the constructor.
         */
        public ArrayList<HomeData.Block.Video> videoList = new ArrayList<>();
        private Context context;
        private LayoutInflater layoutInflater;

        VideoEditAdapter(Context context, ArrayList<HomeData.Block.Video> videoList) {
            this.videoList = videoList;
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.videoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index, not the video. getItemId also uses the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            final HomeData.Block.Video video = videoList.get(position);
            // Reuses the recycled view when one is given, and otherwise inflates
            // layout_video_edit.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.layout_video_edit, null);
            }

            try {
                final ImageView imageLoader = view.findViewById(R.id.imageViewVideoLoaderEdit);
                final ImageView image = view.findViewById(R.id.imageViewVideoLayoutEdit);
                TextView title = view.findViewById(R.id.textViewVideoLayoutNameEdit);
                TextView description = view.findViewById(R.id.textViewVideoLayoutDescriptionEdit);
                TextView delete = view.findViewById(R.id.textViewVideoLayoutDeleteEdit);

                // Placeholder first, so a reused row does not show the previous thumbnail while
                // the new one loads.
                image.setImageResource(R.drawable.loading_thumbnail);
                Glide.with(image.getContext())
                        .load(AppConfig.YOUTUBE_IMAGE_URL+video.video_id+AppConfig.IMAGE_MQ_DEFAULT)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Success and failure both swap the loader for the image.
                                // Returning false leaves setting the drawable to Glide.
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


                title.setText(Html.fromHtml(video.title));
                // A null description becomes empty text before HTML parsing.
                description.setText(Html.fromHtml(video.description == null ? "" : video.description));

                LinearLayout layout = view.findViewById(R.id.linearLayoutVideoLayoutEdit);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the player with the same TITLE, DESCRIPTION and VIDEO_ID extras as
                        // the other video rows.
                        Intent intent = new Intent(getBaseContext(), PlayActivity.class);
                        intent.putExtra("TITLE", video.title);
                        intent.putExtra("DESCRIPTION", video.description);
                        intent.putExtra("VIDEO_ID", video.video_id);
                        startActivity(intent);
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes by video_id, then rebuilds the whole list, which also cycles the
                        // switcher and updates the empty state.
                        databaseHandler.removeFromWatchLater(video.video_id);
                        getList();
                    }
                });

            } catch (Exception e){

            }
            return view;
        }
    }


    /**
     * Runs in order: empty the grid, queue the loading view, make a new database handler, copy
     * each saved row, choose grid or empty text, queue the return to the list, and redraw. Both
     * messages run on the main thread's queue after this method returns, so showNext and then
     * showPrevious happen after the list is already filled.
     */
    public void getList(){

        videoList.clear();
        adapterVideo.notifyDataSetChanged();

        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);
        }catch (Exception e){

        }

        // A new handler is created on each call and kept in the field for the delete and clear
        // actions.
        databaseHandler = new DatabaseHandler(getBaseContext());

        ArrayList<DatabaseHandler.List> list = databaseHandler.watchLaterList();

        // Copies the VIDEO_ID, TITLE and DESCRIPTION of each row into a new Video. An empty result
        // leaves videoList empty.
        for (int i = 0; i < list.size(); i++){
            DatabaseHandler.List data = list.get(i);
            HomeData.Block.Video video = new HomeData.Block.Video();
            video.video_id = data.VIDEO_ID;
            video.title = data.TITLE;
            video.description = data.DESCRIPTION;
            videoList.add(video);
        }

        if(videoList.size() > 0){
            gridview.setVisibility(View.VISIBLE);
            txt_no_video.setVisibility(View.GONE);
        } else {
            gridview.setVisibility(View.GONE);
            txt_no_video.setVisibility(View.VISIBLE);
        }

        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
        } catch (Exception e){

        }

        adapterVideo.notifyDataSetChanged();
    }

    /**
     * Created with the no-argument constructor while the activity is built, so it runs messages on
     * that thread's looper after current work finishes. Each LOADING step forward is paired with a
     * LIST step back, and unknown codes are ignored.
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
                default:
            }
        }
    };
}
