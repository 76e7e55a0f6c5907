/*
 * Lets a teacher pick a class and a section for an attendance report, with the results shown in a
 * tabbed pager. onCreate builds the pager with a single FragmentReport tab and links the tabs to
 * it. It then shows a loader and requests the teacher's classes, using the stored user ID as the
 * token. The class callback fills the class spinner and keeps each class's section URL by
 * position. Choosing a class sends a second request to that URL and fills the section spinner from
 * the reply, so sections never load before the class list has arrived.
 */
package com.lornemex.teachersms;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.ViewPagerAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.fragments.FragmentReport;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

import org.json.JSONArray;

import timber.log.Timber;

public class AttendanceReportActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    private Spinner spinnerClass,spinnerMonth,spinnerSection;
    List<ListMapper> lstClass,lstSection,lstSub,lstMonth;
    ListMapper lstClassMapper;
    Button filterButton;
    SyncRequest asyncTask,asyncTaskMonth;
    SyncRequest asyncTaskSection;
    RelativeLayout relativeLayout;
    AlertDialog loader;
    ProgressDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report);
        // Writes a fixed marker to the log at error level through Timber.
        Timber.e("@@@ 123");
        setTitle("Attendance Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        spinnerClass = findViewById(R.id.spinnerClass);
        spinnerSection = findViewById(R.id.spinnerSection);
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        relativeLayout = findViewById(R.id.relativeLayout);
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String userId = preferences.getString("UserID","");
        // Shown before the class request and dismissed first thing in its callback.
        loader = Utility.showLoading(this);
        String oUrl = "https://portal.example/api/teacher_assigned_class/_list?token="+userId;

        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                try {

                    // Dismissed before any parsing, so the loader closes even when the reply
                    // cannot be read.
                    loader.dismiss();
                    String[] array = (String[]) output;
                    JSONArray jsonArray = JsonParser.getJSONFromFile(array[0].toString());
                    lstClass = Utility.getMapperList(jsonArray);
                    // classlist and sec_url are filled at the same indexes, so a spinner position
                    // picks both the name shown and its section URL; selecting position 2, for
                    // example, requests sec_url[2]. The loop reads lstClass up to the JSON array's
                    // length, so both must have the same size.
                    String[] classlist = new String[jsonArray.length()];
                    String[] sec_url = new String[jsonArray.length()];
                    for(int x =0; x<jsonArray.length();x++)
                    {
                        ListMapper cls = lstClass.get(x);
                        classlist[x]=cls.getClass_Name();
                        sec_url[x]=cls.getSection_Url();
                    }

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, classlist);
                    adapter.setDropDownViewResource(R.layout.spinner_class);
                    spinnerClass.setAdapter(adapter);
                    // A spinner normally reports its first item as selected once an adapter is
                    // set, so the first class's sections load without a tap; each later selection
                    // starts another request.
                    spinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {

                            // A new request object is made for every class selection.
                            asyncTaskSection = new SyncRequest(AttendanceReportActivity.this, new ProcessEndResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    try {

                                        String[] array = (String[]) output;
                                        JSONArray jsonArray = JsonParser.getJSONFromFile(array[0].toString());
                                        lstSection = Utility.getMapperList(jsonArray);
                                        // A separate local array of section names; inside this
                                        // callback it hides the outer class-name array.
                                        String[] classlist = new String[jsonArray.length()];
                                        for(int x =0; x<jsonArray.length();x++)
                                        {
                                            ListMapper cls = lstSection.get(x);
                                            classlist[x]=cls.getSection_Name();
                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, classlist);
                                        adapter.setDropDownViewResource(R.layout.spinner_class);
                                        spinnerSection.setAdapter(adapter);

                                    }catch (Exception e)
                                    {
                                        // A failed section reply only prints the stack trace, and
                                        // the section spinner keeps whatever adapter it already
                                        // had.
                                        e.printStackTrace();
                                    }

                                }
                            });
                            String oUrl = sec_url[position];
                            asyncTaskSection.execute(oUrl);
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // Called when the spinner loses its selection, for example when its
                            // data becomes empty.
                            Toast.makeText(getApplicationContext(),"Please Select Class",Toast.LENGTH_SHORT).show();
                        }
                    });

                }catch (Exception e)
                {
                    // Reached on any failure after the loader has been dismissed, so the user sees
                    // the toast and no class list.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Error while fetching data.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        asyncTask.execute(oUrl);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
    }

    /**
     * Registers one page, a FragmentReport titled Baisakh, before the adapter is handed to the
     * pager.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new FragmentReport(), "Baisakh");
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
