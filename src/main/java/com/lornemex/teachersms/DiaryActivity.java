/*
 * Shows a teacher's diary entries for one day, starting with today. The entries are fetched from
 * the server using the stored "UserID" token and the day formatted as year-month-day. onCreate
 * sets up the shared date fields and the picker listener. onResume loads the current day, and
 * picking a day from the toolbar date picker updates year, month, day and selectedDate and then
 * reloads. Each response either fills the list with a new DiaryAdapter2, shows the server's error
 * text, or shows the empty message.
 */
package com.lornemex.teachersms;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.adapter.DiaryAdapter2;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.model.ApiClient;
import com.lornemex.teachersms.model.ApiInterface;
import com.lornemex.teachersms.model.TeacherDiaryResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DiaryActivity extends BaseActivity {
    private static final String TAG = DiaryActivity.class.getSimpleName();

    LinearLayout diaryLinearLayout;
    TextView noDiaryTextView;


    SyncRequest asyncTask;
    AlertDialog loader;


    DatePickerDialog.OnDateSetListener onDateSetListener;
    Calendar calendar;

    /**
     * Last chosen day, kept so the picker reopens on it. month is zero-based, like Calendar.MONTH.
     */
    int year;
    int month;
    int day;
    String token;
    /**
     * Pattern for the date sent to the server and handed to the adapter: year, two-digit month and
     * two-digit day joined by dashes. A single "y" still prints the full year in SimpleDateFormat.
     */
    String myFormat = "y-MM-dd";
    SimpleDateFormat mySimpleDateFormat;
    String selectedDate;


    List<TeacherDiaryResponse> teacherDiaryResponseList;
    DiaryAdapter2 mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary);
        setTitle("My Diary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        diaryLinearLayout = findViewById(R.id.diary_linearLayout);
        noDiaryTextView = findViewById(R.id.no_diary_textview);

        SharedPreferences prf = getSharedPreferences("preferences", MODE_PRIVATE);
        // When no "UserID" was saved this is an empty string, and it is still sent as the token.
        token = prf.getString("UserID", "");


        // The calendar starts at the current time, so the first load in onResume asks for today's
        // entries.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        mySimpleDateFormat = new SimpleDateFormat(myFormat);
        selectedDate = mySimpleDateFormat.format(calendar.getTime());
        Log.d(TAG, "onCreate: " + selectedDate);

        // Runs when the user confirms a day. DatePicker and Calendar both count months from 0, so
        // monthOfYear passes straight through: picking the third month gives 2, which formats as
        // "03". The shared calendar is moved to that day, so the next onResume reloads the same
        // day.
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int monthOfYear, int dayOfMonth) {
                year = mYear;
                month = monthOfYear;
                day = dayOfMonth;
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                selectedDate = mySimpleDateFormat.format(calendar.getTime());
                Log.d(TAG, "onDateSet: " + selectedDate);
                // Reloads at once for the picked day, without waiting for a resume.
                loadTeacherDiary(token, selectedDate);
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, for example after DiaryDetailActivity posts an
        // entry and finishes, so the list shows the saved homework.
        loadTeacherDiary(token, selectedDate);
    }


    /**
     * Token and date come in as parameters rather than from the fields. The date is final because
     * the callback passes it on to the adapter.
     */
    private void loadTeacherDiary(String token, final String selectedDate) {
        Retrofit retrofit = ApiClient.getClient();
        ApiInterface serviceApi = retrofit.create(ApiInterface.class);
        Call<List<TeacherDiaryResponse>> homeDetailsCall = serviceApi.getTeacherDiaryResponse(token, selectedDate);
        homeDetailsCall.enqueue(new retrofit2.Callback<List<TeacherDiaryResponse>>() {
            @Override
            public void onResponse(Call<List<TeacherDiaryResponse>> call, Response<List<TeacherDiaryResponse>> response) {
                try {
                    // Retrofit gives a null body for a non-2xx status. size() then throws, and the
                    // catch shows the empty text and a toast.
                    teacherDiaryResponseList = response.body();
                    // The server reports problems as a list whose first item carries an error. A
                    // non-empty list whose first item has no error is treated as real entries.
                    if (teacherDiaryResponseList.size() > 0 && teacherDiaryResponseList.get(0).getError() == null) {
                        // The RecyclerView is set up again on each successful load with a fresh
                        // adapter, which replaces the previous day's rows.
                        RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemViewCacheSize(20);
                        mAdapter = new DiaryAdapter2(teacherDiaryResponseList, getApplicationContext(), DiaryActivity.this, selectedDate);
                        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);

                        diaryLinearLayout.setVisibility(View.VISIBLE);
                        noDiaryTextView.setVisibility(View.GONE);
                    } else if (teacherDiaryResponseList.size() > 0 && teacherDiaryResponseList.get(0).getError() != null) {
                        noDiaryTextView.setText(teacherDiaryResponseList.get(0).getError());
                        noDiaryTextView.setVisibility(View.VISIBLE);
                        diaryLinearLayout.setVisibility(View.GONE);
                    } else {
                        diaryLinearLayout.setVisibility(View.GONE);
                        noDiaryTextView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    noDiaryTextView.setVisibility(View.VISIBLE);
                    Toast.makeText(DiaryActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onResponse: " + e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<List<TeacherDiaryResponse>> call, Throwable t) {
                // On a network or conversion failure only a toast appears. The list and the empty
                // text keep whatever the previous load showed.
                Log.e(TAG, "onFailure: " + t.getLocalizedMessage());
                Toast.makeText(DiaryActivity.this, "Error connecting to server", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_date_picker, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.date_picker_menu_item:
                DatePickerDialog datePickerDialog = new DatePickerDialog(DiaryActivity.this, onDateSetListener, year, month, day);
                // Days after today cannot be picked.
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }
}
