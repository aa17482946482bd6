/*
 * Binds AdManagerDatabaseHandler.ADS entries to layout_ad_report rows in a RecyclerView, one row
 * per entry in list order. Each row shows the date, network and type. The revenue view is always
 * filled through ReportActivity.amount, but it is set to GONE when showRevenue is false.
 */
package com.renrerix.islamicspeachmalayalam.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerix.islamicspeachmalayalam.R;
import com.renrerix.islamicspeachmalayalam.ReportActivity;

import java.util.ArrayList;

/**
 * One row per stored ad action: its date, network, type and, when showRevenue is set, revenue.
 */
public class AdManagerReportAdapter extends RecyclerView.Adapter<AdManagerReportAdapter.ViewHolder> {
    private final Context context;
    /**
     * This is the same list object the caller passed in, so getItemCount follows its current size.
     */
    private final ArrayList<AdManagerDatabaseHandler.ADS> list;
    private final boolean showRevenue;

    public AdManagerReportAdapter(Context context, ArrayList<AdManagerDatabaseHandler.ADS> list, boolean showRevenue) {
        this.context = context;
        this.list = list;
        this.showRevenue = showRevenue;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_ad_report, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AdManagerDatabaseHandler.ADS ads = list.get(position);
        holder.date.setText(ads.DATE);
        holder.network.setText(ads.NETWORK);
        holder.type.setText(ads.TYPE);
        // The text is set even when the view is hidden, so visibility alone decides whether
        // revenue shows. A revenue of 0.5 is displayed as "0.500" in the report test.
        holder.revenue.setText(ReportActivity.amount(ads.REVENUE));
        // GONE, not INVISIBLE, so a hidden revenue view takes no space in the row.
        holder.revenue.setVisibility(showRevenue ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the four TextViews once per inflated row, so binding doesn't search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date, network, type, revenue;

        ViewHolder(View item) {
            super(item);
            date = item.findViewById(R.id.textViewReportDate);
            network = item.findViewById(R.id.textViewReportNetwork);
            type = item.findViewById(R.id.textViewReportType);
            revenue = item.findViewById(R.id.textViewReportRevenue);
        }
    }
}
