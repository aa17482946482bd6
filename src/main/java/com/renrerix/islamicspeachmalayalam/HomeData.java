/*
 * Plain data holders: a list of categories, plus blocks that each pair a title with a list of
 * videos, where each video carries an id, a title and a description. Fields are public and mutable
 * and are read and set directly by the activities.
 */
package com.renrerix.islamicspeachmalayalam;

import java.util.ArrayList;

public class HomeData {
    private ArrayList<Category> categoryList = new ArrayList<>();


    public ArrayList<Category> getCategoryList() {
        return categoryList;
    }

    public void clearCategory() {
        categoryList.clear();
    }

    /**
     * The argument is a list index, not the value of a Category's id field.
     */
    public Category getCategory(int id) {
        return categoryList.get(id);
    }

    public int getCategoryCount() {
        return categoryList.size();
    }

    public void addCategory(Category category) {
        categoryList.add(category);
    }

    public static class Block {
        public String title = "";
        public ArrayList<Video> videoList = new ArrayList<>();

        Block() {
            title = "";
            videoList.clear();
        }

        public static class Video {
            public String video_id = "";
            public String title = "";
            public String description = "";

            Video() {
                video_id = "";
                title = "";
                description = "";
            }
        }
    }

    public static class Category {
        public String id = "";
        public String title = "";
        public String image = "";
        public String description = "";

        Category() {
            id = "";
            title = "";
            image = "";
            description = "";
        }
    }
}
