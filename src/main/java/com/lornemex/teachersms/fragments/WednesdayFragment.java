/*
 * Presents the routine list for a particular day. onCreateView inflates the shared routine layout,
 * makes the list visible, and puts the day code, class_id and section_id into a request map. It
 * sends that map asynchronously to the routine endpoint, using the stored UserID as the token. In
 * processFinish, a reply containing routine data is bound to the RecyclerView through a new
 * RoutineAdapter; otherwise the list and header are hidden and the card view appears. The built
 * view is returned before the request completes.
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
public class WednesdayFragment extends Fragment {

    /**
     * The request fields below are set only inside onCreateView; the callback uses captured locals
     * and linearLayout to reach the views.
     */
    private List<ListMapper> list;
    /**
     * Recreated from each reply that carries routine data.
     */
    RoutineAdapter mAdapter;
    AlertDialog loader;
    SyncRequest asyncTask;
    LinearLayout linearLayout;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_routine, container, false);

        // Parameters sent together with the request to the routine endpoint.
        final HashMap<String, String> map = new HashMap<>();


        // Day code for this fragment; the other day fragments send 1, 3 and 5.
        map.put("day", "4");

        Bundle bundle = this.getArguments();

        // getArguments() must be set before this fragment's view is built; a missing key goes into
        // the map as null.
        map.put("class_id" , bundle.getString("class_id"));
        map.put("section_id" , bundle.getString("section_id"));

        System.out.println("wednesday  " +bundle.getString("class_id"));

        System.out.println("wednesday  " +bundle.getString("section_id"));


        // A field, unlike the list and card, which remain final locals so the callback can capture
        // them.
        linearLayout = view.findViewById(R.id.linearLayout);
        final RecyclerView recyclerView = view.findViewById(R.id.my_recycler_view);
        final CardView cardView = view.findViewById(R.id.card_view_day);

        // Shown before the request, so the list area is visible but empty until an adapter is set.
        recyclerView.setVisibility(View.VISIBLE);

        // processFinish gets the raw reply text once the request has finished.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getContext(), map, new AsyncResponse() {
            @Override
            public void processFinish(String s) {


                try {

                    // Throws if the response is not a JSON array
                    JSONArray jsonArray = new JSONArray(s);

                    // The text counts as routine data only if it contains "class" somewhere. "[]",
                    // for instance, is valid JSON but leads to the card view.
                    if (s.contains("class")){

                        linearLayout.setVisibility(View.VISIBLE);
                        // JsonParser parses the reply once more, and Utility.getMapperList turns
                        // that array into the items the adapter shows.
                        JSONArray jsonArray1 = JsonParser.getJSONFromFile(s);
                        recyclerView.setHasFixedSize(true);

                        // Up to 20 off-screen item views are kept before recycling.
                        recyclerView.setItemViewCacheSize(20);

                        mAdapter = new RoutineAdapter(Utility.getMapperList(jsonArray1), getContext(), getActivity());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        // Visibility was already set before the request, so this branch only
                        // attaches the adapter.
                        recyclerView.setAdapter(mAdapter);
                    } else {

                        // A valid array without routine data hides the header and list and shows
                        // the card view instead.
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not a JSON array brings up a short toast and the same
                    // fallback views as the empty case.
                    Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                    linearLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                }

            }
        });
        // The token is appended to the URL from UserID in the "preferences" store and is empty
        // when none has been saved.
        taskRead.execute("https://portal.example/api/routine/selected?token=" +
                getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", ""));



        // Returned before the reply arrives; processFinish updates visibility in this view
        // afterwards.
        return view;
    }

}
