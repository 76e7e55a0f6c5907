/*
 * Shows the routine for the day given by the fixed value "6", for the class and section passed in
 * the fragment's arguments. The three fields are posted with the stored token to the routine
 * endpoint that MondayFragment and SaturdayFragment also use; only their day values differ. The
 * callback picks one of three outcomes: it fills the list with a RoutineAdapter, swaps the list
 * for the day card when the reply text lacks "class", or hides the list after a parse failure.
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

public class FridayFragment extends Fragment {
    /**
     * Looked up in onCreateView and toggled from the callback, so it has to be assigned before the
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
        View view = inflater.inflate(R.layout.fragment_routine, container, false);

        HashMap<String, String> dataToSend = new HashMap<>();
        // "6" is the only request field that separates this fragment's call from the other day
        // fragments.
        dataToSend.put("day", "6");
        // The fragment must be given an arguments Bundle before this runs. class_id and section_id
        // are copied from it as they are.
        dataToSend.put("class_id", getArguments().getString("class_id"));
        dataToSend.put("section_id", getArguments().getString("section_id"));


        // Writes both ids to standard output each time the view is created.
        System.out.println("friday  " + getArguments().getString("class_id"));
        System.out.println("friday  " + getArguments().getString("section_id"));


        linearLayout = view.findViewById(R.id.linearLayout);
        final RecyclerView recyclerView = view.findViewById(R.id.list);
        final CardView cardView = view.findViewById(R.id.card_view_day);
        // The list starts visible, and the card is shown only when a reply has no routine.
        recyclerView.setVisibility(View.VISIBLE);


        final PostResponseAsyncTask task = new PostResponseAsyncTask(getContext(), dataToSend, new AsyncResponse() {
            @Override public void processFinish(String response) {
                try {
                // A reply that is not a JSON array throws here and skips straight to the catch
                // block.
                JSONArray array = new JSONArray(response);

                    // Matching "class" in the raw text picks the data branch, and the substring
                    // also matches longer keys such as class_id.
                    if(response.contains("class")){
                        linearLayout.setVisibility(View.VISIBLE);
                        // JsonParser rebuilds the array from the response before Utility maps it
                        // into the adapter's list.
                        array = JsonParser.getJSONFromFile(response);

                        recyclerView.setHasFixedSize(true);
                        recyclerView.setItemViewCacheSize(20);

                        // getContext() and getActivity() are read when the reply arrives, so the
                        // fragment should still be attached then.
                        mAdapter = new RoutineAdapter(Utility.getMapperList(array), getContext(), getActivity());
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                    }
                    else{
                        // With no routine for the day, the container and list are hidden and the
                        // card takes their place.
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    // Only the list and its container are hidden here. The card's visibility is
                    // left as it was.
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                    linearLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);

                }
            }
        });

        // The token is the UserID saved in the "preferences" file, with an empty default when none
        // is stored.
        SharedPreferences sp = getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
        String UserID = sp.getString("UserID", "");
        // execute returns at once, so the view below is returned while the request is still
        // running.
        task.execute("https://backend.example/api/routine/selected?token=" + UserID);
        return view;
    }
}
