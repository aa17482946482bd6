/*
 * Builds the views for one block of home-screen videos: a header with the block title, a grid of
 * video tiles and a "more" button that opens the latest-videos screen. getBlockView inflates the
 * block layout and hands the block's video list to VideoAdapter, which fills the grid. Each tile
 * loads its thumbnail with Glide from the thumbnail base, the video id and the medium-quality
 * suffix. Tapping a tile starts PlayActivity with the video's title and id as extras.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class BlockView {
    public static View getBlockView(Context context, HomeData.Block block) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated with no parent, so the caller must attach the returned view to its own
        // container.
        View view = inflater.inflate( R.layout.layout_block, null, true );
        LinearLayout layoutBlock = view.findViewById( R.id.layoutBlock );
        LinearLayout layoutBlockHeader = view.findViewById( R.id.layoutBlockHeader );
        TextView textView = view.findViewById( R.id.textViewBlock );
        textView.setText( block.title );
        GridViewExpantableHieghtWithNoScrollable gridView = view.findViewById( R.id.gridViewBlock );
        // The adapter keeps the block's list itself rather than a copy, so changes to that list
        // show up on the next redraw.
        VideoAdapter blockAdapter = new VideoAdapter( context, block.videoList );
        gridView.setAdapter( blockAdapter );
        gridView.setExpanded( true );
        blockAdapter.notifyDataSetChanged();
        Button buttonBlockMore = view.findViewById( R.id.buttonBlockMore );
        buttonBlockMore.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button always opens the same screen; no block data is passed along.
                Intent intent = new Intent( context, LatestActivity.class );
                context.startActivity( intent );
            }
        } );
        return view;
    }

    /**
     * Adapts a list of videos to grid tiles; a tile's position is both its item and its id.
     */
    public static class VideoAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater layoutInflater;
        ArrayList<HomeData.Block.Video> videoList = new ArrayList<HomeData.Block.Video>();

        VideoAdapter(Context c, ArrayList<HomeData.Block.Video> videoList) {
            mContext = c;
            this.videoList = videoList;
            layoutInflater = LayoutInflater.from( mContext );
        }


        public int getCount() {
            return videoList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView when the grid passes one, so every field of the tile is set again
         * here, since a recycled tile still holds the previous video's image, title and click
         * handler.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final HomeData.Block.Video video = videoList.get( position );
            View view;
            if (convertView == null) {
                view = layoutInflater.inflate( R.layout.layout_video, null );
            } else {
                view = convertView;
            }
            try {
                final ImageView imageLoader = view.findViewById( R.id.imageViewVideoLoader );
                final ImageView image = view.findViewById( R.id.imageViewVideoLayout );

                // Shows the placeholder first so a recycled tile does not show an old thumbnail
                // while the new one loads.
                image.setImageResource( R.drawable.loading_thumbnail );
                Glide.with( image.getContext() )
                        .load( AppConfig.YOUTUBE_IMAGE_URL + video.video_id + AppConfig.IMAGE_MQ_DEFAULT )
                        .listener( new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                imageLoader.setVisibility( View.GONE );
                                image.setVisibility( View.VISIBLE );
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                imageLoader.setVisibility( View.GONE );
                                image.setVisibility( View.VISIBLE );
                                return false;
                            }
                        } )
                        .thumbnail( 0.5f )
                        .into( image );

                TextView textView = view.findViewById( R.id.textViewVideoLayoutName );
                // Titles are parsed as HTML so entities and tags in them render as text.
                textView.setText( Html.fromHtml( video.title ) );
                LinearLayout linearLayout = view.findViewById( R.id.linearLayoutVideoLayout );
                linearLayout.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent( mContext, PlayActivity.class );
                        // PlayActivity reads the title and video id from these two extras.
                        intent.putExtra( "TITLE", video.title );
                        intent.putExtra( "VIDEO_ID", video.video_id );
                        parent.getContext().startActivity( intent );
                    }
                } );
            } catch (Exception ignored) {
            }
            return view;
        }


    }
}
