/*
 * Shows one row per class with its name, and turns a tap into a section lookup. A tap starts a
 * request for that class's section URL. When the request completes, its callback parses the reply
 * into sectionInformation and opens the next screen. The objData and sectionInformation fields are
 * shared by every row and are overwritten by each bind or reply. Navigation therefore happens only
 * inside the callback and never in the click handler itself.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lornemex.teachersms.Interfaces.ProcessEndResponse;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.StudentAttendanceActivity;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.mapper.ListMapper;
import com.lornemex.teachersms.view.MainAttendance;

import java.util.List;

import org.json.JSONArray;

public class AttendanceClassAdapter extends RecyclerView.Adapter<AttendanceClassAdapter.MyViewHoldwer> {


    /**
     * Holds the caller's list by reference. Rows read it by index at bind time and again at tap
     * time, so the list must still hold the same items when a row is tapped.
     */
    private List<ListMapper> list;
    private AppCompatActivity mActivity;
    private Context mContext;
    /**
     * A new request object is created on every tap, replacing the previous one in this field.
     */
    SyncRequest asyncTask;
    SharedPreferences attendanceSharedPref;
    SharedPreferences.Editor editor;
    /**
     * Holds whichever item was bound last, not the item of any particular row.
     */
    ListMapper objData;
    /**
     * Filled from the most recent request reply and replaced by the next one.
     */
    List<ListMapper> sectionInformation;

    public AttendanceClassAdapter(List<ListMapper> list, Context mContext, AppCompatActivity mActivity) {
        this.list = list;
        this.mActivity = mActivity;
        this.mContext = mContext;

        // The private "attendanceSharedPref" file and its editor are opened once, when the adapter
        // is created.
        attendanceSharedPref = mContext.getSharedPreferences("attendanceSharedPref", Context.MODE_PRIVATE);
        editor = attendanceSharedPref.edit();

    }


    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_attendance_class_item, parent, false);

        return new MyViewHoldwer(itemView);
    }


    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {
        // The tap handler looks up list.get(tag) when the row is tapped, using this position
        // captured at bind time.
        final int tag = holder.getLayoutPosition();
        objData = list.get(position);
        // Names longer than two characters are shown as they are, for example "Nursery". Shorter
        // ones get a prefix, so "10" is shown as "Class      10".
        if (objData.getClass_Name().length() > 2) {
            holder.txtClass.setText(objData.getClass_Name());
        } else {
            holder.txtClass.setText("Class      " + objData.getClass_Name());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkForSingleSection(list.get(tag).getSection_Url());
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHoldwer extends RecyclerView.ViewHolder {
        public TextView txtClass;

        public MyViewHoldwer(View view) {
            super(view);
            txtClass = view.findViewById(R.id.txtClass);

        }
    }

    /**
     * Requests section_url and routes by section count. More than one opens MainAttendance with
     * the same URL. Exactly one goes straight to StudentAttendanceActivity with that section's
     * student URL, section id and class id. Zero sections, as from a failed request or unreadable
     * data, opens nothing and says so.
     */
    public void checkForSingleSection(final String section_url) {

        // The class's section URL is logged before the request starts.
        Log.d("section url", section_url);

        asyncTask = new SyncRequest(mActivity, new ProcessEndResponse() {
            @Override
            public void processFinish(Object output) {

                try {
                    Log.d("inside try", "inside try");
                    // The result is expected as a String[] whose first element is the JSON array
                    // text. Any failure from here to the end is logged and shown.
                    String[] result = (String[]) output;

                    // Only the first element is parsed. A null output, an empty array or text that
                    // does not parse all throw here and fall into the catch below.
                    JSONArray json_data = JsonParser.getJSONFromFile(result[0].toString());
                    sectionInformation = Utility.getMapperList(json_data);

                    // For example, a reply with three entries gives 3 and opens the section
                    // chooser. That screen receives only the URL, not this parsed list.
                    int number_of_section = sectionInformation.size();
                    Log.d("number of section", String.valueOf(number_of_section));

                    if (number_of_section > 1) {
                        Intent i = new Intent().setClass(mActivity.getApplication(), MainAttendance.class);
                        i.putExtra("url", section_url);
                        // NEW_TASK is needed because the start goes through the Application
                        // context rather than an Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        mActivity.getApplication().startActivity(i);
                        // The slide animation is applied to the current activity, after it has
                        // started the next screen.
                        mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    } else if (number_of_section == 1) {

                        Intent i = new Intent().setClass(mActivity.getApplication(), StudentAttendanceActivity.class);
                        // All three extras come from the single parsed entry, index 0.
                        i.putExtra("url", sectionInformation.get(0).getStudent_Url());
                        i.putExtra("sectionId", sectionInformation.get(0).getSection_Id());
                        i.putExtra("classId", sectionInformation.get(0).getClass_Id());
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        mActivity.getApplication().startActivity(i);
                        mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                    } else {
                        Toast.makeText(mActivity, "Error while fetching data.", Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    Log.d("error", String.valueOf(e));
                    Toast.makeText(mActivity, "Error while fetching data.", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Returns at once, with the section URL as the only argument; the routing happens later,
        // in processFinish.
        asyncTask.execute(section_url);
    }
}
