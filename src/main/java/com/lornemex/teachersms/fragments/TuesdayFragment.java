/*
 * Loads the routine for one day of the week. onCreateView inflates the common routine layout,
 * shows the list, and collects a day code with class_id and section_id into a request map. That
 * map is posted asynchronously to the routine endpoint, with the saved UserID as the token. Once
 * processFinish gets the reply, it either attaches a new RoutineAdapter to the RecyclerView or
 * swaps the list and header for the card view. The view goes back to the caller before the reply
 * arrives.
 */
package com.lornemex.teachersms.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * A simple {@link Fragment} subclass.
 */
public class TuesdayFragment extends Fragment {

    /**
     * The request fields below are assigned only inside onCreateView; the callback reaches the
     * views through captured locals and linearLayout.
     */
    private List<ListMapper> list;
    /**
     * Swapped for a new adapter each time a reply carries routine data.
     */
    RoutineAdapter mAdapter;
    AlertDialog loader;
    SyncRequest asyncTask;
    ProgressDialog dialog;
    LinearLayout linearLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_routine, container, false);


        // Parameters posted with the request: day, class_id and section_id.
        final HashMap<String, String> map = new HashMap<>();

        // Day code for this fragment; the other day fragments send 1, 4 and 5.
        map.put("day", "3");

        Bundle bundle = this.getArguments();

        // Reads the arguments bundle unchecked, so it must be supplied; an absent key is stored as
        // a null value.
        map.put("class_id" , bundle.getString("class_id"));
        map.put("section_id" , bundle.getString("section_id"));

        System.out.println("tuesday  " +bundle.getString("class_id"));

        System.out.println("tuesday  " +bundle.getString("section_id"));


        // Kept as a field, while the list and card are final locals captured by the callback.
        linearLayout = view.findViewById(R.id.linearLayout);
        final RecyclerView recyclerView = view.findViewById(R.id.my_recycler_view);
        final CardView cardView = view.findViewById(R.id.card_view_day);


        // Visible while the request is pending, with no adapter attached until routine data
        // arrives.
        recyclerView.setVisibility(View.VISIBLE);

        // processFinish is handed the raw reply text after the request completes.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getContext(), map, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                try {

                    // Throws if the response is not a JSON array
                    JSONArray jsonArray = new JSONArray(s);

                    // Routine data is assumed only when the text contains "class" anywhere. A
                    // reply of "[]" parses as an array but still goes to the else branch.
                    if (s.contains("class")) {

                        linearLayout.setVisibility(View.VISIBLE);
                        // JsonParser parses the reply again, and Utility.getMapperList builds the
                        // adapter's items from that array.
                        JSONArray jsonArray1 = JsonParser.getJSONFromFile(s);

                        recyclerView.setHasFixedSize(true);

                        // Up to 20 off-screen item views are cached before recycling.
                        recyclerView.setItemViewCacheSize(20);

                        mAdapter = new RoutineAdapter(Utility.getMapperList(jsonArray1), getContext(),getActivity());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        // The list was already made visible before the request, so this branch
                        // only attaches the adapter.
                        recyclerView.setAdapter(mAdapter);
                    }else{

                        // The reply is a valid array with no routine data, so the header and list
                        // are hidden and the card view is shown.
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON array shows a short toast and falls back to the
                    // same views as the empty case.
                    Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                    linearLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);

                }

            }
        });
        // The token comes from UserID in the "preferences" store and is appended to the URL; it is
        // empty if no UserID is stored.
        taskRead.execute("https://portal.example/api/routine/selected?token=" +
                getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", ""));



        // Returned right away; the callback changes visibility within this view later.
        return view;
    }

}
