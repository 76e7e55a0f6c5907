/*
 * Shows the attendance of one class section for a selected date and posts the teacher's edits.
 * When the view is created, the date is set to today and loadReport posts the class, section and
 * date to the daily attendance endpoint. A JSON array reply that contains "student_id" fills the
 * list. A reply that is not a JSON array makes loadData fetch the plain student list from the
 * student URL instead. Picking a date reruns loadReport, and the submit button sends every row of
 * whichever adapter was loaded last.
 */
package com.lornemex.teachersms;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.StudentsAttendanceDetailsAdapter;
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

/**
 * A simple {@link Fragment} subclass.
 * Shows one day's attendance for a class and section, and submits it. The class, section and
 * student list URL come from the arguments "classId", "sectionId" and "studentURL".
 */
public class SectionsFragment extends Fragment {
    SimpleDateFormat simpleDateFormat;
    String selectedDate;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    Calendar calendar;
    /**
     * Captured once from today's date when the view is created. Month is zero-based, as Calendar
     * uses, so the date picker always opens at today rather than at a date chosen later.
     */
    int year, month, day;

    TextView selectedDateTextView;

    RecyclerView firstSectionRecyclerView;

    Button submitButton;


    public SectionsFragment() {
        // Required empty public constructor
    }
    /**
     * Formats the year in full, followed by a two-digit month and day. For example, the third
     * month prints as 03.
     */
    String myFormat = "y-MM-dd";
    Bundle bundle;

    String classId, sectionId,studentUrl;
    /**
     * Never changed in this class, so selectMenu always inflates the attendance menu.
     */
    Boolean selectAllEnabled = true;

