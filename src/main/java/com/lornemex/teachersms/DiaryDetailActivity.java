/*
 * Shows one diary slot and posts its chapter, lesson, page and exercise as homework. The slot is a
 * class, section, subject and period on a given day. All identifiers and any existing values
 * arrive as Intent extras in onCreate. When a chapter is already present, the form opens read-only
 * with an edit button; tapping it re-enables typing and shows the post button. Posting requires
 * all four fields to be filled, sends them with the stored token through getDiarySaveResponse, and
 * finishes the activity on success.
 */
package com.lornemex.teachersms;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.model.ApiClient;
import com.lornemex.teachersms.model.ApiInterface;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class DiaryDetailActivity extends BaseActivity implements View.OnClickListener {

    final String TAG = getClass().getName();

    @BindView(R.id.title_TextView)
    TextView titleTextView;

    @BindView(R.id.chapter_EditText)
    EditText chapterEditText;
    @BindView(R.id.lesson_EditText)
    EditText lessonEditText;
    @BindView(R.id.page_EditText)
    EditText pageEditText;
    @BindView(R.id.exercise_EditText)
    EditText exerciseEditText;
    @BindView(R.id.post_Button)
    Button postButton;
    @BindView(R.id.edit_diary_FAB)
    FloatingActionButton editDiaryFAB;

    Bundle bundle;
    String subjectName;
    String classId;
    String sectionId;
    String subjectId;
    String period;
    String selectedDate;
    String chapter;
    String lesson;
    String page;
    String exercise;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_detail);
        ButterKnife.bind(this);
        getSupportActionBar().setTitle("Post Homework");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // getExtras() is null when no extras were passed, so the caller must always supply this
        // bundle for the reads below.
        bundle = getIntent().getExtras();
        subjectName = bundle.getString("subject_name");
        classId = bundle.getString("class_id");
        sectionId = bundle.getString("section_id");
        subjectId = bundle.getString("subject_id");
        period = bundle.getString("period");
        selectedDate = bundle.getString("date");
        // Null when the slot has no homework yet. loadHomeworkData uses a null chapter to open the
        // form in editable mode.
        chapter = bundle.getString("chapter");
        page = bundle.getString("page");
        lesson = bundle.getString("lesson");
        exercise = bundle.getString("exercise");


        postButton.setOnClickListener(this);
        editDiaryFAB.setOnClickListener(this);
        // Filled once here, so text typed after tapping edit survives leaving and returning.
        loadHomeworkData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Read-only mode for an existing entry. The fields cannot take focus and posting is hidden
     * until the edit button is tapped.
     */
    private void showEditButton() {
        editDiaryFAB.setVisibility(View.VISIBLE);
        chapterEditText.setFocusable(false);
        lessonEditText.setFocusable(false);
        pageEditText.setFocusable(false);
        exerciseEditText.setFocusable(false);
        postButton.setVisibility(View.GONE);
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


    private void loadHomeworkData() {
        try {
            Bundle bundle = getIntent().getExtras();
            // The title comes from a fresh read of the extras, which is the same "subject_name"
            // value held in subjectName.
            titleTextView.setText(bundle.getString("subject_name"));
            chapterEditText.setText(chapter);
            lessonEditText.setText(lesson);
            pageEditText.setText(page);
            exerciseEditText.setText(exercise);
            // Only chapter decides the mode, so a non-null chapter with other fields missing still
            // opens read-only.
            if (chapter != null) {
                showEditButton();
            }
        } catch (Exception e) {
            Log.e(TAG, "loadHomeworkData: "+e.getLocalizedMessage());
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_Button: {
            postHomeWork();
            break;
        }
            // Switches to edit mode. setFocusableInTouchMode(true) also makes each field focusable
            // again, which undoes showEditButton.
            case R.id.edit_diary_FAB: {
                editDiaryFAB.setVisibility(View.GONE);
                postButton.setVisibility(View.VISIBLE);
                chapterEditText.setFocusableInTouchMode(true);
                lessonEditText.setFocusableInTouchMode(true);
                pageEditText.setFocusableInTouchMode(true);
                exerciseEditText.setFocusableInTouchMode(true);
                break;
            }
        }
    }

    private void postHomeWork() {
        // Any empty field blocks posting. The block below then marks every empty field with
        // "Required", not just the first one, so the user sees all gaps at once.
        if (String.valueOf(chapterEditText.getEditableText()).isEmpty() |
                String.valueOf(lessonEditText.getEditableText()).isEmpty() |
                String.valueOf(pageEditText.getEditableText()).isEmpty() |
                String.valueOf(exerciseEditText.getEditableText()).isEmpty()) {
            if (String.valueOf(chapterEditText.getEditableText()).isEmpty()) {
                chapterEditText.setError("Required");
            }
            if (String.valueOf(lessonEditText.getEditableText()).isEmpty()) {
                lessonEditText.setError("Required");
            }
            if (String.valueOf(pageEditText.getEditableText()).isEmpty()) {
                pageEditText.setError("Required");
            }
            if (String.valueOf(exerciseEditText.getEditableText()).isEmpty()) {
                exerciseEditText.setError("Required");
            }
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences("preferences", MODE_PRIVATE);
            // When no token is stored this is an empty string, and it is sent as is.
            String token = sharedPreferences.getString("UserID", "");
            Retrofit retrofit = ApiClient.getClient();
            ApiInterface serviceApi = retrofit.create(ApiInterface.class);
            // Sends the slot identifiers from the extras, the current text of the four fields, and
            // the day that arrived as the "date" extra.
            Call<ResponseBody> postDiaryCall = serviceApi.getDiarySaveResponse(token, classId,
                    sectionId, subjectId,
                    period, String.valueOf(chapterEditText.getEditableText()),
                    String.valueOf(lessonEditText.getEditableText()),
                    String.valueOf(pageEditText.getEditableText()),
                    String.valueOf(exerciseEditText.getEditableText()), selectedDate);
            // Raw callback: only the response status is checked, and the body is never read.
            postDiaryCall.enqueue(new retrofit2.Callback() {
                @Override
                public void onResponse(Call call, Response response) {

                    // A non-2xx status arrives here too, not in onFailure.
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplicationContext(), "Diary Posted Successfully.", Toast.LENGTH_LONG).show();
                        // Back to the diary below, which reloads its date on resume.
                        finish();

                    } else {
                        // After a non-2xx status the form stays open with its text, so the user
                        // can post again.
                        Toast.makeText(DiaryDetailActivity.this, "Error while uploading.", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    // After a network failure the form also stays open with the typed text kept.
                    Toast.makeText(DiaryDetailActivity.this, "Error connecting to server", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "onFailure: " + t.getLocalizedMessage());
                }
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }
}
