/*
 * Binds notices into RecyclerView rows and narrows them with a title search. The rows show each
 * notice's title, HTML description, Publish_Date and a fixed notify icon. One list object serves
 * as both the rows shown and the search source. Each search scans fullList on a worker thread, and
 * publishResults swaps the result into list and redraws. A tap opens NoticeDetailActivity with the
 * item's url.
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

import com.lornemex.teachersms.NoticeDetailActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists notices in the order given, with no reversal, and filters them by title, each search over
 * the full list.
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.MyViewHoldwer> implements Filterable {
    /**
     * Rows currently shown. Filtering replaces this list, and getItemCount reports its size.
     */
    private List<ListMapper> list;
    /**
     * Never reassigned, so every search covers all notices.
     */
    private List<ListMapper> fullList;
    private Context mContext;
    private AppCompatActivity mActivity;
    public NoticeAdapter(List<ListMapper> listinadapter,Context ctx,AppCompatActivity activity) {
        list = listinadapter;
        // Both fields hold the caller's own list object, which stays unchanged in content and
        // order.
        fullList = listinadapter;
        mContext=ctx;
        mActivity=activity;
    }

    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_notice, parent, false);
        return new MyViewHoldwer(v);

    }

    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {

        // Uses the holder's layout position to index the current, possibly filtered, list.
        int pos = holder.getLayoutPosition();

        final ListMapper objData=list.get(pos);

        holder.eventTitile.setText(objData.getNotice_Title());
        // API 24 and up call fromHtml with legacy mode; older versions use the one-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            holder.eventDescription.setText(Html.fromHtml(objData.getNotice_Description(),Html.FROM_HTML_MODE_LEGACY));
        }else {
            holder.eventDescription.setText(Html.fromHtml(objData.getNotice_Description()));
        }

        holder.eventDate.setText(objData.getPublish_Date());

        // The icon is set only when the title is non-null; otherwise the image view keeps what it
        // held.
        if(objData.getNotice_Title()!= null){
                holder.imageView.setImageResource(R.drawable.notify);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switchActivityIntent = new Intent()
                        .setClass(mActivity.getApplication(), NoticeDetailActivity.class);

                switchActivityIntent.putExtra("url",objData.getUrl());

                // The application context can start an activity only with FLAG_ACTIVITY_NEW_TASK.
                // MULTIPLE_TASK lets repeated taps open separate tasks.
                switchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                mActivity.getApplication().startActivity(switchActivityIntent);
                mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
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
                    // Matches keep the given order. For example, query "fee" over "Fee Notice" and
                    // "Sports" keeps only "Fee Notice".
                    for (ListMapper row : fullList) {

                        // match on the notice title, in any case
                        if (row.getNotice_Title().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the UI thread. An empty query returns fullList itself, so list points at
                // the original object again.
                list = (List<ListMapper>) filterResults.values;
                notifyDataSetChanged();
            }
        };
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
}
