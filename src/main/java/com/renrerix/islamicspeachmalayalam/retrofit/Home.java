/*
 * Gson target for the answer of home.php: a list of categories, each holding id, name, image and
 * description as strings. The list starts out empty rather than null.
 */
package com.renrerix.islamicspeachmalayalam.retrofit;

import java.util.ArrayList;

/**
 * Answer of home.php: the categories.
 */
public class Home {
    private ArrayList<Category> category = new ArrayList<>();

    public ArrayList<Category> getCategory() {
        return category;
    }

    public static class Category {
        private String categoryId;
        private String name;
        private String image;
        private String description;

        public String getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }
    }
}
