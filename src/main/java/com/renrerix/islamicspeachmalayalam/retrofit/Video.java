/*
 * Gson target for the answer of video.php: a list of details, each holding a view count, like
 * count, dislike count and publish time for one video.
 */
package com.renrerix.islamicspeachmalayalam.retrofit;

import java.util.ArrayList;

/**
 * Answer of video.php: the statistics of one video.
 */
public class Video {
    private ArrayList<Details> details = new ArrayList<>();

    public ArrayList<Details> getDetails() {
        return details;
    }

    public static class Details {
        /**
         * The counts are kept as the strings the server sent, not as numbers.
         */
        private String viewCount;
        private String likeCount;
        private String dislikeCount;
        private String publishedAt;

        public String getViewCount() {
            return viewCount;
        }

        public String getLikeCount() {
            return likeCount;
        }

        public String getDislikeCount() {
            return dislikeCount;
        }

        public String getPublishedAt() {
            return publishedAt;
        }
    }
}
