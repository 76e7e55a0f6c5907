/*
 * Shows one event's title and description, taken from one of three sources chosen in onCreate. A
 * "url" extra triggers a SyncRequest whose first JSON item fills the views. "title" and "body"
 * extras are shown directly, with fallback text for either one missing. No extras at all shows the
 * empty text. The shimmer placeholder animates from onResume and is hidden once content or the
 * empty text is shown. When the "appStatus" preference says the app is running, back starts
 * MainActivity instead of finishing normally.
 */
package com.lornemex.teachersms;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.mapper.ListMapper;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.json.JSONArray;

public class EventDetailActivity extends BaseActivity {

    @BindView(R.id.event_title_textview)
    TextView eventTitleTextView;

    @BindView(R.id.event_description_textview)
    TextView eventDescriptionTextView;

    @BindView(R.id.empty_textview)
    TextView emptyTextView;

    @BindView(R.id.title_description_cardview)
    CardView titleDescriptionCardview;

    @BindView(R.id.shimmer_layout)
    ShimmerFrameLayout shimmerFrameLayout;

    String eventTitle;
    String eventDescription;
    SyncRequest asyncTask;
    /**
     * Read at the end of onCreate from the "appStatus" preferences; it is false when the key is
     * absent.
     */
    Boolean isRunnning = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Events Detail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The url branch wins even when "title" and "body" extras are also present.
        if(getIntent().getExtras() != null && getIntent().getExtras().containsKey("url")) {
            asyncTask = new SyncRequest(this, new ProcessEndResponse() {
                @Override
                public void processFinish(Object output) {
                    try {
                        // The output is taken as a String[] whose first element is the response
                        // text. Any other type throws, and the catch shows the empty text.
                        JSONArray finaljSonObject = JsonParser.getJSONFromFile(((String[]) output)[0].toString());
                        // Only the first mapped item is used. An empty array throws, and the
                        // catch shows the empty text instead.
                        ListMapper eventDetailMapper = Utility.getMapperList(finaljSonObject).get(0);
                        eventTitleTextView.setText(eventDetailMapper.getEvent_Title());
                        // From API 24 the flag-taking fromHtml is used, and older devices use the
                        // one-argument form. FROM_HTML_MODE_LEGACY separates block elements with
                        // blank lines.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            eventDescriptionTextView.setText(Html.fromHtml(eventDetailMapper.getEvent_Description(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            eventDescriptionTextView.setText(Html.fromHtml(eventDetailMapper.getEvent_Description()));
                        }
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        titleDescriptionCardview.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                        emptyTextView.setVisibility(View.VISIBLE);
                    }
                }
            });

            String[] urls = new String[1];
            urls[0] = getIntent().getExtras().getString("url");
            asyncTask.execute(urls);

        }
        else  if (getIntent().getExtras() != null) {
            // This branch handles extras without "url". A missing title or body gets placeholder
            // text instead of null.
            eventTitle = getIntent().getExtras().getString("title");
            eventDescription = getIntent().getExtras().getString("body");
            if(eventTitle == null){
                eventTitle = "Title Not Available";
            }
            eventTitleTextView.setText(eventTitle);

            if(eventDescription == null){
                eventDescription = "Description Not Available";
            }
            eventDescriptionTextView.setText(eventDescription);

            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            titleDescriptionCardview.setVisibility(View.VISIBLE);
        }else {
            // Without extras there is nothing to load, so only the empty text is shown.
            titleDescriptionCardview.setVisibility(View.GONE);
            shimmerFrameLayout.stopShimmerAnimation();
            shimmerFrameLayout.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }

        isRunnning = getSharedPreferences("appStatus", Context.MODE_PRIVATE).getBoolean("isRunning",false);
    }



    @Override
    public void onBackPressed() {
        // When the flag is set, back starts MainActivity, and this activity is not finished here.
        // Otherwise it finishes normally with the same transition.
        if(isRunnning){
            Intent intent = new Intent(EventDetailActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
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
        // onResume runs after onCreate, so the shimmer starts after whichever branch ran. In the
        // branches that already set it GONE, the animation runs out of sight.
        shimmerFrameLayout.setDuration(1500);
        shimmerFrameLayout.startShimmerAnimation();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The animation stops whenever the screen is paused, and onResume starts it again.
        shimmerFrameLayout.stopShimmerAnimation();
    }
}
