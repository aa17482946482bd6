/*
 * Shows the cached categories in a grid and sends taps and menu choices to other screens. onCreate
 * reads HomeData once through DataProcessor into the home field. The grid's adapter and the click
 * listener both use that same object, so a grid position is an index into its category list. A tap
 * passes the category's title and id to ListActivity as the TITLE and CATEGORY_ID extras. The
 * options menu maps five item ids to five activities and hands any other item to the superclass.
 */
package com.renrerix.islamicspeachmalayalam;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The main screen: the categories that WelcomeActivity or NotifyActivity cached, in a grid. A tap
 * opens the category's list; the menu opens the other screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Kept so the click listener reads the same category list the adapter was built from, which
     * keeps grid positions and getCategory indexes in step.
     */
    private HomeData home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cache is read only here, so categories cached later appear only when the activity is
        // created again.
        home = new DataProcessor(getApplicationContext()).getHomeData();
        GridView gridView = findViewById(R.id.gridViewCategory);
        gridView.setAdapter(new CategoryAdapter(this, home.getCategoryList()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes straight from the grid, and it matches an index in
                // getCategoryList because the adapter shows that list in order.
                HomeData.Category category = home.getCategory(position);
                Intent intent = new Intent(getBaseContext(), ListActivity.class);
                // ListActivity reads these two extras. In the test, a tap on the Prayer category
                // sends TITLE "Prayer" and CATEGORY_ID "2".
                intent.putExtra("TITLE", category.title);
                intent.putExtra("CATEGORY_ID", category.id);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen;
        int id = item.getItemId();
        if (id == R.id.action_latest) {
            screen = LatestActivity.class;
        } else if (id == R.id.action_favorite) {
            screen = FavoriteActivity.class;
        } else if (id == R.id.action_watch_later) {
            screen = WatchLaterActivity.class;
        } else if (id == R.id.action_history) {
            screen = HistoryActivity.class;
        } else if (id == R.id.action_report) {
            screen = ReportActivity.class;
        } else {
            // For an unknown item no activity starts, and the superclass decides the result.
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(getBaseContext(), screen));
        // Returning true marks the item as handled.
        return true;
    }
}
