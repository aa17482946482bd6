package com.renrerix.islamicspeachmalayalam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Adapts a list of categories to grid or list cells that each show an image and a title. A cell's
 * image is the server image base joined with the category's image name, loaded by Glide; when the
 * name is empty the built-in category drawable is used instead. A cell's position doubles as its
 * item and id.
 */
public class CategoryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private ArrayList<HomeData.Category> categoryList = new ArrayList<HomeData.Category>();

    CategoryAdapter(Context c, ArrayList<HomeData.Category> categoryList) {
        context = c;
        // The list passed in is kept as is, not copied.
        this.categoryList=categoryList;
        layoutInflater=LayoutInflater.from( context );
    }

    public int getCount() {

        return categoryList.size();
    }

    public Object getItem(int position) {

        return position;
    }

    public long getItemId(int position) {

        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = layoutInflater.inflate( R.layout.layout_category, null );
        } else {
            view = convertView;
        }
        final HomeData.Category category=categoryList.get( position );
        ImageView imageViewLayoutCategory = view.findViewById( R.id.imageViewLayoutCategory );
        // Set before loading so a recycled cell never keeps the previous category's picture while
        // the new image loads.
        imageViewLayoutCategory.setImageResource( R.drawable.category );
        if(category.image.length()>0){
            Glide.with( imageViewLayoutCategory.getContext() )
                    .load( AppConfig.SERVER_IMAGE_URL+category.image )
                    .thumbnail( 1f )
                    .into( imageViewLayoutCategory );
        }else{
            imageViewLayoutCategory.setImageResource( R.drawable.category );
        }
        TextView textViewLayoutCategory = view.findViewById( R.id.textViewLayoutCategory );
        textViewLayoutCategory.setText( category.title );

        return view;
    }
}
