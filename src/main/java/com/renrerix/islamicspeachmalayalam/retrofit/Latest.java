package com.renrerix.islamicspeachmalayalam.retrofit;

import java.util.ArrayList;

/**
 * Answer of latest.php: the newest videos, each with the fields of a list.php video.
 */
public class Latest {
    private ArrayList<Video> items = new ArrayList<>();

    public ArrayList<Video> getItems() {
        return items;
    }

    public static class Video extends List.Video {
    }
}