    StudentsAttendanceDetailsAdapter studentsAttendanceDetailsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment's menu callbacks, including date picking and select-all, are
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_section_a, container, false);
        ButterKnife.bind(this, v);


        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);


        //setting date
        simpleDateFormat = new SimpleDateFormat(myFormat);
        // The first report request uses today's date.
        selectedDate = simpleDateFormat.format(calendar.getTime());

        selectedDateTextView.setText(selectedDate);

        // The fragment must be created with arguments. Otherwise bundle is null and the getString
        // call below throws a NullPointerException.
        bundle = this.getArguments();
         studentUrl = bundle.getString("studentURL");
         classId = bundle.getString("classId");
         sectionId = bundle.getString("sectionId");
        // Runs only after selectedDate and bundle are set, because loadReport reads both.
        loadReport();

        //date picker



        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                calendar.set(Calendar.YEAR,year);
                calendar.set(Calendar.MONTH,month);
                calendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat);
                selectedDate = simpleDateFormat.format(calendar.getTime());
                selectedDateTextView.setText(selectedDate);
                Toast.makeText(getContext(),selectedDate, Toast.LENGTH_SHORT).show();
                loadReport();
            }
        };






        // Sends one JSON object per row in the adapter's list. Until a list has loaded there is
        // nothing to send.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                HashMap<String, String> postData = new HashMap<String, String>();
                JSONArray jsonArray = new JSONArray();
                if (studentsAttendanceDetailsAdapter == null) {
                    return;
                }
                List<ListMapper> studentsDetailsList = studentsAttendanceDetailsAdapter.studentsDetailsList;
                for (int i = 0; i < studentsDetailsList.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("student_id", studentsDetailsList.get(i).getStudent_Id());
                        // An empty late_in is sent as "0" and an empty is_absent as "1", so a row
                        // with no absence value is submitted as absent. A null value is not equal
                        // to "", so it is passed to put unchanged, and org.json removes that key.
                        jsonObject.put("late_in", "".equals(studentsDetailsList.get(i).getLate_In())?"0":studentsDetailsList.get(i).getLate_In());
                        jsonObject.put("is_absent", "".equals(studentsDetailsList.get(i).getIs_Absent())?"1":studentsDetailsList.get(i).getIs_Absent());
                        jsonObject.put("class_id", studentsDetailsList.get(i).getClass_Id());
                        jsonObject.put("section_id", studentsDetailsList.get(i).getSection_Id());



                        // Only reached if every put succeeded, so a row whose put throws is left
                        // out of the array.
                        jsonArray.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                }
                // The rows travel as one string field, "data", next to the selected date.
                postData.put("data", jsonArray.toString());
                postData.put("date",selectedDate);


                PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(),postData, new AsyncResponse() {
                    @Override
                    public void processFinish(String result) {

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Success is judged only by whether a "success" key exists, whatever
                            // its value. On success the user is sent to MainActivity.
                            if(jsonObject.has("success")){
                                Toast.makeText(getContext(), "Attendance Successfully Updated.", Toast.LENGTH_LONG).show();
                                Intent intent = new Intent(getActivity(),MainActivity.class);
                                startActivity(intent);

                            }else{
                                Toast.makeText(getContext(), "Error while uploading.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Reached when the reply is not a JSON object at all.
                            Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
                String userId = preferences.getString("UserID", "");
                task.execute("https://school-portal.example/api/student/attendance?token="+
                        userId);

            }
        });



        return v;
    }


    /**
     * Looks up any attendance already saved for the class, section and selected date. If none
     * comes back as a JSON array, it falls back to the plain student list.
     */
    public void loadReport(){
        HashMap<String, String> postData = new HashMap<String, String>();
        // Reads the same arguments already copied into classId and sectionId.
        postData.put("class_id",bundle.getString("classId"));
        postData.put("section_id",bundle.getString("sectionId"));
        postData.put("date",selectedDate);




        PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(),postData, new AsyncResponse() {
            @Override
            public void processFinish(String result) {
                try{
                    // Fails with JSONException when the report is not a JSON array
                    new JSONArray(result);

                    // A valid array without any "student_id", such as "[]", only shows an error
                    // toast and does not trigger the fallback.
                    if(result.contains("student_id")){
                        Toast.makeText(getContext(), "Data Successfully Loaded.", Toast.LENGTH_LONG).show();
                        JSONArray jsonArray = JsonParser.getJSONFromFile(result);
                        // The result is discarded. If element 0 is not an object, the call throws
                        // a JSONException, which leads to the fallback below.
                        jsonArray.getJSONObject(0);
                        firstSectionRecyclerView.setHasFixedSize(true);
                        // Keeps up to 20 off-screen rows bound, so values entered in those rows
                        // are not rebound while scrolling.
                        firstSectionRecyclerView.setItemViewCacheSize(20);
                        studentsAttendanceDetailsAdapter = new StudentsAttendanceDetailsAdapter(Utility.getMapperList(jsonArray),getContext());

                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        firstSectionRecyclerView.setLayoutManager(linearLayoutManager);
                        firstSectionRecyclerView.setItemAnimator(new DefaultItemAnimator());
                        firstSectionRecyclerView.setAdapter(studentsAttendanceDetailsAdapter);

                    }else{
                        Toast.makeText(getContext(), "Error while fetching data.", Toast.LENGTH_SHORT).show();
                    }

                }catch(JSONException e){
                    e.printStackTrace();
                    // For example, if the reply is an object or plain error text, the list is
                    // loaded from studentUrl so the teacher starts from the unmarked class list.
                    loadData(studentUrl);

                }


            }
        });

        SharedPreferences preferences = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String userId = preferences.getString("UserID", "");
        task.execute("https://school-portal.example/api/attendance/day?token="+
                userId);
    }


    /**
     * Fetches inputUrl through SyncRequest and shows the returned students in a new adapter. Any
     * failure is swallowed and leaves the current adapter in place.
     */
    void loadData(String inputUrl) {
        SyncRequest syncRequest = new SyncRequest(getActivity(), new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {

                try {
                    // As in the activity, the output is a String[] whose first element is the
                    // response text.
                    JSONArray jsonArray = JsonParser.getJSONFromFile(((String[]) output)[0].toString());
                    studentsAttendanceDetailsAdapter = new StudentsAttendanceDetailsAdapter(Utility.getMapperList(jsonArray),getContext());
                    firstSectionRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    firstSectionRecyclerView.setAdapter(studentsAttendanceDetailsAdapter);

                } catch (Exception e) {
                }


            }

        });
        syncRequest.execute(new String[]{inputUrl});

    }


   @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // On those older versions the menu is built here. On newer ones onPrepareOptionsMenu
        // builds it each time the menu is prepared.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

            selectMenu(menu);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.dateMenuItem:
                // Opens at the date captured when the view was created. The maximum date is now,
                // so future dates cannot be picked.
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),onDateSetListener,year,month,day);
                datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());
                datePickerDialog.show();

                break;

            case R.id.selectAllMenuItem:
                // Nothing to select until a list has loaded and set the adapter.
                if (studentsAttendanceDetailsAdapter != null) {
                    studentsAttendanceDetailsAdapter.selectAll();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void selectMenu(Menu menu) {
        // Clearing first keeps items from piling up, because this runs each time the menu is
        // prepared.
        menu.clear();
        MenuInflater inflater = getActivity().getMenuInflater();
        if (selectAllEnabled) {
            inflater.inflate(R.menu.student_attendance_menu, menu);
        }
        else {
            inflater.inflate(R.menu.cancel_select_all_menu, menu);
        }
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        selectMenu(menu);

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
