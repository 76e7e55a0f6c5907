/*
 * An attendance report screen where a teacher picks a class, a section and a past date, then
 * fetches that day's attendance from the school API. On resume it loads the teacher's classes, and
 * picking a class loads that class's sections, which turns the filter button on. The filter sends
 * the chosen class id, section id and date, then shows the present and absent totals and a
 * per-student list. If the reply is not a JSON array, the user is offered to take attendance,
 * which opens a section chooser or the student screen, depending on how many sections the class
 * has.
 */
package com.lornemex.teachersms;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.MyProgressDialog;
import com.lornemex.teachersms.Utilities.NetworkChange_Receiver;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.TodayAttendanceAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.mapper.ListMapper;
import com.lornemex.teachersms.view.MainAttendance;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;
import com.reginald.editspinner.EditSpinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the selections as parallel data: items and lstClass share indexes, as do sections and
 * lstSection, so a position found by name in one array is used to look up ids in the matching
 * list.
 */
public class TodayStudentAttendanceActivity extends BaseActivity {
    String present, absent;
    private EditSpinner spinnerClass, spinnerSection;
    List<ListMapper> lstClass, lstSub, lstSection;
    SyncRequest asyncTask, asyncTaskSection;
    String[] items, sections;
    ListMapper lstClassMapper;
    String sectionUrl;
    /**
     * Both start at 0 and keep their last value, so a name typed into a spinner that matches no
     * entry leaves the previous position in use.
     */
    int classPosition, sectionPosition;
    TextView txtPresent, txtAbsent;
    EditText selectedDateEditText;
    SimpleDateFormat mySimpleDateFormat;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    Button editButton, filterButton, filterButton2;
    /**
     * Formats the year as a full number, then two-digit month and day, so day 5 of month index 2
     * becomes "-03-05" after the year; this string is sent as the date field.
     */
    String myFormat = "y-MM-dd";
    /**
     * Starts as today's date and is overwritten by each date picked; it is the value posted by the
     * filter.
     */
    String selectedDate;
    int year, month, day;
    Calendar calendar;
    ProgressDialog dialog;
    AlertDialog.Builder alertDialogBuilder;
    NetworkChange_Receiver networkChange_receiver = new NetworkChange_Receiver(this);

