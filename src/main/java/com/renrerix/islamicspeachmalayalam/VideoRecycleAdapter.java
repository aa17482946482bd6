/*
 * Binds a list of video records to a RecyclerView and can add a spinner row at the end while more
 * items are fetched. The adapter keeps the caller's list itself, and addItem, removeItem and
 * refresh change it and send the matching notify call. addLoadingFooter appends an empty Video and
 * sets isLoadingAdded, so getItemViewType reports LOADING for the final position.
 * removeLoadingFooter clears the flag and drops that last entry, so the two calls pair up, and new
 * items belong after the footer is removed. Tapping a video row opens PlayActivity with the title,
 * description and id as extras.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

/**
 *
 * Paginated video adapter with a loading footer
 *
 */

public class VideoRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // View Types
    private static final int ITEM = 0;
    private static final int LOADING = 1; // identifies a loading view

    /**
     * Used to build the PlayActivity intent when a row is tapped.
     */
    private Context context;
    /**
     * The list passed in is stored as is. The footer placeholder lives in this same list, so it is
     * counted by getItemCount.
     */
    private ArrayList<HomeData.Block.Video> list;
    /**
     * True only between addLoadingFooter and removeLoadingFooter. Only then is the last position
     * treated as the footer.
     */
    private boolean isLoadingAdded = false;

    public VideoRecycleAdapter(Context context, ArrayList<HomeData.Block.Video> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // viewType comes from getItemViewType. Any value other than ITEM or LOADING yields a null
        // holder.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                // The footer row uses layout_progress and a holder with no bound fields.
                View view = inflater.inflate(R.layout.layout_progress, parent, false);
                viewHolder = new LoadingViewHolder(view);
                break;
            default:
                viewHolder = null;
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_video, parent, false);
        return new VideoViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read before the type check, so the footer position also fetches its
        // placeholder Video, which the LOADING case never uses.
        final HomeData.Block.Video video = list.get(position);

        int viewType = getItemViewType(position);

        switch (viewType) {
            case ITEM:
                final VideoViewHolder videoHolder = (VideoViewHolder) holder;
                try {

                    // Reset to the placeholder first, because a recycled holder may still show the
                    // previous row's thumbnail until Glide delivers the new one.
                    videoHolder.imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);
                    // An empty or null video_id skips Glide and keeps the placeholder. A missing
                    // title or description is shown as empty text, so the row is always rebound.
                    if(video.video_id != null && video.video_id.length() > 0){
                        // The URL joins the AppConfig prefix, the video_id and
                        // AppConfig.IMAGE_MQ_DEFAULT. thumbnail(1.0f) asks Glide for a preview at
                        // full size.
                        Glide.with(videoHolder.imageViewVideoLayout.getContext())
                                .load(AppConfig.YOUTUBE_IMAGE_URL+video.video_id+AppConfig.IMAGE_MQ_DEFAULT)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        // Success and failure both hide the loader view and show
                                        // the image. Returning false lets Glide still put the
                                        // resource or error drawable on the target itself.
                                        videoHolder.imageViewVideoLoader.setVisibility(View.GONE);
                                        videoHolder.imageViewVideoLayout.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        videoHolder.imageViewVideoLoader.setVisibility(View.GONE);
                                        videoHolder.imageViewVideoLayout.setVisibility(View.VISIBLE);
                                        return false;
                                    }
                                }).thumbnail(1.0f).into(videoHolder.imageViewVideoLayout);
                    } else {
                        videoHolder.imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);
                    }

                    // Html.fromHtml with a flags argument exists from API 24 (N), so older devices
                    // use the one-argument form. A null title or description becomes an empty
                    // string before parsing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                        videoHolder.textViewVideoLayoutName.setText(Html.fromHtml(video.title == null ? "" : video.title, Html.FROM_HTML_MODE_LEGACY));
                        videoHolder.textViewVideoLayoutDescription.setText(Html.fromHtml(video.description == null ? "" : video.description, Html.FROM_HTML_MODE_LEGACY));

                    } else {
                        videoHolder.textViewVideoLayoutName.setText(Html.fromHtml(video.title == null ? "" : video.title));
                        videoHolder.textViewVideoLayoutDescription.setText(Html.fromHtml(video.description == null ? "" : video.description));
                    }


                    // The listener captures this row's video, so each rebind replaces it with the
                    // new item's data.
                    videoHolder.linearLayoutVideoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // TITLE, DESCRIPTION and VIDEO_ID are the extra keys used to launch
                            // PlayActivity. The adapter's stored context builds the intent, while
                            // the clicked view's context starts it.
                            Intent intent = new Intent(context, PlayActivity.class);
                            intent.putExtra("TITLE", video.title);
                            intent.putExtra("DESCRIPTION", video.description);
                            intent.putExtra("VIDEO_ID", video.video_id);
                            v.getContext().startActivity(intent);

                        }
                    });


                } catch (Exception e){

                }
                break;

            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Includes the footer placeholder while it is present.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 11 entries and the footer added, position 10 is LOADING and positions 0 to 9 are
        // ITEM. Without the flag, all 11 are ITEM.
        return (position == list.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers -------------------------------------------------------------------------------------------------
    _________________________________________________________________________________________________
     */

    public void refresh(ArrayList<HomeData.Block.Video> list) {
        // Swaps the backing list and redraws every row. Later add and remove calls act on this new
        // list.
        this.list = list;
        notifyDataSetChanged();
    }


    public void addItem(HomeData.Block.Video item) {
        list.add(item);
        // Appends after whatever entry is last, which is the footer placeholder if one is present.
        notifyItemInserted(list.size() - 1);
    }

    public void addItem(int position, HomeData.Block.Video item) {
        // position must be from 0 to size, or ArrayList throws IndexOutOfBoundsException.
        list.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        // position must be a valid index, or ArrayList throws IndexOutOfBoundsException.
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void addLoadingFooter() {
        // The flag is set before notifying, so the newly inserted last position is created as a
        // LOADING view.
        isLoadingAdded = true;
        list.add(new HomeData.Block.Video()); // empty Video object as placeholder for the loading footer
        notifyItemInserted(list.size() - 1);
    }

    public void removeLoadingFooter() {
        // Cleared first, so the position being removed is no longer typed as LOADING.
        isLoadingAdded = false;

        // Expects a non-empty list whose last entry is the footer. On an empty list this is -1 and
        // getItem throws.
        int position = list.size() - 1;
        HomeData.Block.Video item = getItem(position);

        if (item != null) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public HomeData.Block.Video getItem(int position) {
        // Returns the raw entry, which may be the footer placeholder.
        return list.get(position);
    }

    /*
   View Holders --------------------------------------------------------------------------------------------------
    _________________________________________________________________________________________________
     */
    protected class VideoViewHolder extends RecyclerView.ViewHolder {
        /**
         * Row views are looked up once per holder, so binding does not search the layout again.
         * imageViewVideoLoader is hidden once the thumbnail request finishes.
         */
        private LinearLayout linearLayoutVideoLayout;
        private ImageView imageViewVideoLoader, imageViewVideoLayout;
        private TextView textViewVideoLayoutName, textViewVideoLayoutDescription;


        public VideoViewHolder(View item) {
            super(item);
            linearLayoutVideoLayout = item.findViewById(R.id.linearLayoutVideoLayout);
            imageViewVideoLoader = item.findViewById(R.id.imageViewVideoLoader);
            imageViewVideoLayout = item.findViewById(R.id.imageViewVideoLayout);
            textViewVideoLayoutName = item.findViewById(R.id.textViewVideoLayoutName);
            textViewVideoLayoutDescription = item.findViewById(R.id.textViewVideoLayoutDescription);

        }
    }

    protected class LoadingViewHolder extends RecyclerView.ViewHolder {

        /**
         * The footer binds nothing, so only the base holder is built.
         */
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
