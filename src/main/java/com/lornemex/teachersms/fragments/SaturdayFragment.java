/*
 * Shows the routine for the day given by the fixed value "7", for the class and section passed in
 * the fragment's arguments. The three fields are posted with the stored token to the routine
 * endpoint that FridayFragment and MondayFragment also use; only their day values differ. The
 * callback either fills the list with a RoutineAdapter or, when the reply lacks "class" or cannot
 * be parsed, hides the list and its container and shows the day card in their place.
 */
package com.lornemex.teachersms.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lornemex.teachersms.R;
import com.lornemex.teachersms.Utilities.JsonParser;
import com.lornemex.teachersms.Utilities.SyncRequest;
import com.lornemex.teachersms.Utilities.Utility;
import com.lornemex.teachersms.adapter.RoutineAdapter;
import com.lornemex.teachersms.mapper.ListMapper;
import com.kosalgeek.genasync12.AsyncResponse;
import com.kosalgeek.genasync12.PostResponseAsyncTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SaturdayFragment extends Fragment {
    /**
     * Looked up in onCreateView and changed from the callback, so it must be assigned before the
     * task is executed.
     */
    LinearLayout linearLayout;
    /**
     * Replaced by a new adapter each time a reply carrying routine data arrives.
     */
    RoutineAdapter mAdapter;
    AlertDialog loader;
    ProgressDialog dialog;

    private List<ListMapper> list;
    SyncRequest asyncTask;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_routine, container, false);

        HashMap<String, String> dataToSend = new HashMap<>();
        // "7" is the only request field that separates this fragment's call from the other day
        // fragments.
        dataToSend.put("day", "7");
        // The fragment must be given an arguments Bundle before this runs. class_id and section_id
        // are copied from it unchanged.
        dataToSend.put("class_id", getArguments().getString("class_id"));
        dataToSend.put("section_id", getArguments().getString("section_id"));

        // Writes both ids to standard output each time the view is created.
        System.out.println("saturday  " + getArguments().getString("class_id"));
        System.out.println("saturday  " + getArguments().getString("section_id"));

        linearLayout = view.findViewById(R.id.linearLayout);
        final RecyclerView recyclerView = view.findViewById(R.id.list);
        final CardView cardView = view.findViewById(R.id.card_view_day);
        // The list starts visible, and the failure paths hide it again.
        recyclerView.setVisibility(View.VISIBLE);

        final PostResponseAsyncTask task = new PostResponseAsyncTask(getContext(), dataToSend, new AsyncResponse() {
            @Override
            public void processFinish(String response) {
                try {
                    // A reply that is not a JSON array throws here and moves straight to the catch
                    // block.
                    JSONArray array = new JSONArray(response);
                    // Matching "class" in the raw text picks the data branch, and the substring
                    // also matches longer keys such as class_id.
                    if (response.contains("class")) {

                        linearLayout.setVisibility(View.VISIBLE);
                        // JsonParser rebuilds the array from the response before Utility maps it
                        // into the adapter's list.
                        array = JsonParser.getJSONFromFile(response);

                        recyclerView.setHasFixedSize(true);
                        // Keeps up to 20 off-screen rows before they are recycled.
                        recyclerView.setItemViewCacheSize(20);

                        // getContext() and getActivity() are read when the reply arrives, so the
                        // fragment should still be attached then.
                        mAdapter = new RoutineAdapter(Utility.getMapperList(array), getContext(), getActivity());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                    } else {
                        // With no routine for the day, the container and list are hidden and the
                        // card is shown.
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure ends in the same layout as an empty day, with a server-error
                    // toast added.
                    Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                    linearLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);

                }
            }
        });

        // The token is the UserID saved in the "preferences" file, with an empty default when none
        // is stored.
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String UserID = sp.getString("UserID", "");
        // execute returns at once, so the view is returned while the request is still running.
        task.execute("https://backend.example/api/routine/selected?token=" + UserID);

        return view;
    }
}
