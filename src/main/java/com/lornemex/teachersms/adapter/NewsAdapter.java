/*
 * Binds news items into RecyclerView rows and narrows them with a title search. The constructor
 * reverses the given list in place, which changes the caller's list too. It keeps that one list
 * both as the rows shown and as the search source. Each search scans fullList on a worker thread,
 * and publishResults swaps the result in as listInAdapter and redraws. A row tap opens
 * NewsDetailActivity with the item's url.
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

import com.lornemex.teachersms.NewsDetailActivity;
import com.lornemex.teachersms.R;
import com.lornemex.teachersms.mapper.ListMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists news items newest-first and filters them by title, each search over the full list.
 */
public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHoldwer> implements Filterable {


    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * Rows currently shown. Every filter result replaces this list, and getItemCount reports its
     * size.
     */
    private List<ListMapper> listInAdapter;
    /**
     * Never reassigned, so each search runs over every item rather than over the last result.
     */
    private List<ListMapper> fullList;
    public NewsAdapter(List<ListMapper> listInAdapter, Context ctx,AppCompatActivity activity) {

        this.listInAdapter = listInAdapter;
        fullList = listInAdapter;
        // In-place reversal, seen through both fields and by the caller: [A, B, C] becomes [C, B,
        // A].
        Collections.reverse(listInAdapter);
        mActivity=activity;
        mContext=ctx;
    }


    @Override
    public MyViewHoldwer onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_news_item, parent, false);
        return new MyViewHoldwer(v);

    }

    @Override
    public void onBindViewHolder(MyViewHoldwer holder, int position) {
        int pos = holder.getLayoutPosition();

        // Indexed by the holder's layout position against the current, possibly filtered, list.
        final ListMapper objData= listInAdapter.get(pos);

        holder.newsTitile.setText(objData.getNews_Title());

        // fromHtml with FROM_HTML_MODE_LEGACY exists from API 24; earlier versions use the
        // one-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            holder.newsDescription.setText(Html.fromHtml(objData.getNews_Description(),Html.FROM_HTML_MODE_LEGACY));
        }else {
            holder.newsDescription.setText(Html.fromHtml(objData.getNews_Description()));
        }

        // Keeps only the first ten characters of updated_at. A shorter string throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException.
        holder.newsPublishedOnTextView.setText(objData.getUpdated_at().substring(0,10));

        // With a null title the image view keeps whatever it held before.
        if(objData.getNews_Title()!= null){
            holder.imageView.setImageResource(R.drawable.ic_image);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent switchActivityIntent = new Intent()
                        .setClass(mActivity.getApplication(), NewsDetailActivity.class);

                switchActivityIntent.putExtra("url",objData.getUrl());

                // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK.
                // MULTIPLE_TASK lets each tap open a separate task.
                switchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                mActivity.getApplication().startActivity(switchActivityIntent);
                mActivity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });



    }

    @Override
    public int getItemCount() {
        return listInAdapter.size();
    }

    @Override
    public Filter getFilter() {
        return  new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Runs on a worker thread, so the shown list is left to publishResults.
                String charString = charSequence.toString();
                // This new list is discarded when the query is empty, because that case returns
                // fullList itself.
                List<ListMapper> filteredList = new ArrayList<>();
                // An empty query brings back the full list.
                if (charString.isEmpty()) {
                    filteredList = fullList;
                } else {
                    // Matches keep fullList's reversed order. For example, query "exam" over "Exam
                    // Results" and "Holiday" keeps only "Exam Results".
                    for (ListMapper row : fullList) {

                        // match on the news title, in any case
                        if (row.getNews_Title().toLowerCase().contains(charString.toLowerCase())) {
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
                // Runs on the UI thread and redraws every row, since no finer change notification
                // is given.
                listInAdapter = (List<ListMapper>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    //create view holidor class=======================================================
    public class MyViewHoldwer extends RecyclerView.ViewHolder {

        public TextView newsTitile;
        public TextView newsDescription;
        public ImageView imageView;
        public TextView newsPublishedOnTextView;



        public MyViewHoldwer(View itemView) {
            super(itemView);
            newsTitile = itemView.findViewById(R.id.TitleTV2);
            newsDescription=itemView.findViewById(R.id.DescriptionTV2);
            imageView=itemView.findViewById(R.id.image2);
            newsPublishedOnTextView=itemView.findViewById(R.id.publishedOn_TextView);

        }
    }
}
