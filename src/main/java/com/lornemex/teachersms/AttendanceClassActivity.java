/*
 * Shows the classes assigned to the signed-in teacher as a list, and opens the attendance report
 * from the menu. onCreate sets the layout and action bar and binds the shimmer and list views
 * through ButterKnife; onResume touches those views, so the binding must happen first. Each
 * onResume starts the shimmer and sends a new request that uses the stored user ID as its token.
 * The callback builds a fresh adapter from the JSON reply and hides the shimmer; on any failure it
 * hides the shimmer and shows a toast instead. onPause only stops the animation.
 */
package com.lornemex.teachersms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.MyProgressDialog;
import com.lornemex.teachersms.Utilities.NetworkChange_Receiver;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.AttendanceClassAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import org.json.JSONArray;

public class AttendanceClassActivity extends BaseActivity {

    ShimmerFrameLayout shimmerFrameLayout;
    RecyclerView recyclerView;
    AlertDialog loader;
    SyncRequest asyncTask;
    MyProgressDialog progressDialog;
    NetworkChange_Receiver networkChange_receiver = new NetworkChange_Receiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_class);
        setTitle("Please select a class");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Fills shimmerFrameLayout and recyclerView through AttendanceClassActivity_ViewBinding;
        // without this call both fields stay null and onResume throws.
        ButterKnife.bind(this);
        Bundle bundle = new Bundle();
        bundle.putString("email", "emasiofnasdbjk");
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // overridePendingTransition has to follow finish so that the right-slide pair replaces the
        // default exit animation.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.attendance_class_menu, menu);
        // Returning true makes the inflated menu, including the report item, visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            // Starts the report screen, then breaks out so that the super call's result is
            // returned instead of true.
            case R.id.report:
                Intent in = new Intent(AttendanceClassActivity.this,AttendanceReportActivity.class);
                startActivity(in);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The shimmer placeholder runs until the class list arrives, or until the callback fails
        // and shows an error instead.
        shimmerFrameLayout.setDuration(2000);
        shimmerFrameLayout.startShimmerAnimation();
        // A new request object is made on every resume, so the list is fetched again each time the
        // screen comes back to the foreground.
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                try {
                    // The reply is read as a String array whose first element holds the JSON text.
                    // A different type or an empty array throws, and control goes to the catch
                    // below.
                    String[] array = (String[])output;
                    JSONArray jsonArray = JsonParser.getJSONFromFile(array[0].toString());
                    // The layout manager and adapter are replaced on each successful reply, so
                    // earlier results are dropped rather than merged.
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemViewCacheSize(20);
                    AttendanceClassAdapter mAdapter = new AttendanceClassAdapter(Utility.getMapperList(jsonArray), getApplicationContext(),AttendanceClassActivity.this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                }catch (Exception e)
                {
                    shimmerFrameLayout.stopShimmerAnimation();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    Toast.makeText(AttendanceClassActivity.this, "Error while fetching data.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The stored user ID goes into the token query parameter; when no ID is stored, the
        // default value is appended instead.
        String userId = preferences.getString("UserID","");
        String oUrl = "https://portal.example/api/teacher_assigned_grade_class/_list?token="+userId;
        asyncTask.execute(oUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the animation stops here; the next onResume restarts it together with a new
        // request.
        shimmerFrameLayout.stopShimmerAnimation();

    }
}
