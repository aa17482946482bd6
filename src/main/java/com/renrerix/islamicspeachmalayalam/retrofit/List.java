/*
 * Gson target for one page from list.php. page carries the page size (limit) and the category's
 * total count, and items holds the videos with title, subtitle and video id. Latest.Video extends
 * Video, so latest.php videos share these fields.
 */
package com.renrerix.islamicspeachmalayalam.retrofit;

import java.util.ArrayList;

/**
 * Answer of list.php: one page of a category's videos, with the page size and the category's
 * total.
 */
public class List {
    /**
     * This field has no initializer, so it stays null when the answer carries no page; items, by
     * contrast, starts as an empty list.
     */
    private Page page;
    private ArrayList<Video> items = new ArrayList<>();

    public Page getPage() {
        return page;
    }

    public ArrayList<Video> getItems() {
        return items;
    }

    public static class Page {
        private int limit;
        private int total;

        public int getLimit() {
            return limit;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class Video {
        private String title;
        private String subTitle;
        private String videoId;

        public String getTitle() {
            return title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
