/*
 * Shows one day's routine list. onCreateView inflates the shared routine layout and builds a
 * request map from a fixed day code plus the class_id and section_id arguments. It then posts that
 * map asynchronously to the routine endpoint, with the stored UserID as the token. When the
 * response arrives, processFinish either fills the RecyclerView through a new RoutineAdapter or
 * hides the list and header and shows the card view. The view is returned at once, so until the
 * callback runs the list keeps its visibility from the layout.
 */
package com.lornemex.teachersms.fragments;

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
 * Needs arguments carrying class_id and section_id, because onCreateView reads the bundle from
 * getArguments() without a null check.
 */
public class SundayFragment extends Fragment {

    private List<ListMapper> list;
    /**
     * Replaced by a fresh adapter each time a response with routine data arrives.
     */
    RoutineAdapter mAdapter;
    AlertDialog loader;
    SyncRequest asyncTask;
    LinearLayout linearLayout;
    String section_id;
    String class_id;

    public SundayFragment() {

        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_routine, container, false);

        // Parameters posted with the request: day, class_id and section_id.
        final HashMap<String, String> map = new HashMap<>();



        // Fixed day code for this fragment; the other day fragments send 3, 4 and 5.
        map.put("day", "1");

        Bundle bundle = this.getArguments();

        // If a key is absent, getString returns null and HashMap stores that null as the value.
        map.put("class_id" , bundle.getString("class_id"));
        map.put("section_id" , bundle.getString("section_id"));

        System.out.println("sunday  " + bundle.getString("class_id"));

        System.out.println("sunday  " +bundle.getString("section_id"));

        // Kept in a field, while the list and card are final locals that the anonymous callback
        // captures.
        linearLayout = view.findViewById(R.id.linearLayout);
        final RecyclerView recyclerView = view
                .findViewById(R.id.my_recycler_view);
        final CardView cardView = view.findViewById(R.id.card_view_day);


        // processFinish receives the raw response text after the request completes.
        PostResponseAsyncTask taskRead = new PostResponseAsyncTask(getContext(), map, new AsyncResponse() {
            @Override
            public void processFinish(String s) {

                try {

                    // Throws if the response is not a JSON array
                    JSONArray jsonArray = new JSONArray(s);

                    // Parsing only checks that the text is a JSON array. Routine data is assumed
                    // only when the text contains "class" anywhere, so "[]" parses but falls to
                    // the else branch and shows the card.
                    if (s.contains("class")){

                        linearLayout.setVisibility(View.VISIBLE);
                        // The text is parsed again through JsonParser, and Utility.getMapperList
                        // turns that array into the items the adapter binds.
                        JSONArray jsonArray1 = JsonParser.getJSONFromFile(s);
                        recyclerView.setHasFixedSize(true);

                        // Keeps up to 20 off-screen item views before they are handed back for
                        // recycling.
                        recyclerView.setItemViewCacheSize(20);

                        mAdapter = new RoutineAdapter(Utility.getMapperList(jsonArray1), getContext(), getActivity());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());

                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.setAdapter(mAdapter);
                        // Only this fragment makes the list visible here; the other day fragments
                        // do it before the request starts.
                        recyclerView.setVisibility(View.VISIBLE);
                    }else{

                        // The response is a valid array without routine data, so the header and
                        // list are hidden and the card view is shown.
                        linearLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                    // Any text that is not a JSON array lands here: a short toast, then the same
                    // views as the empty case.
                    Toast.makeText(getContext(), "Server Error.", Toast.LENGTH_SHORT).show();
                    linearLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    cardView.setVisibility(View.VISIBLE);
                }

            }
        });
        // The token is appended to the URL from the "preferences" store's UserID entry, and it is
        // empty when none is stored.
        taskRead.execute("https://portal.example/api/routine/selected?token=" +
                getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE).getString("UserID", ""));


        // Returned before the response arrives; the callback later changes visibility on this same
        // view tree.
        return view;
    }

}
