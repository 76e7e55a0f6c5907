/*
 * Lists the user's notifications from the server. onCreate reads the user token and the
 * push-messaging token from shared preferences once. Every onResume shows the progress bar and
 * requests the list again through Retrofit. A non-empty response fills the recycler view through a
 * new NotificationsAdapter, while an empty one shows the no-notifications layout in its place. A
 * failed call hides the progress bar and shows a toast.
 */
package com.lornemex.teachersms.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.adapter.NotificationsAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.model.ApiClient;
import com.lornemex.teachersms.model.ApiInterface;
import com.lornemex.teachersms.model.NotificationsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsActivity extends BaseActivity
{
    private static final String TAG = NotificationsActivity.class.getSimpleName();
    /**
     * Key under which the user token is stored in the preferences file named preferences.
     */
    public static final String PREF_ID = "UserID";
    private String token;
    private String fcmToken;

    RecyclerView notificationsRecyclerView;

    LinearLayout noNewNotificationLinearyLayout;

    ProgressBar progressBar;

    TextView dialogTextView;
    ImageView imageView;

    NotificationsAdapter notificationsAdapter;
    List<NotificationsResponse> notificationsResponseList;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        ButterKnife.bind(this);

        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_navigate_before_white_24dp);
        SharedPreferences fcmTokenPreferences = getSharedPreferences("fcmTokenSharedPref", MODE_PRIVATE);
        // When no token has been saved, the literal four-letter string null is sent rather than a
        // null reference.
        fcmToken = fcmTokenPreferences.getString("fcmToken", "null");


        SharedPreferences sharedPreferences = getSharedPreferences("preferences",MODE_PRIVATE);
        // Null when no user token is stored; it is passed on to the request unchanged.
        token = sharedPreferences.getString(PREF_ID, null);

    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every return to the foreground, so the list is fetched again each time the
        // screen becomes visible, for example after coming back from another activity.
        progressBar.setVisibility(View.VISIBLE);
        loadNotificationsList(token, fcmToken);
    }

    private void loadNotificationsList(String token, String fcmToken)
    {
        ApiInterface service = ApiClient.getClient().create(ApiInterface.class);

        Log.d(TAG, "loadData");
        // The call runs asynchronously, and on Android Retrofit delivers onResponse or onFailure
        // on the main thread, so the callbacks can touch views directly.
        service.getNotificationsResponse(token, fcmToken).enqueue(new Callback<List<NotificationsResponse>>()
        {
            @Override
            public void onResponse(Call<List<NotificationsResponse>> call, Response<List<NotificationsResponse>> response)
            {
                Log.d(TAG, "onResponse: "+response.message());
                notificationsResponseList = response.body();
                if (notificationsResponseList == null)
                {
                    // Error responses carry no body; show them as an empty list.
                    notificationsResponseList = new ArrayList<>();
                }

                Log.d(TAG, "onResponse: "+notificationsResponseList.size());

                // Each non-empty response builds a fresh adapter and layout manager instead of
                // updating the old one. The list and the empty layout are toggled so that exactly
                // one of them is visible.
                if(notificationsResponseList.size() > 0)
                {
                    notificationsAdapter = new NotificationsAdapter(NotificationsActivity.this, NotificationsActivity.this, notificationsResponseList);
                    notificationsRecyclerView.setLayoutManager(new LinearLayoutManager(NotificationsActivity.this));
                    notificationsRecyclerView.setAdapter(notificationsAdapter);
                    notificationsRecyclerView.setVisibility(View.VISIBLE);
                    noNewNotificationLinearyLayout.setVisibility(View.GONE);
                }
                else
                {
                    noNewNotificationLinearyLayout.setVisibility(View.VISIBLE);
                    notificationsRecyclerView.setVisibility(View.GONE);
                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<NotificationsResponse>> call, Throwable t)
            {
                Log.e(TAG, "onFailure: "+t.getLocalizedMessage());
                // Only the progress bar changes here; the list or empty layout keeps whatever
                // visibility it had after the last successful load.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NotificationsActivity.this, "Error connecting to server", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The up arrow calls the base class's back handling directly, then falls through to the
        // default item handling.
        if (item.getItemId() == android.R.id.home)
            super.onBackPressed();

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }
}
