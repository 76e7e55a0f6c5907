/*
 * Lists notices in a RecyclerView. Each onResume starts the shimmer and sends a new SyncRequest
 * for the notice list, using the stored UserID as the token. Its callback parses the first
 * response string, builds a NoticeAdapter over the mapped items, attaches it and then hides the
 * shimmer. Any exception in that callback hides the shimmer and shows an error toast instead.
 * onCreate only sets up the layout, title and up button, so loading depends on onResume running
 * afterwards.
 */
package com.lornemex.teachersms;

import android.content.Context;
import android.os.Bundle;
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
import com.lornemex.teachersms.adapter.NoticeAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.json.JSONArray;

public class NoticeActivity extends BaseActivity {
    ShimmerFrameLayout shimmerFrameLayout;
    RecyclerView recyclerView;
    /**
     * Replaced by a fresh adapter on every successful load.
     */
    NoticeAdapter mAdapter;
    SyncRequest asyncTask;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setTitle("Notice");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Binds after setContentView so the shimmer and list fields are filled before onResume
        // uses them.
        ButterKnife.bind(this);
    }

    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onResume() {
        super.onResume();
        this.shimmerFrameLayout.setDuration(2000);
        this.shimmerFrameLayout.startShimmerAnimation();
        // A new request is created on every resume, so returning to this screen reloads the list
        // from the server.
        this.asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            public void processFinish(Object output) {
                try {
                    JSONArray jsonArray = JsonParser.getJSONFromFile(((String[]) output)[0].toString());
                    // The list is configured only when data arrives. On an exception the catch
                    // stops the shimmer and shows an error; the list stays empty.
                    NoticeActivity.this.recyclerView.setHasFixedSize(true);
                    // Keeps up to 20 off-screen item views ready before they go back to the shared
                    // recycle pool.
                    NoticeActivity.this.recyclerView.setItemViewCacheSize(20);
                    // The adapter receives both the application context and this activity.
                    NoticeActivity.this.mAdapter = new NoticeAdapter(Utility.getMapperList(jsonArray), NoticeActivity.this.getApplicationContext(), NoticeActivity.this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(NoticeActivity.this.getApplicationContext());
                    NoticeActivity.this.recyclerView.setLayoutManager(layoutManager);
                    NoticeActivity.this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    NoticeActivity.this.recyclerView.setAdapter(NoticeActivity.this.mAdapter);
                    NoticeActivity.this.shimmerFrameLayout.stopShimmerAnimation();
                    NoticeActivity.this.shimmerFrameLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    NoticeActivity.this.shimmerFrameLayout.stopShimmerAnimation();
                    NoticeActivity.this.shimmerFrameLayout.setVisibility(View.GONE);
                    Toast.makeText(NoticeActivity.this, "Error while fetching data.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The token query value is the UserID kept in the "preferences" file, the same file
        // ProfileActivity reads its UserData from; the URL is the request's only argument.
        asyncTask.execute(new String[]{"https://backend.example/api/notice/_list?token=" + getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", "")});
    }

    /**
     * Pairs with onResume so the animation stops whenever the screen leaves the foreground.
     */
    protected void onPause() {
        super.onPause();
        this.shimmerFrameLayout.stopShimmerAnimation();
    }
}
