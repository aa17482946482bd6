/*
 * Builds one standalone video row from layout_video outside any adapter, for a caller that adds it
 * to its own container. It shows a placeholder, starts a Glide thumbnail load, sets the
 * HTML-parsed title, and makes the row open PlayActivity with the title, description and id
 * extras.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class VideoView {
    public static View getVideoView(Context context, final HomeData.Block.Video video) {
        ImageView imageViewVideoLayout;
        TextView textViewVideoLayoutName;
        LinearLayout linearLayoutVideoLayout;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the XML root's layout params are not applied until the
        // caller attaches the view.
        View view = inflater.inflate(R.layout.layout_video, null, true);

        // Any exception here is swallowed, and the view is still returned, possibly only partly
        // set up.
        try {
            imageViewVideoLayout = view.findViewById(R.id.imageViewVideoLayout);
            imageViewVideoLayout.setImageResource(R.drawable.loading_thumbnail);
            // The same URL pattern as the other video rows. thumbnail(0.5f) first shows a
            // half-size preview.
            Glide.with(imageViewVideoLayout.getContext())
                    .load(AppConfig.YOUTUBE_IMAGE_URL+video.video_id+AppConfig.IMAGE_MQ_DEFAULT)
                    .thumbnail(0.5f).into(imageViewVideoLayout);

            textViewVideoLayoutName = view.findViewById(R.id.textViewVideoLayoutName);
            textViewVideoLayoutName.setText(Html.fromHtml(video.title));

            linearLayoutVideoLayout = view.findViewById(R.id.linearLayoutVideoLayout);
            linearLayoutVideoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PlayActivity.class);
                    intent.putExtra("TITLE", video.title);
                    intent.putExtra("DESCRIPTION", video.description);
                    intent.putExtra("VIDEO_ID", video.video_id);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e){

        }

        return view;
    }
}
