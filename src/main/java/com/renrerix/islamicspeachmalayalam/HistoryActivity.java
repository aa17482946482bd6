/*
 * Shows the viewing history as a grid whose entries can be opened, deleted one at a time, or
 * cleared together. Each time the screen resumes, getList rebuilds the static videoList from
 * databaseHandler.historyList(). VideoEditAdapter reads that same list object, so a
 * notifyDataSetChanged call is enough to redraw it. Row delete clicks and the menu's clear-all
 * action write through databaseHandler and then call getList again. The Refresh handler flips the
 * ViewSwitcher to a loading child and back around each reload.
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

public class HistoryActivity extends AppCompatActivity {
    /**
     * Static, so the list outlives one activity instance; getList clears it before every load, so
     * entries do not pile up across visits.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<>();
    GridView gridview;
    VideoEditAdapter adapterVideo;
    /**
     * Message codes for Refresh: 1 shows the previous ViewSwitcher child, 2 shows the next one.
     */
    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;
    TextView txt_no_video;
    ViewSwitcher switcher;
    /**
     * Assigned only in getList. The delete and clear-all listeners use it, and they can only fire
     * after onResume has run getList, so it is set by then.
     */
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        gridview = findViewById(R.id.gridViewHistory);
        txt_no_video = findViewById(R.id.textViewHistory);
        switcher = findViewById(R.id.viewSwitcherHistory);
        // The adapter keeps a reference to videoList itself, which is why getList can refill the
        // static list and then only notify the adapter.
        adapterVideo = new VideoEditAdapter(getApplicationContext(), videoList);
        gridview.setAdapter(adapterVideo);
        txt_no_video.setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // Returned for every item, including ids this switch does not handle.
        Boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_remove_all:
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(HistoryActivity.this);
                    alertDialogBuilder.setMessage("Do you want to clear?");
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Clears all history rows, then reloads, so the grid switches
                                    // to the empty-text state.
                                    databaseHandler.removeAllFromHistory();
                                    getList();
                                }
                            });
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } catch (Exception e) {

                }
                break;
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume rather than in onCreate picks up entries added while another screen,
        // such as the player, was in front.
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

    public void onBackPressed() {
        finish();
    }


    /**
     * Created in a field initializer without a Looper, so it binds to the thread that constructs
     * the activity. Messages sent from getList are handled after getList returns, in the order
     * they were sent.
     */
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
     * Rebuilds the grid from the database in one pass on the calling thread. Clearing and
     * notifying first drops stale rows. LOADING is queued before the query and LIST after it, so
     * the switcher steps forward and then back, ending on the list side whatever the result. With
     * three stored rows the grid shows three cards and the empty text stays hidden; with zero rows
     * the grid is hidden and the text is shown.
     */
    public void getList() {
        videoList.clear();
        adapterVideo.notifyDataSetChanged();
        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);
        } catch (Exception e) {

        }
        databaseHandler = new DatabaseHandler(getBaseContext());
        ArrayList<DatabaseHandler.List> list = databaseHandler.historyList();
        for (int i = 0; i < list.size(); i++) {
            DatabaseHandler.List l = list.get(i);
            // Only the id, title and description are copied; the thumbnail is derived from the id
            // when the row is drawn.
            HomeData.Block.Video video = new HomeData.Block.Video();
            video.video_id = l.VIDEO_ID;
            video.title = l.TITLE;
            video.description = l.DESCRIPTION;
            videoList.add(video);
        }

        if (videoList.size() > 0) {
            gridview.setVisibility(View.VISIBLE);
            txt_no_video.setVisibility(View.GONE);
        } else {
            gridview.setVisibility(View.GONE);
            txt_no_video.setVisibility(View.VISIBLE);
        }

        try {
            Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);
        } catch (Exception e) {

        }

        adapterVideo.notifyDataSetChanged();
    }

    /**
     * Binds each history entry to a card with a thumbnail, title, description, a tap to play, and
     * a delete control.
     */
    public class VideoEditAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private Context context;
        public ArrayList<HomeData.Block.Video> videoList = new ArrayList<>();


        VideoEditAdapter(Context context, ArrayList<HomeData.Block.Video> list) {
            videoList = list;
            this.context = context;
            layoutInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return videoList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the video; code that needs the entry reads videoList
            // directly.
            return position;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final HomeData.Block.Video video = videoList.get(position);
            // Rows are recycled: a non-null convertView is reused, so every view below is reset
            // for the new position.
            if (convertView == null) {
                convertView = layoutInflater
                        .inflate(R.layout.layout_video_edit, null);
            }
            try {
                final ImageView imageLoader = convertView.findViewById(R.id.imageViewVideoLoaderEdit);
                final ImageView image = convertView.findViewById(R.id.imageViewVideoLayoutEdit);
                // The placeholder is set first, so a recycled card does not briefly show the
                // previous entry's thumbnail while Glide loads.
                image.setImageResource(R.drawable.loading_thumbnail);
                // The image address is AppConfig.YOUTUBE_IMAGE_URL, then the video id, then
                // AppConfig.IMAGE_MQ_DEFAULT. thumbnail(0.5f) shows a half-resolution version
                // first.
                Glide.with(image.getContext()).load(AppConfig.YOUTUBE_IMAGE_URL + video.video_id + AppConfig.IMAGE_MQ_DEFAULT)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageLoader.setVisibility(View.GONE);
                                image.setVisibility(View.VISIBLE);
                                // Returning false lets Glide continue its normal handling; the
                                // listener only swaps the loader view for the image.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageLoader.setVisibility(View.GONE);
                                image.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).thumbnail(0.5f).into(image);
                TextView textViewVideoLayoutName = convertView.findViewById(R.id.textViewVideoLayoutNameEdit);
                TextView textViewVideoLayoutDescription = convertView.findViewById(R.id.textViewVideoLayoutDescriptionEdit);
                TextView textViewVideoLayoutDelete = convertView.findViewById(R.id.textViewVideoLayoutDeleteEdit);
                textViewVideoLayoutName.setText(Html.fromHtml(video.title));
                // A null description becomes empty text.
                textViewVideoLayoutDescription.setText(Html.fromHtml(video.description == null ? "" : video.description));
                LinearLayout linearLayout = convertView.findViewById(R.id.linearLayoutVideoLayoutEdit);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseContext(), PlayActivity.class);
                        intent.putExtra("TITLE", video.title);
                        intent.putExtra("DESCRIPTION", video.description);
                        intent.putExtra("VIDEO_ID", video.video_id);
                        startActivity(intent);
                    }
                });
                textViewVideoLayoutDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes this entry by its video id, then getList reloads the whole list
                        // so positions match the database again.
                        databaseHandler.removeFromHistory(video.video_id);
                        getList();
                    }
                });
            } catch (Exception e) {

            }
            return convertView;
        }

    }
}
