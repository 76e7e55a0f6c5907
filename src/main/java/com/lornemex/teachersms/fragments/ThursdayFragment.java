/*
 * Displays a single day's routine entries. onCreateView inflates the shared routine layout, makes
 * the list visible, and builds a map of day code, class_id and section_id. It posts that map
 * asynchronously to the routine endpoint, sending the stored UserID as the token. When
 * processFinish receives the reply, it either binds a new RoutineAdapter to the RecyclerView or
 * hides the list and header and reveals the card view. Each call to onCreateView starts its own
 * request and rebuilds these views.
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
public class ThursdayFragment extends Fragment {

    /**
     * The request fields below are set only inside onCreateView; the callback reaches the views
     * through captured locals and linearLayout.
     */
    private List<ListMapper> list;
    /**
     * Rebuilt from the latest response whenever routine data is present.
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

        // Request parameters sent alongside the URL to the routine endpoint.
        final HashMap<String, String> map = new HashMap<>();

        // Day code for this fragment; the other day fragments send 1, 3 and 4.
        map.put("day", "5");

        Bundle bundle = this.getArguments();

        // The arguments bundle must be set before the view is created; a missing key puts a null
        // value into the map.
        map.put("class_id", bundle.getString("class_id"));
        map.put("section_id", bundle.getString("section_id"));

        System.out.println("thursday  " + bundle.getString("class_id"));

        System.out.println("thursday  " + bundle.getString("section_id"));


        // Stored in a field, unlike the list and card, which stay final locals so the callback can
        // use them.
        linearLayout = view.findViewById(R.id.linearLayout);
        final RecyclerView recyclerView = view.findViewById(R.id.my_recycler_view);
        final CardView cardView = view.findViewById(R.id.card_view_day);


        // Shown up front, so while the request is pending the list area stays visible, empty until
        // an adapter is attached.
        recyclerView.setVisibility(View.VISIBLE);

        // processFinish runs with the raw reply text once the request has finished.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getContext(), map, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                try {

                    // Throws if the response is not a JSON array
                    JSONArray jsonArray = new JSONArray(s);

                    // The text is treated as routine data only if it contains "class" somewhere.
                    // For example, "[]" is a valid array but takes the else branch and shows the
                    // card view.
                    if (s.contains("class")) {

                        linearLayout.setVisibility(View.VISIBLE);
                        // The reply is parsed a second time by JsonParser, and
                        // Utility.getMapperList maps that array to the adapter's item list.
                        JSONArray jsonArray1 = JsonParser.getJSONFromFile(s);
                        recyclerView.setHasFixedSize(true);

                        // Caches up to 20 off-screen item views before recycling them.
                        recyclerView.setItemViewCacheSize(20);

                        mAdapter = new RoutineAdapter(Utility.getMapperList(jsonArray1), getContext(), getActivity());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        // No visibility change is needed here, because the list was already made
                        // visible before the request.
                        recyclerView.setAdapter(mAdapter);

                    } else {

                        // Valid JSON without routine data hides the header and list and shows the
                        // card in their place.
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Replies that are not a JSON array end here with a brief toast and the same
                    // fallback views as the empty case.
                    Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                    linearLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);

                }

            }
        });
        // The token is appended to the URL from the "preferences" store's UserID entry, and it is
        // empty if nothing is saved.
        taskRead.execute("https://portal.example/api/routine/selected?token=" +
                getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", ""));


        // Returned before the reply arrives; processFinish later updates visibility within this
        // view.
        return view;
    }

}
