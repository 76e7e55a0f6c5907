/*
 * Shows one tab per class section for attendance. onCreate binds the tab strip and pager, then
 * setUpViewPager starts a request for the URL given in the launching intent. Its callback parses
 * the returned JSON into section records. It then builds one SectionsFragment per record, passing
 * the class id, section id and student URL as arguments, and attaches the adapter to the pager.
 * Both the back button and the toolbar's up arrow leave with a slide animation.
 */
package com.lornemex.teachersms.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.SectionsFragment;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.ViewPagerAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.List;

import org.json.JSONArray;

public class MainAttendance extends BaseActivity
{


    /**
     * Section records from the last parsed response, in tab order; null until the request callback
     * has run.
     */
    List<ListMapper> sectionsInformation;
    ViewPagerAdapter viewPagerAdapter;

    TabLayout sectionsTabLayout;

    ViewPager sectionsViewPager;

    SyncRequest asyncTask ;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_attendance);
        getSupportActionBar().setTitle("Student Attendance");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Fills sectionsTabLayout and sectionsViewPager through MainAttendance_ViewBinding, so it
        // must follow setContentView and come before either view is used.
        ButterKnife.bind(this);
        setUpViewPager(sectionsViewPager);

        // Keeps up to three pages on each side of the current one alive, so nearby section
        // fragments are not rebuilt on every swipe.
        sectionsViewPager.setOffscreenPageLimit(3);
        sectionsTabLayout.setupWithViewPager(sectionsViewPager);
    }


    void setUpViewPager(final ViewPager viewPager)
    {
         asyncTask = new SyncRequest(MainAttendance.this, new ProcessEndResponse()
        {

            @Override
            public void processFinish(Object asyncTaskResponse)
            {
                try
                {
                    // The callback expects a String array whose first element is the response text
                    // handed to the JSON parser.
                    String[] result = (String[]) asyncTaskResponse;
                    JSONArray jsonArray = JsonParser.getJSONFromFile(result[0].toString());

                    sectionsInformation = Utility.getMapperList(jsonArray);
                    viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

                    // Each record becomes one page and one tab titled by its section name; for
                    // example, three records give three tabs in list order, each with its own
                    // bundle.
                    for(int item = 0 ; item < sectionsInformation.size() ; item++)
                    {
                        Bundle sectionsBundle = new Bundle();
                        sectionsBundle.putString("classId", sectionsInformation.get(item).getClass_Id());
                        sectionsBundle.putString("sectionId" ,sectionsInformation.get(item).getSection_Id());
                        sectionsBundle.putString("studentURL", sectionsInformation.get(item).getStudent_Url());

                        SectionsFragment sectionsFragment = new SectionsFragment();
                        sectionsFragment.setArguments(sectionsBundle);
                        viewPagerAdapter.addFragment(sectionsFragment, sectionsInformation.get(item).getSection_Name(), sectionsBundle);
                    }

                    viewPager.setAdapter(viewPagerAdapter);

                }
                catch (Exception exception)
                {
                    // Unreadable section data leaves the pager without an adapter.
                }
            }
        });

        // The target URL is read from the intent extras under the key url and sent as a
        // one-element array.
        String url =  getIntent().getExtras().getString("url");
        String[] urls = new String[1];
        urls[0] = url;
        asyncTask.execute(urls);

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.student_attendance_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The up arrow goes through onBackPressed so it gets the same slide animation, then falls
        // through to the default handling.
        if (menuItem.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Called right after the back navigation so the slide-right animation replaces the default
        // transition.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }


    @Override
    protected void onPause()
    {
        super.onPause();
    }


    public void setUpViewPager()
    {
    }
}