    RelativeLayout relativeLayout;
    AlertDialog loader;
    MyProgressDialog progressDialog;
    JSONArray jsonArray;
    private ScrollView scrollView;
    LinearLayout buttons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_student_attendance_2);
        setTitle("Attendance Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        progressDialog = new MyProgressDialog(this);
        // Stays visible until the class-list request started in onResume returns and cancels it.
        progressDialog.showProgressDialog();

        scrollView = findViewById(R.id.attendanceScrollView);
        relativeLayout = findViewById(R.id.exapandingview);

        spinnerClass = findViewById(R.id.spinnerClass);
        spinnerSection = findViewById(R.id.spinnerSection);
        txtPresent = findViewById(R.id.present);
        txtAbsent = findViewById(R.id.absent);
        selectedDateEditText = findViewById(R.id.select_date_EditText);
        filterButton2 = findViewById(R.id.btnFilter2);
        editButton = findViewById(R.id.btnEdit);

        relativeLayout = findViewById(R.id.relativeLayout);

        // The report area stays hidden until a reply containing student records arrives.
        relativeLayout.setVisibility(View.GONE);

        // Off until a section list has been parsed, because the filter handler reads the sections
        // array and lstSection.
        filterButton2.setEnabled(false);

        //get date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        mySimpleDateFormat = new SimpleDateFormat(myFormat);
        // Shows today's date in the box, so a filter run without picking a date reports on today.
        selectedDate = mySimpleDateFormat.format(calendar.getTime());
        selectedDateEditText.setText(selectedDate);
        /**
         * get date from user
         */
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Writes the pick into the shared calendar and reformats it. The year, month and
                // day parameters shadow the fields, so the fields keep today's values.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                selectedDate = mySimpleDateFormat.format(calendar.getTime());
                selectedDateEditText.setText(selectedDate);
            }
        };
        /**
         * on date box click listener
         */
        selectedDateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the values captured in onCreate, so the picker starts at today each
                // time rather than at the last pick.
                DatePickerDialog mydate = new DatePickerDialog(TodayStudentAttendanceActivity.this, onDateSetListener, year, month, day);
                // Caps the picker at the current moment, so future days cannot be chosen.
                mydate.getDatePicker().setMaxDate(new Date().getTime());
                mydate.show();
            }
        });

        /**
         * onClick listener for filter button
         */

        filterButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    /*
                        get class position from spinner
                     */
                for (int i = 0; i < items.length; i++) {
                    String className = String.valueOf(spinnerClass.getEditableText());
                    if (className.equalsIgnoreCase(items[i])) {
                        classPosition = i;
                    }
                }
                    /*
                        get section position
                     */
                for (int i = 0; i < sections.length; i++) {
                    String section_name = String.valueOf(spinnerSection.getEditableText());
                    if (section_name.equalsIgnoreCase(sections[i])) {
                        sectionPosition = i;
                    }
                }

                // Indeterminate progress dialog that each branch of the reply handler dismisses.
                dialog = ProgressDialog.show(TodayStudentAttendanceActivity.this, "", "Getting Report...", true);

                HashMap teacherPostData = new HashMap();

                Log.d("class_id", lstClass.get(classPosition).getClass_Id());
                Log.d("section_id", lstSection.get(sectionPosition).getSection_Id());
                Log.d("date", selectedDate);

                // The API takes the ids, not the display names, so the positions found above pick
                // the records in lstClass and lstSection.
                teacherPostData.put("class_id", lstClass.get(classPosition).getClass_Id());
                teacherPostData.put("section_id", lstSection.get(sectionPosition).getSection_Id());
                teacherPostData.put("date", selectedDate);

                final RecyclerView recyclerView = findViewById(R.id.recyclerViewAttendance);
                recyclerView.setVisibility(View.VISIBLE);

                PostResponseAsyncTask task = new PostResponseAsyncTask(TodayStudentAttendanceActivity.this, teacherPostData, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {
                        try {

                            // throws if the response is not a JSON array
                            new JSONArray(result);
                            // A plain substring test on the raw reply: an array that does not
                            // mention student_id is treated as a fetch error.
                            if (result.contains("student_id")) {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Data Successfully Loaded.", Toast.LENGTH_LONG).show();
                                relativeLayout.setVisibility(View.VISIBLE);
                                jsonArray = JsonParser.getJSONFromFile(result);
                                // The totals are read from the first record only, so every record
                                // is assumed to carry the same present_days and absent_days.
                                JSONObject jsonObject = jsonArray.getJSONObject(0);
                                present = jsonObject.getString("present_days");
                                absent = jsonObject.getString("absent_days");
                                txtPresent.setText("Total Present: " + present);
                                txtAbsent.setText("Total Absent: " + absent);

                                recyclerView.setHasFixedSize(true);
                                recyclerView.setItemViewCacheSize(20);
                                // The same parsed array feeds both the totals above and the
                                // per-student rows.
                                TodayAttendanceAdapter adapter = new TodayAttendanceAdapter(Utility.getMapperList(jsonArray),getApplicationContext(),TodayStudentAttendanceActivity.this);
                                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(mLayoutManager);
                                recyclerView.setItemAnimator(new DefaultItemAnimator());
                                recyclerView.setAdapter(adapter);

                            } else {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Error while fetching data.", Toast.LENGTH_SHORT).show();
                                recyclerView.setVisibility(View.GONE);
                                // Both the list and the edit button are hidden so no stale rows
                                // from an earlier filter remain.
                                editButton.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {

                            dialog.dismiss();
                            e.printStackTrace();
                            recyclerView.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(), "Attendance Not Made", Toast.LENGTH_SHORT).show();
                            // Reached when the reply is not a JSON array, which this screen reads
                            // as no attendance taken for that day.
                            showDialogToMakeAttendance();
                        }
                    }
                });

                SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
                // The stored UserID is sent as the token query parameter; with nothing stored it
                // is the empty string.
                String user = preferences.getString("UserID", "");

                // A POST of the class, section and date to the daily attendance endpoint; the
                // handler above runs with the response text.
                task.execute("https://school-api.example/api/attendance/day?token=" + user);
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the class list and its adapter are rebuilt each time the screen
        // returns to the foreground.
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object result) {
                try {
                    // Closes the loading dialog opened in onCreate before parsing, so it also
                    // closes when parsing fails.
                    progressDialog.cancelProgressDialog();
                    // The request delivers a String array whose first entry is the response body.
                    String[] data = (String[]) result;
                    JSONArray jsonArray = JsonParser.getJSONFromFile(data[0].toString());
                    lstClass = Utility.getMapperList(jsonArray);
                    items = new String[jsonArray.length()];
                    // Each class's section URL is kept at the same index as its name, so a spinner
                    // position selects the right URL.
                    final String[] section_urls = new String[jsonArray.length()];

                    for (int i = 0; i < jsonArray.length(); i++) {
                        final ListMapper mapper = lstClass.get(i);
                        items[i] = mapper.getClass_Name();
                        section_urls[i] = mapper.getSection_Url();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, items);
                    adapter.setDropDownViewResource(R.layout.spinner_class);
                    spinnerClass.setAdapter(adapter);
                    spinnerClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Starts a request for the clicked class's sections; its handler
                            // replaces sections and lstSection, which the filter then uses.
                            asyncTaskSection = new SyncRequest(TodayStudentAttendanceActivity.this, new ProcessEndResponse() {
                                @Override
                                public void processFinish(Object result) {
                                    try {
                                        String[] data = (String[]) result;
                                        JSONArray jsonArray = JsonParser.getJSONFromFile(data[0].toString());
                                        lstSection = Utility.getMapperList(jsonArray);
                                        sections = new String[jsonArray.length()];


                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            ListMapper mapper = lstSection.get(i);
                                            sections[i] = mapper.getSection_Name();


                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                                                R.layout.spinner_class,
                                                R.id.tv_class,
                                                sections);

                                        adapter.setDropDownViewResource(R.layout.spinner_class);

                                        spinnerSection.setAdapter(adapter);
                                        // Enabled only once the sections are parsed, which the
                                        // filter handler reads.
                                        filterButton2.setEnabled(true);

                                    } catch (Exception je) {
                                        // Off again, so the filter never uses the sections of a
                                        // class picked before.
                                        filterButton2.setEnabled(false);
                                        je.printStackTrace();
                                    }
                                }
                            });
                            String[] url = {section_urls[position]};
                            // Kept so the attendance dialog can later look up the sections of the
                            // class picked last.
                            sectionUrl = section_urls[position];
                            asyncTaskSection.execute(url);
                        }
                    });

                } catch (Exception je) {
                    je.printStackTrace();
                }
            }
        });
        SharedPreferences pref = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String userId = pref.getString("UserID", "");
        String[] url = {"https://school-api.example/api/teacher_assigned_class/_list?token=" + userId};
        asyncTask.execute(url);
    }

    /**
     * Offers to go and take attendance when the report request fails; Ok passes sectionUrl to
     * checkForSingleSection, and the negative button closes the dialog.
     */
    void showDialogToMakeAttendance() {

        // The Material alert theme is used only from Lollipop on; older devices get the default
        // builder theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            alertDialogBuilder = new AlertDialog.Builder(this);
        }

        alertDialogBuilder
                .setTitle("No Attendance Report!!")
                .setMessage("Please submit attendance report")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkForSingleSection(sectionUrl);
                    }
                })
                .setNegativeButton("No thanks!", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Fetches the section list at section_url and routes by its size. With more than one section
     * it opens MainAttendance with the list URL so the user can pick one. With exactly one it
     * opens StudentAttendanceActivity with that section's student URL, section id and class id.
     * With none it only hides the progress dialog.
     */
    public void checkForSingleSection(final String section_url) {

        // Replaces the asyncTask field, so the request started in onResume is no longer referenced
        // here.
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object result) {
                try {
                    progressDialog.cancelProgressDialog();
                    String[] data = (String[]) result;
                    JSONArray jsonArray = JsonParser.getJSONFromFile(data[0].toString());
                    List<ListMapper> mappedList = Utility.getMapperList(jsonArray);

                    int sectionsLength = mappedList.size();

                    if (sectionsLength > 1) {

                        Intent intent = new Intent().setClass(TodayStudentAttendanceActivity.this, MainAttendance.class);
                        intent.putExtra("url", section_url);
                        // Both flags start the next screen in a new task, and finish() then closes
                        // this screen.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                        finish();
                        // Left-slide animations mark moving forward; onBackPressed uses the
                        // right-slide pair for going back.
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                    } else if (sectionsLength == 1) {

                        Intent intent = new Intent().setClass(TodayStudentAttendanceActivity.this, StudentAttendanceActivity.class);
                        intent.putExtra("url", mappedList.get(0).getStudent_Url());
                        intent.putExtra("sectionId", mappedList.get(0).getSection_Id());
                        intent.putExtra("classId", mappedList.get(0).getClass_Id());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

                    }

                } catch (Exception e) {
                    // A failed parse or a missing field is only logged, and the user stays on this
                    // screen.
                    Log.d("error", e.getLocalizedMessage());
                }
            }
        });

        progressDialog.showProgressDialog();

        String[] url = {section_url};

        asyncTask.execute(url);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow acts like the back key, so it uses the same slide-out
            // animation.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    /**
     * Toggles a view between its natural height and zero by animating its layout height. A view
     * that is not VISIBLE is expanded; a visible one is collapsed.
     */
    public static void expand(final View v, int duration) {

        // Any state other than VISIBLE, including INVISIBLE after a collapse, counts as collapsed,
        // so repeated calls alternate.
        boolean expand = v.getVisibility() != View.VISIBLE;

        // Animation starts from the current height: a view that has not been laid out reports 0,
        // so expanding a hidden view grows from 0.
        int prevHeight = v.getHeight();

        final int targtetheight;

        if (expand) {
            // getSize(0) yields 0, and a spec of 0 is UNSPECIFIED mode, so the view measures its
            // full wanted height. For example, a measured 240 px gives an animation from 0 to 240.
            v.measure(View.MeasureSpec.getSize(0), View.MeasureSpec.getSize(0));

            targtetheight = v.getMeasuredHeight();

        } else {
            targtetheight = 0;

        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(prevHeight, targtetheight);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // Each frame writes the animated value into the layout params and requests layout,
                // so the parent re-measures around the changing height.
                v.getLayoutParams().height = (Integer) animation.getAnimatedValue();

                v.requestLayout();

            }
        });

        // A copy of the direction that the listener below reads.
        boolean finalExpand = expand;
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

                // Made visible at the start of an expand so the growth can be seen.
                if (finalExpand) {
                    v.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Hidden only after a collapse ends; INVISIBLE rather than GONE, and the height is
                // already 0.
                if (!finalExpand) {
                    v.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Decelerating, so the height change is fast at first and slows near the target.
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
