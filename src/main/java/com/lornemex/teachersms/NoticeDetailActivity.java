/*
 * Shows one notice's title and description, filled in one of three ways depending on the launching
 * intent's extras. A "url" extra starts a SyncRequest whose callback parses the reply and shows
 * the first item. "title" and "body" extras are shown as given, and no extras leaves only the
 * empty text. Each branch, including the callback's success and failure paths, stops and hides the
 * shimmer before showing either the card or the empty text. The isRunning value from the
 * "appStatus" preferences, read last in onCreate, decides in onBackPressed whether back finishes
 * this screen and opens MainActivity or pops it normally.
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

public class NoticeDetailActivity extends BaseActivity {
    ShimmerFrameLayout shimmerFrameLayout;
    CardView noticeTitleDescriptionCardView;
    TextView noticeTitleTextView;
    TextView noticeDescriptionTextView;
    TextView emptyTextView;
    String noticeTitle;
    String noticeDescription;
    /**
     * Left null by its declaration, unlike the same field in NewsDetailActivity.
     */
    Boolean isRunnning;
    SyncRequest asyncTask;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_notice_detail);
        // Has to come after setContentView, because the generated binding searches the decor view
        // for the five views.
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Notice Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // If "url" is present, the title and body extras are not read at all.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {
            this.asyncTask = new SyncRequest(this, new ProcessEndResponse() {
                public void processFinish(Object output) {
                    try {
                        // Reads only the first result string and the first mapped item. An empty
                        // list throws into the catch, which shows the empty text instead.
                        String response = ((String[]) output)[0].toString();
                        List<ListMapper> listMapper = Utility.getMapperList(JsonParser.getJSONFromFile(response));
                        // Uses getNotice_Title and getNotice_Description where the news screen
                        // uses the News_ getters of the same ListMapper type.
                        noticeTitleTextView.setText(listMapper.get(0).getNotice_Title());
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            noticeDescriptionTextView.setText(Html.fromHtml(listMapper.get(0).getNotice_Description()));
                        } else {
                            noticeDescriptionTextView.setText(Html.fromHtml(listMapper.get(0).getNotice_Description()));
                        }
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        noticeTitleDescriptionCardView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Hands the URL over as the single argument; the response comes back as element 0 of
            // the output array.
            this.asyncTask.execute(new String[]{getIntent().getExtras().getString("url")});
        } else if (getIntent().getExtras() != null) {
            noticeTitle = getIntent().getExtras().getString("title");
            noticeDescription = getIntent().getExtras().getString("body");
            // The fallback texts are worded differently from the news screen's but serve the same
            // purpose when an extra is missing.
            if (noticeTitle == null) {
                noticeTitle = "Title Not Available";
            }
            noticeTitleTextView.setText(noticeTitle);

            if (noticeDescription == null) {
                noticeDescription = "Description Not Available";
            }
            noticeDescriptionTextView.setText(noticeDescription);
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            noticeTitleDescriptionCardView.setVisibility(View.VISIBLE);
        } else {
            // No extras: hide the card, show the empty text and remove the shimmer.
            noticeTitleDescriptionCardView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
        }
        SharedPreferences pref = getSharedPreferences("appStatus", Context.MODE_PRIVATE);
        // Set here, so onBackPressed can unbox it without a null check.
        isRunnning = pref.getBoolean("isRunning", false);
    }

    /**
     * Unlike NewsDetailActivity, this calls finish() before starting MainActivity, so this screen
     * leaves the back stack when the flag is true.
     */
    public void onBackPressed() {
        if (this.isRunnning) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

    /**
     * The up arrow reuses onBackPressed, so it obeys the same flag and transition.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Restarted on every resume with a 2000 ms cycle and stopped again in onPause.
     */
    protected void onResume() {
        super.onResume();
        shimmerFrameLayout.setDuration(2000);
        shimmerFrameLayout.startShimmerAnimation();
    }

    protected void onPause() {
        super.onPause();
        shimmerFrameLayout.stopShimmerAnimation();
    }
}
