/*
 * Lists events for the stored token. Each resume and each swipe-to-refresh calls networkCall.
 * networkCall starts the shimmer placeholder, builds a SyncRequest with a callback, and runs it on
 * a single events URL that carries the token. The callback parses the first output string into a
 * JSON array, maps it with Utility.getMapperList, and puts a new EventAdapter on the RecyclerView.
 * It hides the shimmer whether parsing works or not.
 */
package com.lornemex.teachersms;

import android.content.BroadcastReceiver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.EventAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.json.JSONArray;

public class EventActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {


    BroadcastReceiver networkBroadcastReceiver;

    @BindView(R.id.shimerframeLayout)
    ShimmerFrameLayout shimmerFrameLayout;

    @BindView(R.id.swipe_to_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    EventAdapter mAdapter;
    SyncRequest asyncTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        setTitle("Events");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        ButterKnife.bind(this);
        swipeRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        networkCall();

    }

    /**
     * Builds a fresh SyncRequest on each call and stores it in asyncTask, replacing the previous
     * one.
     */
    void networkCall() {
        // Sets a 2000 ms shimmer cycle, which runs until the callback stops it.
        shimmerFrameLayout.setDuration(2000);
        shimmerFrameLayout.startShimmerAnimation();
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                try {
                    // The output is expected to be a String[] whose first element holds the
                    // response body. On any exception the shimmer stops and an error is shown;
                    // the list stays unchanged.
                    JSONArray finaljSonObject = JsonParser.getJSONFromFile(((String[]) output)[0].toString());

                    // The RecyclerView gets a new adapter on every successful result, so each
                    // refresh replaces the whole list.
                    RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemViewCacheSize(20);

                    mAdapter = new EventAdapter(Utility.getMapperList(finaljSonObject), getApplicationContext(), EventActivity.this);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    // Once hidden, the shimmer stays GONE on later calls. networkCall restarts its
                    // animation but never makes it visible again.
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    Toast.makeText(EventActivity.this, "Error while fetching data.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        SharedPreferences prf = getSharedPreferences("preferences", MODE_PRIVATE);
        // When no "UserID" is stored this is an empty string, and it is appended to the query as
        // is.
        String token = prf.getString("UserID", "");

        // SyncRequest takes an array of URLs. Only one is passed here, and the callback reads
        // element 0 of the output.
        String[] urls = new String[1];
        urls[0] = "https://backend.example/api/events/_list?token="+token;

        asyncTask.execute(urls);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation while the screen is in the background; onResume restarts it through
        // networkCall.
        shimmerFrameLayout.stopShimmerAnimation();
    }

    @Override
    public void onRefresh() {
        networkCall();
        // The refresh spinner is cleared right after the request starts, not when results arrive,
        // which leaves the shimmer as the only progress sign.
        swipeRefreshLayout.setRefreshing(false);
    }
}
