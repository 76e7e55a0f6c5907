/*
 * Lets a teacher pick one of their assigned classes and then a section, and shows a seven-day
 * routine in tabs for that pair. Each time the activity resumes, loadData fetches the class list
 * and fills the class spinner. Picking a class hides the day tabs, clears the section text and
 * fetches that class's sections from the class's own section URL. Picking a section looks up
 * class_id and section_id by name and writes them into the shared bundle. setupViewPager then
 * builds the seven day fragments around that bundle and shows the tabs. The section spinner has no
 * adapter or listener until a class has been picked and its section list has loaded.
 */
package com.lornemex.teachersms;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.ViewPagerAdapter;
import com.lornemex.teachersms.base.BaseActivity;
import com.lornemex.teachersms.fragments.FridayFragment;
import com.lornemex.teachersms.fragments.MondayFragment;
import com.lornemex.teachersms.fragments.SaturdayFragment;
import com.lornemex.teachersms.fragments.SundayFragment;
import com.lornemex.teachersms.fragments.ThursdayFragment;
import com.lornemex.teachersms.fragments.TuesdayFragment;
import com.lornemex.teachersms.fragments.WednesdayFragment;
import com.lornemex.teachersms.mapper.ListMapper;
import com.lornemex.teachersms.model.ApiInterface;
import com.lornemex.teachersms.model.ClassResponse;
import com.reginald.editspinner.EditSpinner;

import java.util.List;

import org.json.JSONArray;

public class RoutineInDetail extends BaseActivity {
    private static final String TAG = RoutineInDetail.class.getSimpleName();

    /**
     * Set only when a section is picked, by matching names. If no name matches, they keep their
     * previous value, which is null before the first match.
     */
    String class_id, section_id;
    String[] classList;
    /**
     * Parallel to classList: entry i of classList is the class name of lstClass.get(i), so a
     * spinner position or loop index can be used on both.
     */
    List<ListMapper> lstClass;
    List<ClassResponse> classResponseList;
    ApiInterface apiInterface;
    SyncRequest asyncTask;
    SyncRequest asyncTaskSection;

    EditSpinner classEditSpinner, sectionEditSpinner2;
    TabLayout dayTabLayout;
    ViewPager dayViewPager;
    /**
     * One Bundle instance, created in onCreate and handed to all seven day fragments. Each section
     * pick overwrites its two keys before the fragments are rebuilt.
     */
    Bundle bundle;

    String[] sectionList;
    List<ListMapper> lstSection;

    SundayFragment sundayFragment;
    MondayFragment mondayFragment;
    TuesdayFragment tuesdayFragment;
    WednesdayFragment wednesdayFragment;
    ThursdayFragment thursdayFragment;
    FridayFragment fridayFragment;
    SaturdayFragment saturdayFragment;

