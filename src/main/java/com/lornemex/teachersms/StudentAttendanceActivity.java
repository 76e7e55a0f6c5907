/*
 * Shows the attendance list of one class section for a chosen day, lets the teacher edit it, and
 * posts it back. onCreate reads the class, section and subject ids from the intent extras and sets
 * selectedDate to today. loadReport then posts them to a day-wise or subject-wise endpoint, picked
 * by isSubjectWise, and turns a JSON array that mentions student_id into the adapter's list; if
 * that parsing fails, loadData fetches from the extras' "url" instead. Picking a date changes
 * selectedDate and reloads. Submit turns the adapter's rows plus selectedDate into JSON, posts it,
 * and on success returns to MainActivity.
 */
package com.lornemex.teachersms;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.NetworkChange_Receiver;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.StudentsAttendanceDetailsAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.mapper.ListMapper;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentAttendanceActivity extends BaseActivity {

    /**
     * Created with this activity as its argument; registered in onCreate and unregistered in
     * onDestroy, so the two calls stay paired over the activity's life.
     */
    NetworkChange_Receiver networkChange_receiver = new NetworkChange_Receiver(this);

    Button submitButton;
    RecyclerView oneSectionRecyclerView;
    StudentsAttendanceDetailsAdapter studentsAttendanceDetailsAdapter;

    SimpleDateFormat mySimpleDateFormat;
    String myFormat;
    Calendar calendar;
    String selectedDate;
    int year;
    int day;
    int month;
    String sectionId, classId, subjectId, subjectName;
    /**
     * Read once from the extras; it chooses the title, the extra subject fields sent and which
     * pair of endpoints is called.
     */
    Boolean isSubjectWise;

    TextView selectedDateTextView;

    DatePickerDialog.OnDateSetListener onDateSetListener;
    /**
     * Never changed in this class, so selectMenu always inflates the same menu resource.
     */
    Boolean selectAllEnabled = true;

    SharedPreferences attendanceSharedPref;

    JSONArray jsonArray;
    Bundle bndl;
    SyncRequest asyncTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance);
        setTitle("Student Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fills submitButton, oneSectionRecyclerView and selectedDateTextView, so it must follow
        // setContentView and come before selectedDateTextView is used below.
        ButterKnife.bind(this);

        attendanceSharedPref = getSharedPreferences("attendanceSharedPref", MODE_PRIVATE);
        // getExtras returns null when the launching intent carries no extras, so callers must pass
        // them; a missing isSubjectWise reads as false.
        bndl = getIntent().getExtras();
        sectionId = bndl.getString("sectionId");
        classId = bndl.getString("classId");
        subjectId = bndl.getString("subjectId");
        subjectName = bndl.getString("subjectName");

        isSubjectWise = bndl.getBoolean("isSubjectWise", false);
        if(isSubjectWise) {
            setTitle("Subject Wise Attendance");
        } else {
            setTitle("Student Attendance");
        }

        calendar = Calendar.getInstance();
        // These three fields are set only here, so showDatePicker always opens on today's date.
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // A single y prints the full year, so the text is year, two-digit month and two-digit day
        // joined by hyphens; selectedDate is sent to the server in this form.
        myFormat = "y-MM-dd"; //In which format you want to send
        mySimpleDateFormat = new SimpleDateFormat(myFormat);
        selectedDate = mySimpleDateFormat.format(calendar.getTime());
        selectedDateTextView.setText(selectedDate);

        loadReport();

        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The parameters shadow the year, month and day fields, so only the calendar
                // changes; the same formatter then rebuilds selectedDate, which loadReport and
                // submit both read.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                selectedDate = mySimpleDateFormat.format(calendar.getTime());
                selectedDateTextView.setText(selectedDate);
                Toast.makeText(getApplicationContext(), selectedDate, Toast.LENGTH_SHORT).show();

                loadReport();
            }
        };

        registerReceiver(networkChange_receiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final HashMap<String, String> postData = new HashMap<>();
                JSONObject jsonObject;
                JSONArray jsonArray = new JSONArray();

                // Nothing to send until loadReport or loadData has set the adapter. The rows come
                // from the adapter's current list, so they include the teacher's edits.
                if (studentsAttendanceDetailsAdapter == null) {
                    return;
                }
                List<ListMapper> list = studentsAttendanceDetailsAdapter.studentsDetailsList;

                for(int index = 0; index < list.size(); index++) {

                    jsonObject = new JSONObject();

                    try {
                        jsonObject.put("student_id", list.get(index).getStudent_Id());
                        // An empty late_in is sent as "0" and an empty is_absent as "1", so a row
                        // the teacher left blank counts as absent. A null value is not replaced,
                        // because "".equals(null) is false.
                        jsonObject.put("late_in", "".equals(list.get(index).getLate_In()) ? "0" : list.get(index).getLate_In());
                        jsonObject.put("is_absent", "".equals(list.get(index).getIs_Absent()) ? "1" : list.get(index).getIs_Absent());
                        jsonObject.put("class_id", classId);
                        jsonObject.put("section_id", sectionId);

                        jsonArray.put(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The whole list travels as one string field, for example
                // [{"student_id":..,"late_in":"0","is_absent":"1",..}], next to the date field.
                postData.put("data", jsonArray.toString());
                postData.put("date", selectedDate);
                if(isSubjectWise) {
                    postData.put("subject_id", subjectId);
                    postData.put("subject_name", subjectName);
                }

                PostResponseAsyncTask task = new PostResponseAsyncTask(StudentAttendanceActivity.this, postData, new AsyncResponse() {

                    @Override
                    public void processFinish(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only the presence of a success key is checked, not its value.
                            if(jsonObject.has("success")) {
                                Toast.makeText(getApplicationContext(), "Attendance Successfully Updated.", Toast.LENGTH_LONG).show();
                                final Intent mainActivityintent = new Intent(StudentAttendanceActivity.this, MainActivity.class);
                                // Finishing before the restart takes this screen off the back
                                // stack, so going back from MainActivity does not return to the
                                // submitted list.
                                finish();
                                startActivity(mainActivityintent);
                            } else {
                                Toast.makeText(getApplicationContext(), "Error while uploading.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                SharedPreferences userDetailsinfo = getSharedPreferences("preferences", MODE_PRIVATE);
                // The stored UserID goes into the URL as the token; an empty string is used if
                // none is saved.
                String userId = userDetailsinfo.getString("UserID", "");

                if(!isSubjectWise)
                    task.execute("https://school-api.example/api/student/attendance?token=" + userId);
                else
                    task.execute("https://school-api.example/api/student/subjectwise-attendance?token=" + userId);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first start issues a second loadReport;
        // later resumes reload the list for the current selectedDate.
        loadReport();
    }

    void loadReport() {

        // class_id, section_id and date are always sent; subject_id is added only in subject-wise
        // mode.
        HashMap<String, String> postData = new HashMap<>();
        postData.put("class_id", classId);
        postData.put("section_id", sectionId);
        postData.put("date", selectedDate);
        if(isSubjectWise) {
            postData.put("subject_id", subjectId);
        }

        PostResponseAsyncTask task = new PostResponseAsyncTask(StudentAttendanceActivity.this, postData, new AsyncResponse() {

            @Override
            public void processFinish(String s) {

                try {
                    // Throws if the response is not a JSON array
                    new JSONArray(s);
                    // A valid array that never mentions student_id, such as [], is treated as a
                    // fetch error and leaves any earlier list on screen.
                    if(s.contains("student_id")) {
                        Toast.makeText(getApplicationContext(), "Data Successfully Loaded.", Toast.LENGTH_LONG).show();
                        final JSONArray jsonArray1 = JsonParser.getJSONFromFile(s);
                        // Throws if the array is empty
                        jsonArray1.getJSONObject(0);

                        oneSectionRecyclerView.setHasFixedSize(true);
                        // Keeps up to 20 scrolled-off row views without rebinding them.
                        oneSectionRecyclerView.setItemViewCacheSize(20);
                        // A new adapter replaces the old one on every load, so unsent edits are
                        // lost when the date changes or the screen resumes; submit reads from
                        // whichever adapter is current.
                        studentsAttendanceDetailsAdapter = new StudentsAttendanceDetailsAdapter(Utility.getMapperList(jsonArray1), getApplicationContext());

                        LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext());
                        oneSectionRecyclerView.setLayoutManager(llm);
                        oneSectionRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        oneSectionRecyclerView.setAdapter(studentsAttendanceDetailsAdapter);

                    } else {
                        Toast.makeText(getApplicationContext(), "Error while fetching data.", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(StudentAttendanceActivity.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                    // Any JSONException above, whether from a non-array reply or an empty array,
                    // falls back to loadData.
                    loadData();
                }
            }
        });

        SharedPreferences userDetailsinfo = getSharedPreferences("preferences", MODE_PRIVATE);
        String userId = userDetailsinfo.getString("UserID", "");
        if(!isSubjectWise)
            task.execute("https://school-api.example/api/attendance/day?token=" + userId);
        else
            task.execute("https://school-api.example/api/subjectwise-attendance/day?token=" + userId);

    }


    void loadData() {

        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                JSONArray jsonArray = null;
                try {
                    // The callback's output is expected to be a String array whose first element
                    // is the response body.
                    jsonArray = JsonParser.getJSONFromFile(((String[]) output)[0].toString());
                    studentsAttendanceDetailsAdapter = new StudentsAttendanceDetailsAdapter(Utility.getMapperList(jsonArray), getApplicationContext());
                    oneSectionRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    oneSectionRecyclerView.setAdapter(studentsAttendanceDetailsAdapter);
                } catch (Exception e) {
                }
            }
        });

        // Uses the url extra rather than the day endpoints, so this fallback does not depend on
        // selectedDate or isSubjectWise.
        String url = bndl.getString("url");
        System.out.println("load report " + url);
        asyncTask.execute(url);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // From HONEYCOMB onward the menu is built once here; on older versions
        // onPrepareOptionsMenu does it before each display instead.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            selectMenu(menu);
        }

        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) { // called when the system is OS lower than HONEYCOMB
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            selectMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.dateMenuItem:
                showDatePicker();
                break;
            // selectAll acts on the current adapter's list, which submit later reads.
            case R.id.selectAllMenuItem:
                // Nothing to select until a report has loaded and set the adapter.
                if (studentsAttendanceDetailsAdapter != null) {
                    studentsAttendanceDetailsAdapter.selectAll();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    void showDatePicker() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(StudentAttendanceActivity.this, onDateSetListener, year, month, day);
        // Dates after the present moment cannot be picked.
        datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        datePickerDialog.show();
    }



    private void selectMenu(Menu menu) {
        // Clearing first keeps repeated calls from onPrepareOptionsMenu from adding the items
        // twice.
        menu.clear();
        MenuInflater menuInflater = getMenuInflater();
        if(selectAllEnabled) {
            menuInflater.inflate(R.menu.student_attendance_menu, menu);
        } else {
            menuInflater.inflate(R.menu.cancel_select_all_menu, menu);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide-right animation applies to this activity
        // as it closes.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy matches the registerReceiver call in onCreate.
        unregisterReceiver(networkChange_receiver);
        super.onDestroy();
    }
}
