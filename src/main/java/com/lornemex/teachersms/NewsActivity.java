/*
 * Shows a pull-to-refresh news list fetched from the server. onResume and each pull call
 * networkCall, which starts the shimmer placeholder and downloads the list using the stored login
 * token. Its completion callback reads the result file into a JSON array, then builds a fresh
 * adapter and list setup. Any error there hides the shimmer and shows a toast.
 */
package com.lornemex.teachersms;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.NewsAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.json.JSONArray;

public class NewsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    ShimmerFrameLayout shimmerFrameLayout;
    SwipeRefreshLayout swipeRefreshLayout;

    SyncRequest asyncTask;
    AlertDialog loader;

    NewsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getSupportActionBar().setTitle("News");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Binding must follow setContentView so that the shimmer and refresh views exist before
        // the listener is set on them.
        ButterKnife.bind(this);

        //setup pull to refresh view
       swipeRefreshLayout.setOnRefreshListener(this);




    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-hand slide animation on leaving, including through the Up button, which
        // routes here.
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refetches the list every time the screen returns to
        // the foreground.
        networkCall();
    }

    void networkCall(){
        shimmerFrameLayout.setDuration(2000);
        shimmerFrameLayout.startShimmerAnimation();
        // A new request object is made for each call, and processFinish replaces the adapter
        // instead of updating the old one.
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                try {
                    // The output is expected to be a String array whose first entry names the file
                    // holding the downloaded JSON; any other type fails the cast and lands in the
                    // catch.
                    String fileName = ((String[])output)[0];
                    JSONArray array = JsonParser.getJSONFromFile(fileName);
                    RecyclerView mRecyclerView = findViewById(R.id.newsRecyclerList);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setItemViewCacheSize(20);
                    mAdapter = new NewsAdapter(Utility.getMapperList(array),getApplicationContext(), NewsActivity.this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mRecyclerView.setAdapter(mAdapter);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }catch (Exception e){
                    e.printStackTrace();
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    Toast.makeText(NewsActivity.this, "Error while fetching data.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Uses the token LoginActivity saved under UserID in the preferences file; if none is
        // stored, the URL ends with an empty token.
        String url = "https://news-service.example/api/news/_list?token="+getSharedPreferences("preferences",MODE_PRIVATE).getString("UserID","");
        asyncTask.execute(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the placeholder animation while the screen is hidden; onResume starts it again
        // through networkCall.
        shimmerFrameLayout.stopShimmerAnimation();
    }

    @Override
    public void onRefresh() {
        networkCall();
        // The spinner is cleared right after the request starts, so the shimmer alone shows
        // progress until the callback runs.
        swipeRefreshLayout.setRefreshing(false);
    }
}
