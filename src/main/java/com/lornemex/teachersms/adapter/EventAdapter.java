/*
 * Binds a list of ListMapper events into RecyclerView rows and narrows them with a title search.
 * The constructor reverses the given list in place, so the caller's list changes order too. It
 * then keeps that one list both as the rows shown and as the search source. The filter builds its
 * result on a worker thread, and publishResults swaps that result in as listInAdapter and redraws
 * every row. Tapping a row opens EventDetailActivity with the item's url.
 */
package com.lornemex.teachersms.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornemex.teachersms.EventDetailActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists events newest-first and filters them by title. The list passed in becomes the adapter's
 * backing list, and stays the source of every search.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.MyViewHoldwer> implements Filterable {
    /**
     * Rows currently shown. Each filter result replaces this list, so its size is what
     * getItemCount reports.
     */
    private List<ListMapper> listInAdapter;
    /**
     * Same object as the constructor argument and never reassigned, so every search scans all
     * items, not just the previous result.
     */
    private List<ListMapper> fullList;
    private Context mContext;
    private AppCompatActivity mActivity;

    public EventAdapter(List<ListMapper> listInAdapter, Context ctx,AppCompatActivity activity) {
        this.listInAdapter = listInAdapter;
        fullList = listInAdapter;
        // Reverses in place, and the change is seen through both fields and by the caller: [A, B,
        // C] becomes [C, B, A] for all of them.
        Collections.reverse(listInAdapter);

        mActivity=activity;
        mContext=ctx;
    }


    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_events_item, parent, false);
        return new MyViewHoldwer(v);

    }

    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {
        // Uses the holder's layout position rather than the position argument, and indexes the
        // current, possibly filtered, list with it.
        int pos = holder.getLayoutPosition();

        final ListMapper objData= listInAdapter.get(pos);

        holder.eventTitile.setText(objData.getEvent_Title());
        // API 24 and up call the two-argument fromHtml in legacy mode; older versions have only
        // the one-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            holder.eventDescription.setText(Html.fromHtml(objData.getEvent_Description(),Html.FROM_HTML_MODE_LEGACY));
        }else {
            holder.eventDescription.setText(Html.fromHtml(objData.getEvent_Description()));
        }

        holder.eventDate.setText(objData.getDate());

        // With a null title the image view is left as it was.
        if(objData.getEvent_Title()!= null){
            holder.imageView.setImageResource(R.drawable.ic_image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switchActivityIntent = new Intent()
                        .setClass(mActivity.getApplication(), EventDetailActivity.class);

                switchActivityIntent.putExtra("url",objData.getUrl());

                // The intent is started from the application context, not an activity, and Android
                // requires FLAG_ACTIVITY_NEW_TASK for that. Combined with MULTIPLE_TASK, each tap
                // may open a separate task.
                switchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                mActivity.getApplication().startActivity(switchActivityIntent);
                // Applies the slide animations to the transition just started.
                mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        
    }

    @Override
    public int getItemCount() {
        return listInAdapter.size();
    }

    //create view holidor class=======================================================
    public class MyViewHoldwer extends RecyclerView.ViewHolder {

        public TextView eventTitile;
        public TextView eventDescription;
        public TextView  eventDate;
        public ImageView imageView;


        public MyViewHoldwer(View itemView) {
            super(itemView);
            eventTitile = itemView.findViewById(R.id.TitleTV);
            eventDescription=itemView.findViewById(R.id.DescriptionTV);
            eventDate=itemView.findViewById(R.id.dateTV);
            imageView=itemView.findViewById(R.id.image);

        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread, so the shown list is left to publishResults.
                String charString = charSequence.toString();
                List<ListMapper> filteredList;
                if (charString.isEmpty()) {
                    // An empty query brings back the full list.
                    filteredList = fullList;
                } else {
                    filteredList = new ArrayList<>();
                    // Walks fullList in its reversed order, so matches keep that order. For
                    // example, query "DAY" over titles "Sports Day" and "Exam" keeps only "Sports
                    // Day".
                    for (ListMapper row : fullList) {

                        // match on the event title, in any case
                        if (row.getEvent_Title().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. An empty query hands back fullList itself, so the adapter
                // shows that same list object again.
                listInAdapter = (List<ListMapper>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }
}
