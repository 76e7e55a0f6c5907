/*
 * Shows one news item's title and description, chosen in onCreate from the launching intent's
 * extras. A "url" extra starts a SyncRequest whose callback parses the reply and fills the views.
 * "title" and "body" extras are shown directly. With no extras, only the empty text is shown. Each
 * branch, including the callback's success and failure paths, stops and hides the shimmer
 * placeholder before showing either the card or the empty text. onCreate then reads the isRunning
 * flag from the "appStatus" preferences, and onBackPressed uses it to choose between opening
 * MainActivity and a plain pop.
 */
package com.lornemex.teachersms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.mapper.ListMapper;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.List;

public class NewsDetailActivity extends BaseActivity {
    ShimmerFrameLayout shimmerFrameLayout;
    CardView newsTitleDescriptionCardView;
    TextView newsTitleTextView;
    TextView newsDescriptionTextView;
    TextView emptyTextView;
    String newsTitle;
    String newsDescription;
    /**
     * Starts as false and is overwritten at the end of onCreate from stored preferences;
     * onBackPressed branches on it.
     */
    Boolean isRunnning = false;
    /**
     * The request created for the "url" case; it stays null in the other two cases.
     */
    SyncRequest asyncTask;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Must follow setContentView, because the generated NewsDetailActivity_ViewBinding looks
        // the views up in the window's decor view and fails on any that are missing.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("News Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The "url" key takes priority: when it is present, any "title" and "body" extras are
        // ignored.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {
            this.asyncTask = new SyncRequest(this, new ProcessEndResponse() {
                public void processFinish(Object output) {
                    try {
                        // Only the first string of the result is parsed, and only the first mapped
                        // item is shown. An empty list throws into the catch, which shows the empty
                        // text instead.
                        String response = ((String[]) output)[0].toString();
                        List<ListMapper> listMapper = Utility.getMapperList(JsonParser.getJSONFromFile(response));
                        newsTitleTextView.setText(listMapper.get(0).getNews_Title());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newsDescriptionTextView.setText(Html.fromHtml(listMapper.get(0).getNews_Description()));
                        } else {
                            newsDescriptionTextView.setText(Html.fromHtml(listMapper.get(0).getNews_Description()));
                        }
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        newsTitleDescriptionCardView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Passes the URL as the only element of the argument array; the callback above reads
            // the response from index 0 of its own array.
            this.asyncTask.execute(new String[]{getIntent().getExtras().getString("url")});
        } else if (getIntent().getExtras() != null) {
            newsTitle = getIntent().getExtras().getString("title");
            newsDescription = getIntent().getExtras().getString("body");
            // A missing title or body extra falls back to fixed text rather than leaving the view
            // blank.
            if (newsTitle == null) {
                newsTitle = "No Title";
            }
            newsTitleTextView.setText(newsTitle);

            if (newsDescription == null) {
                newsDescription = "Description not available";
            }
            newsDescriptionTextView.setText(newsDescription);
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            newsTitleDescriptionCardView.setVisibility(View.VISIBLE);
        } else {
            // With no extras at all, the card is hidden and only the empty text remains.
            newsTitleDescriptionCardView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
        }
        // Read after the content branches, so it is set however the screen was opened; it defaults
        // to false when the key was never stored.
        SharedPreferences pref = getSharedPreferences("appStatus", Context.MODE_PRIVATE);
        isRunnning = pref.getBoolean("isRunning", false);
    }

    /**
     * When the flag is true, back opens MainActivity with the slide transition and returns before
     * super.onBackPressed(), so this activity is not finished on that path; otherwise it pops
     * normally with the same transition.
     */
    public void onBackPressed() {
        if (isRunnning) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * The action-bar up arrow goes through onBackPressed, so it follows the same flag check and
     * transition as the hardware back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each resume restarts the shimmer with a 2000 ms cycle; onPause stops it, so the animation
     * runs only while the screen is in the foreground.
     */
    protected void onResume() {
        super.onResume();
        this.shimmerFrameLayout.setDuration(2000);
        this.shimmerFrameLayout.startShimmerAnimation();
    }

    protected void onPause() {
        super.onPause();
        this.shimmerFrameLayout.stopShimmerAnimation();
    }
}
