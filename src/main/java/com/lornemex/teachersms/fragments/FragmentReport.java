/*
 * Shows a monthly attendance report as a list. On view creation it opens a progress dialog and
 * posts fixed request fields to the attendance report endpoint with the stored user token
 * appended. It returns the view before the reply arrives. The callback has three outcomes: a JSON
 * array whose text contains student_id fills the RecyclerView through an AttendanceReportAdapter;
 * any other array hides the list with an error toast; unparseable text hides it with a
 * server-error toast. Every outcome dismisses the dialog.
 */
package com.lornemex.teachersms.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.AttendanceReportAdapter;
import com.lornemex.teachersms.mapper.ListMapper;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FragmentReport extends Fragment {
    List<ListMapper> lstMonth, lstClass, lstSection;
    AlertDialog loader;
    /**
     * Created in onCreateView and dismissed from the callback, so it must be assigned before the
     * task starts.
     */
    ProgressDialog dialog;
    RelativeLayout relativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance_report, container, false);
        // Stays empty when the fragment was created without an arguments Bundle.
        String email = "";
        if(getArguments() != null){
            email = getArguments().getString("email");
        }

        // The final true makes the dialog indeterminate. It stays up until one of the callback
        // branches dismisses it.
        dialog = ProgressDialog.show(getActivity(), "", "Getting Report...", true);
        HashMap<String, String> dataToSend = new HashMap<>();
        // Empty class and section ids with month "1" are sent on every request. None of them comes
        // from the arguments.
        dataToSend.put("class_id", "");
        dataToSend.put("month", "1");
        dataToSend.put("section_id", "");

        final RecyclerView recyclerView = view.findViewById(R.id.recyclerViewAttendance);
        // The list starts visible, and only the two failure branches hide it again.
        recyclerView.setVisibility(View.VISIBLE);

        final PostResponseAsyncTask task = new PostResponseAsyncTask(getActivity(), dataToSend, new AsyncResponse() {
            @Override
            public void processFinish(String response) {
                try {
                    // Parsing happens first, so a reply that is not a JSON array jumps to the
                    // catch block before the student_id test.
                    JSONArray array = new JSONArray(response);

                    // The text is searched, not the parsed array, so any occurrence of student_id
                    // in a key or a value selects this branch.
                    if(response.contains("student_id")){
                        dialog.dismiss();
                        Toast.makeText(getContext(), "Data Successfully Loaded.", Toast.LENGTH_LONG).show();

                        // relativeLayout is never bound to a view in this fragment
                        if (relativeLayout != null) {
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                        // The array is rebuilt from the response by JsonParser, and Utility then
                        // turns it into the adapter's list.
                        array = JsonParser.getJSONFromFile(response);

                        recyclerView.setHasFixedSize(true);
                        // Keeps up to 20 off-screen item views before they are recycled.
                        recyclerView.setItemViewCacheSize(20);

                        // getContext() and getActivity() are read when the reply arrives, so the
                        // fragment is expected to still be attached at that point.
                        AttendanceReportAdapter mAdapter = new AttendanceReportAdapter(Utility.getMapperList(array), getContext(), getActivity());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                    }
                    else{
                        dialog.dismiss();
                        Toast.makeText(getContext(), "Error while fetching data.", Toast.LENGTH_SHORT).show();
                        // A valid array without student_id is treated as an error here, while the
                        // day fragments show an empty-day card in that case.
                        recyclerView.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                    recyclerView.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The token is the UserID saved in the "preferences" file. When none is stored, the empty
        // default is appended instead.
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String UserID = sp.getString("UserID", "");
        // execute returns at once, so the view is returned while the request is still running, and
        // the callback updates it later.
        task.execute("https://backend.example/api/attendancereport/month?token=" + UserID);

        return view;
    }

}