    ViewPagerAdapter viewPagerAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routine_in_detail);
        getSupportActionBar().setTitle("Routine");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ButterKnife.bind(this);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        bundle = new Bundle();




    }



    /**
     * Makes two chained requests: the class list first, then the sections of whichever class is
     * picked. The section request's handler installs the section listener, which in turn builds
     * the pager.
     */
    void loadData() {
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                try {
                    // The request's output is cast to String[] and element 0 holds the response
                    // text, which is parsed into a JSON array.
                    JSONArray jsonArray = JsonParser.getJSONFromFile(((String[]) output)[0].toString());
                    lstClass = Utility.getMapperList(jsonArray);
                    // All three arrays are sized from jsonArray, and the loop reads lstClass by
                    // the same index, so lstClass needs at least that many entries.
                    classList = new String[jsonArray.length()];
                    String[] subjectUrl = new String[jsonArray.length()];
                    // Declared final so the class click listener below can read it. Index i holds
                    // the section URL of class i.
                    final String[] sectionUrl = new String[jsonArray.length()];
                    ListMapper listMapper;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        listMapper = lstClass.get(i);
                        classList[i] = listMapper.getClass_Name();
                        subjectUrl[i] = listMapper.getSubject_Url();
                        sectionUrl[i] = listMapper.getSection_Url();


                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, classList);
                    adapter.setDropDownViewResource(R.layout.spinner_class);
                    classEditSpinner.setAdapter(adapter);
                    classEditSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                            // Hides the previous class's routine until a section of the new class
                            // is chosen.
                            if (dayTabLayout.getVisibility() == View.VISIBLE) {
                                dayTabLayout.setVisibility(View.GONE);

                            }
                            if (dayViewPager.getVisibility() == View.VISIBLE) {
                                dayViewPager.setVisibility(View.GONE);

                            }
                            // Clears the old section name so it cannot be matched against the new
                            // class's sections.
                            sectionEditSpinner2.getEditableText().clear();

                            asyncTaskSection = new SyncRequest(RoutineInDetail.this, new ProcessEndResponse() {
                                @Override
                                public void processFinish(Object output) {
                                    try {


                                        JSONArray jsonArray = JsonParser.getJSONFromFile(((String[]) output)[0].toString());
                                        lstSection = Utility.getMapperList(jsonArray);
                                        sectionList = new String[jsonArray.length()];
                                        ListMapper listMapper;
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            listMapper = lstSection.get(i);
                                            sectionList[i] = listMapper.getSection_Name();

                                        }
                                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_class, R.id.tv_class, sectionList);
                                        adapter.setDropDownViewResource(R.layout.spinner_class);
                                        sectionEditSpinner2.setAdapter(adapter);
                                        sectionEditSpinner2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                                                // Finds the class by a case-insensitive comparison
                                                // of the spinner text with each class name. For
                                                // example, the text "ten a" matches a class named
                                                // "Ten A". If two classes share a name, the later
                                                // one wins because the loop does not stop early.
                                                for (int i = 0; i < classList.length; i++) {
                                                    if (classEditSpinner.getEditableText().toString().equalsIgnoreCase(lstClass.get(i).getClass_Name())) {
                                                        class_id = lstClass.get(i).getClass_Id();

                                                    }


                                                }
                                                // Does the same for sections, using lstSection from
                                                // the latest section request.
                                                for (int i = 0; i < sectionList.length; i++) {
                                                    if (sectionEditSpinner2.getEditableText().toString().equalsIgnoreCase(lstSection.get(i).getSection_Name())) {
                                                        section_id = lstSection.get(i).getSection_Id();
                                                    }


                                                }
                                                System.out.println("class_id" + "    " + class_id + " " + section_id);

                                                bundle.putString("class_id", class_id);
                                                bundle.putString("section_id", section_id);
                                                // Rebuilds all seven fragments so they pick up the
                                                // new ids now in the bundle.
                                                setupViewPager(dayViewPager);


                                            }
                                        });


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                }
                            });
                            // The click position indexes sectionUrl in the order the classes were
                            // added to the spinner adapter.
                            String sectionUrl2 = sectionUrl[position];
                            asyncTaskSection.execute(new String[]{sectionUrl2});


                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }


        });

        // The stored user ID is sent as the token. It is an empty string if none was saved.
        SharedPreferences preferences = getSharedPreferences("preferences", MODE_PRIVATE);
        String userId = preferences.getString("UserID", "");
        asyncTask.execute(new String[]{"https://school-portal.example/api/teacher_assigned_class/_list?token=" + userId});


    }

    /**
     * Called for each section pick. It replaces both the fragments and the adapter, so no page
     * from an earlier pick is reused. All seven fragments receive the same bundle instance.
     */
    public void setupViewPager(ViewPager viewPager) {

        sundayFragment = new SundayFragment();
        mondayFragment = new MondayFragment();
        tuesdayFragment = new TuesdayFragment();
        wednesdayFragment = new WednesdayFragment();
        thursdayFragment = new ThursdayFragment();
        fridayFragment = new FridayFragment();
        saturdayFragment = new SaturdayFragment();
        // Replaces the adapter made in onCreate, so addFragment below starts from an empty
        // adapter.
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());


        sundayFragment.setArguments(bundle);
        mondayFragment.setArguments(bundle);
        tuesdayFragment.setArguments(bundle);
        wednesdayFragment.setArguments(bundle);
        thursdayFragment.setArguments(bundle);
        fridayFragment.setArguments(bundle);
        saturdayFragment.setArguments(bundle);

        // Adding the pages in this order makes tab 0 Sunday and tab 6 Saturday.
        viewPagerAdapter.addFragment(sundayFragment,"Sunday");
        viewPagerAdapter.addFragment(mondayFragment,"Monday");
        viewPagerAdapter.addFragment(tuesdayFragment,"Tuesday");
        viewPagerAdapter.addFragment(wednesdayFragment,"Wednesday");
        viewPagerAdapter.addFragment(thursdayFragment,"Thursday");
        viewPagerAdapter.addFragment(fridayFragment,"Friday");
        viewPagerAdapter.addFragment(saturdayFragment,"Saturday");

        viewPager.setAdapter(viewPagerAdapter);
        // A limit of 7 is more than the six neighbours any page can have, so all seven day pages
        // stay alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(7);
        // The tabs take their titles from the day names passed to addFragment.
        dayTabLayout.setupWithViewPager(viewPager);

        // Shows the views again after the new adapter is in place. They were hidden when a class
        // was picked.
        if(dayTabLayout.getVisibility() == View.GONE){
            dayTabLayout.setVisibility(View.VISIBLE);
        }
        if(viewPager.getVisibility() == View.GONE){
            viewPager.setVisibility(View.VISIBLE);
        }




    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;


        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen fetches the class list again and
        // replaces the class spinner's adapter.
        loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, so the slide-out animation applies to the activity that is
        // finishing.
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
