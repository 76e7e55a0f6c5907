/*
 * Shows one student's attendance detail for a month: the header comes from intent extras and the
 * list from a request to a URL passed in. onCreate only finds the header views. Each onResume
 * fills them from the extras, shows a loader and starts a new request. Its callback dismisses the
 * loader, reads the month number from the first record, turns it into a name through setMonth and
 * binds all the records to a list adapter. Any failure in the callback ends in a toast.
 */
package com.lornemex.teachersms;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.AttendanceDetailAdapter;
import com.lornemex.teachersms.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceDetailActivity extends BaseActivity {

    AttendanceDetailAdapter mAdapter;
    SyncRequest asyncTask;
    AlertDialog loader;
    TextView txtMonth,txtPresentDays,txtAbsentDays,txtStudentname;
    /**
     * Month number as text, taken from the first record's nmonth field; setMonth reads it only
     * after the callback has set it.
     */
    String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_detail);
        setTitle("Attendance Report Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        txtMonth = findViewById(R.id.txtMonth);
        txtPresentDays = findViewById(R.id.present_days);
        txtAbsentDays = findViewById(R.id.absent_days);
        txtStudentname = findViewById(R.id.txtStudentName);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Built again on each resume, so returning to the screen fetches the details again.
        asyncTask = new SyncRequest(this, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {
                try {
                    // The loader is dismissed before parsing, so it goes away even if parsing then
                    // throws.
                    loader.dismiss();
                    // The reply is read as a String array whose first element holds the JSON text.
                    String[] array = (String[]) output;
                    JSONArray jsonArray = JsonParser.getJSONFromFile(array[0].toString());
                    JSONObject jsonObject = null;

                    // The month shown comes from the first record only. An empty array throws
                    // here, the list below is never built, and the catch shows an error.
                    jsonObject = jsonArray.getJSONObject(0);
                    month = jsonObject.getString("nmonth");
                    setMonth();
                    RecyclerView recyclerView = findViewById(R.id.recyclerView);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setItemViewCacheSize(20);
                    mAdapter = new AttendanceDetailAdapter(Utility.getMapperList(jsonArray), getApplicationContext(), AttendanceDetailActivity.this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    recyclerView.setAdapter(mAdapter);
                }catch (Exception e)
                {
                    Toast.makeText(getApplicationContext(), "Error while fetching data.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        Bundle b = getIntent().getExtras();
        // The caller supplies the url, present_days, absent_days and name extras. A missing count
        // appears as the text null after its label, because it is joined by string concatenation.
        String oUrl = b.getString("url");
        String sPresent_days = b.getString("present_days");
        String sAbsent_days = b.getString("absent_days");
        String sName = b.getString("name");
        txtStudentname.setText(sName);
        txtPresentDays.setText("Present Days: "+sPresent_days);
        txtAbsentDays.setText("Absent Days: "+sAbsent_days);
        // The loader is created before execute so the callback always has one to dismiss.
        loader = Utility.showLoading(this);
        asyncTask.execute(oUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with the same right-slide pair the class and report
        // screens use.
        overridePendingTransition(R.anim.trans_right_in,R.anim.trans_right_out);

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

    /**
     * Sets txtMonth to one of twelve names for month numbers 1 to 12; for example, nmonth "3"
     * parses to 3 and gives Asar. A number outside that range leaves the label unchanged. A null
     * or non-numeric value throws NumberFormatException, and the empty catch ignores it.
     */
    public void setMonth(){

        try{
            // These are separate ifs rather than else-if, but the values differ, so at most one
            // branch can match.
            if(Integer.parseInt(month)==1){
                txtMonth.setText("Baisakh");
            }if(Integer.parseInt(month)==2){
                txtMonth.setText("Jestha");
            }if(Integer.parseInt(month)==3){
                txtMonth.setText("Asar");
            }if(Integer.parseInt(month)==4){
                txtMonth.setText("Shrawan");
            }if(Integer.parseInt(month)==5){
                txtMonth.setText("Bhadra");
            }if(Integer.parseInt(month)==6){
                txtMonth.setText("Asoj");
            }if(Integer.parseInt(month)==7){
                txtMonth.setText("Kartik");
            }if(Integer.parseInt(month)==8){
                txtMonth.setText("Mangsir");
            }if(Integer.parseInt(month)==9){
                txtMonth.setText("Poush");
            }if(Integer.parseInt(month)==10){
                txtMonth.setText("Magh");
            }if(Integer.parseInt(month)==11){
                txtMonth.setText("Falgun");
            }if(Integer.parseInt(month)==12){
                txtMonth.setText("Chaitra");
            }
        }catch (Exception e){

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
