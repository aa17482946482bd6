/*
 * Shows the ad events stored by AdManagerDatabaseHandler as a list, with running totals of
 * impressions and clicks above it. onCreate reads the rows once through getUserReport, gives that
 * same list to AdManagerReportAdapter for the RecyclerView, and then counts it. Nothing reloads
 * the data later, so the screen reflects the database only as it was when opened.
 */
package com.renrerix.islamicspeachmalayalam;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerix.islamicspeachmalayalam.ads.AdManagerDatabaseHandler;
import com.renrerix.islamicspeachmalayalam.ads.AdManagerReportAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ReportActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    /**
     * The initial empty list is replaced in onCreate by the one getUserReport returns.
     */
    private ArrayList<AdManagerDatabaseHandler.ADS> list = new ArrayList<>();
    private AdManagerDatabaseHandler adManagerDatabaseHandler;
    private TextView textViewTotalImpression,textViewTotalClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Report");
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        recyclerView = findViewById(R.id.recyclerView);
        textViewTotalImpression = findViewById(R.id.textViewTotalImpression);
        textViewTotalClick = findViewById(R.id.textViewTotalClick);
        adManagerDatabaseHandler = new AdManagerDatabaseHandler(this);
        list = adManagerDatabaseHandler.getUserReport();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new AdManagerReportAdapter(this, list,true));

        int impression = 0,clicks = 0;
        double revenue = 0;

        // A row whose TYPE equals "Impression" in any letter case counts as an impression and adds
        // its REVENUE; every other TYPE counts as a click. For example, rows Impression, click and
        // IMPRESSION give 2 impressions and 1 click.
        for(int i = 0;i < list.size();i++)
        {
            if(list.get(i).TYPE.equalsIgnoreCase("Impression")){
                impression ++ ;
                revenue = revenue + list.get(i).REVENUE;
            }else{
                clicks ++;
            }
        }
        textViewTotalImpression.setText("Impression: " + String.valueOf(impression));
        textViewTotalClick.setText("Click: " + String.valueOf(clicks));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list,menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // result stays true for every item, so all selections are reported as handled.
        Boolean result = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return result;
    }

    /**
     * Formats with exactly three decimals and at least one integer digit, for example 2.0 becomes
     * "2.000" and 0.1234 becomes "0.123".
     */
    public static String amount(Double amount) {
        DecimalFormat decim = new DecimalFormat("#####0.000");
        return decim.format(amount);
    }
}
