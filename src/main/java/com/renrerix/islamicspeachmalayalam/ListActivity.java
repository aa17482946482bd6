/*
 * Shows a paged list of videos for the category whose id and title arrive as intent extras.
 * getList loads the first page from offset 0, copies its items into videoList, caches them under
 * "Category_" plus the id, and falls back to that cache when the call fails or returns an error
 * status. A PaginationScrollListener drives loadMoreItems, which turns currentPage and limit into
 * an offset and calls loadNextPage to append the next page. isLoading, isLastPage, currentPage and
 * totalPages are shared between the listener and the network callbacks. The Refresh handler
 * switches the ViewSwitcher to the loading view before the first request and back to the list on
 * each outcome.
 */
package com.renrerix.islamicspeachmalayalam;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerix.islamicspeachmalayalam.retrofit.Api;
import com.renrerix.islamicspeachmalayalam.retrofit.ApiClient;
import com.renrerix.islamicspeachmalayalam.retrofit.List;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListActivity extends AppCompatActivity {

    /**
     * CATEGORY_ID is sent with every list request and also forms the cache key used by
     * DataProcessor.
     */
    String TITLE = "", CATEGORY_ID = "";
    private DataProcessor dataProcessor;

    private RecyclerView recyclerView;
    private VideoRecycleAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Reassigned in onCreate and handed to the adapter, so the field and the adapter share one
     * list. Items added in loadNextPage reach the adapter through that shared reference, and the
     * adapter is told of them.
     */
    public static ArrayList<HomeData.Block.Video> videoList = new ArrayList<HomeData.Block.Video>();
    TextView txtNoBlock;
    private Api apiService;
    ViewSwitcher switcher;
    /**
     * Counts pages already requested; the first page sets it to 1, and each scroll request raises
     * it before its response arrives.
     */
    private int currentPage = 0;
    /**
     * Computed from each response as ceil(total / limit), for example 45 items with limit 20 gives
     * 2.25, so 3 pages.
     */
    private int totalPages = 0;
    /**
     * Default page size, used only until the first response replaces it with the server's limit or
     * a cached list replaces it with its size.
     */
    private int limit = 50;
    /**
     * True from the moment loadNextPage starts until its callback runs, so the scroll listener
     * cannot start a second request meanwhile.
     */
    private Boolean isLoading = false;
    private Boolean isLastPage = false;

    /**
     * Message codes for the Refresh handler: LIST shows the previous view of the switcher, LOADING
     * the next one.
     */
    private final int REFRESH_SCREEN_LIST = 1;
    private final int REFRESH_SCREEN_LOADING = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);


        // If reading the extras throws, the activity finishes, but the rest of onCreate still
        // runs.
        try {
            TITLE = getIntent().getStringExtra("TITLE");
            CATEGORY_ID = getIntent().getStringExtra("CATEGORY_ID");
        } catch (Exception ex) {
            finish();
        }

        // The up arrow sends android.R.id.home, which onOptionsItemSelected routes to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TITLE);
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));

        dataProcessor = new DataProcessor(this);

        // One API instance serves both getList and loadNextPage.
        apiService = ApiClient.getClient().create(Api.class);

        recyclerView = findViewById(R.id.recyclerView);

        txtNoBlock = findViewById(R.id.textViewList);
        switcher = findViewById(R.id.viewSwitcherList);

        mLayoutManager = new LinearLayoutManager(ListActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        videoList = new ArrayList<HomeData.Block.Video>();
        mAdapter = new VideoRecycleAdapter(ListActivity.this, videoList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The empty-list text stays hidden until a response or cache lookup decides whether any
        // videos exist.
        txtNoBlock.setVisibility(View.GONE);

        recyclerView.addOnScrollListener(new PaginationScrollListener(mLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Skips the request while a page is still loading, so one scroll burst cannot
                // fetch the same offset twice.
                if (!isLoading) {

                    // With limit 20 and currentPage 1, the offset is 20, which is the first item
                    // after the initial page.
                    int offset = currentPage * limit;
                    loadNextPage(offset);
                    // The increment happens right away because loadNextPage only enqueues the
                    // call; its error paths take the increment back.
                    currentPage = currentPage + 1;
                }
            }

            @Override
            public int getTotalPageCount() {
                return totalPages;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        // Loads the first page once the adapter and the scroll listener are in place.
        getList();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including items other than home.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back only closes this activity.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getList() {

        // Shows the loading view; the list view is shown again on each outcome of the call below.
        try {Refresh.sendEmptyMessage(REFRESH_SCREEN_LOADING);} catch(Exception x) {}

        Call<List> call = apiService.getList(CATEGORY_ID, 0, AppConfig.timeStamp());
        call.enqueue(new Callback<List>() {
            @Override
            public void onResponse(Call<List> call, Response<List> response) {
                if (response.isSuccessful()) {
                    // Example: total 45 and limit 20 give totalPages 3, so isLastPage stays false;
                    // total 15 gives 1, so it becomes true at once.
                    currentPage = 1;
                    limit=response.body().getPage().getLimit();
                    double total = ((double) response.body().getPage().getTotal()) / ((double) response.body().getPage().getLimit());
                    totalPages = (int) Math.ceil(total);
                    if (currentPage == totalPages) isLastPage = true;

                    // Clearing first means a repeated first-page load replaces the list instead of
                    // adding to it.
                    videoList.clear();

                    ArrayList<List.Video> videos = response.body().getItems();
                    for (int l = 0; l < videos.size(); l++) {
                        HomeData.Block.Video vid = new HomeData.Block.Video();
                        vid.title = videos.get(l).getTitle();
                        vid.description = videos.get(l).getSubTitle();
                        vid.video_id = videos.get(l).getVideoId();
                        videoList.add(vid);
                    }
                    // The cached first page is what the error and failure paths read back.
                    dataProcessor.setVideoList(videoList, "Category_"+CATEGORY_ID);

                    mAdapter.notifyDataSetChanged();

                    // An empty first page hides the list and shows the empty text instead.
                    if (videoList.size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        txtNoBlock.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txtNoBlock.setVisibility(View.VISIBLE);
                    }

                    try {Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);} catch(Exception x) {}

                } else {
                    // Uses the cached list on an unsuccessful response. This yields a different
                    // list object, so a new adapter is bound to it. The cache holds the first
                    // page, so scrolling goes on from the page after it.
                    videoList = dataProcessor.getVideoList("Category_"+CATEGORY_ID);
                    // With 30 cached videos, limit becomes 30, so the next scroll requests offset
                    // 30.
                    if (videoList.size() > 0) {
                        currentPage = 1;
                        limit = videoList.size();
                        recyclerView.setVisibility(View.VISIBLE);
                        txtNoBlock.setVisibility(View.GONE);
                        mAdapter = new VideoRecycleAdapter(getApplicationContext(), videoList);
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        txtNoBlock.setVisibility(View.VISIBLE);
                    }

                    try {Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);} catch(Exception x) {}
                }
            }

            @Override
            public void onFailure(Call<List> call, Throwable t) {
                // Same cache fallback as an error status, followed by a connection toast.
                videoList = dataProcessor.getVideoList("Category_"+CATEGORY_ID);
                if (videoList.size() > 0) {
                    currentPage = 1;
                    limit = videoList.size();
                    recyclerView.setVisibility(View.VISIBLE);
                    txtNoBlock.setVisibility(View.GONE);
                    mAdapter = new VideoRecycleAdapter(getApplicationContext(), videoList);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtNoBlock.setVisibility(View.VISIBLE);
                }

                try {Refresh.sendEmptyMessage(REFRESH_SCREEN_LIST);} catch(Exception x) {}

                Toast.makeText(getApplicationContext(), "Could not connect to server", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void loadNextPage(int offset) {
        isLoading = true;
        // The footer is added before the request and removed on every outcome.
        mAdapter.addLoadingFooter();

        Call<List> call = apiService.getList(CATEGORY_ID, offset,AppConfig.timeStamp());
        call.enqueue(new Callback<List>() {
            @Override
            public void onResponse(Call<List> call, Response<List> response) {
                if (response.isSuccessful()) {
                    isLoading = false;
                    // totalPages is recomputed from each page, so a changed server total takes
                    // effect; currentPage has already been raised. Example: total 45, limit 20
                    // gives 3; the scroll that requests offset 40 raises currentPage to 3, which
                    // sets isLastPage.
                    double total = ((double) response.body().getPage().getTotal()) / ((double) response.body().getPage().getLimit());
                    totalPages = (int) Math.ceil(total);
                    if (currentPage == totalPages) isLastPage = true;
                    // The footer comes off before the new items go in, so the inserted range
                    // starts right after the last real video.
                    mAdapter.removeLoadingFooter();
                    ArrayList<List.Video> videos = response.body().getItems();
                    for (int l = 0; l < videos.size(); l++) {
                        HomeData.Block.Video vid = new HomeData.Block.Video();
                        vid.title = videos.get(l).getTitle();
                        vid.description = videos.get(l).getSubTitle();
                        vid.video_id = videos.get(l).getVideoId();
                        videoList.add(vid);
                    }
                    // Example: 20 videos before and 20 received gives a size of 40, so the range
                    // starts at 20 with a count of 20.
                    mAdapter.notifyItemRangeInserted(videoList.size() - videos.size(), videos.size());
                } else {
                    isLoading = false;
                    // Rolls back the page counter so the next scroll asks for the same offset
                    // again.
                    currentPage = currentPage - 1;
                    mAdapter.removeLoadingFooter();
                }
            }

            @Override
            public void onFailure(Call<List> call, Throwable t) {
                isLoading = false;
                // A network failure rolls back the same way as an error status, without a toast.
                currentPage = currentPage - 1;
                mAdapter.removeLoadingFooter();
            }
        });

    }

    // Flips the switcher between the list and the loading view
    Handler Refresh = new Handler() {
        @Override
        public void handleMessage(Message m) {
            // The handler is created with the activity on the main thread, so these view changes
            // run there; other message codes are ignored.
            switch (m.what) {
                case REFRESH_SCREEN_LIST: {
                    switcher.showPrevious();
                    break;
                }
                case REFRESH_SCREEN_LOADING: {
                    switcher.showNext();
                    break;
                }
            }
        }
    };
}
