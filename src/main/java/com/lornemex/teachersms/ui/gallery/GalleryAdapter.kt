package com.lornemex.teachersms.ui.gallery

import android.content.Context
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView

import com.lornemex.teachersms.R
import com.lornemex.teachersms.mapper.ImageName
import com.lornemex.teachersms.mapper.ListMapper
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import timber.log.Timber

class GalleryAdapter(private var list: List<ListMapper>, private val mContext: Context,private val mActivity:AppCompatActivity) : RecyclerView.Adapter<GalleryAdapter.MyViewHoldwer>(),Filterable {
    // unfiltered items, used as the source for every search
    private val fullList = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHoldwer {
        return MyViewHoldwer(LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_gallery,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHoldwer, i: Int) {
        val position=holder.layoutPosition

        val objData = list[position]
        val listType = object : TypeToken<List<ImageName>>() {}.type
        // The item's imageData is a JSON array of ImageName entries, parsed on every bind.
        val listidx:ArrayList<ImageName> = Gson().fromJson(objData.imageData, listType)
        Timber.e("@@@ ${listidx.size}")
        // Every row is written whole, so a recycled row keeps nothing of the item it showed before.
        holder.eventTitile.text = objData.title
        holder.summary.text =
            if (objData.summary != null && objData.summary != "null") Html.fromHtml(objData.summary) else "N/A"

        holder.date.text = objData.elapsedTime
        holder.secondImage.visibility = View.GONE
        holder.seeMore.visibility = View.GONE
        if(!listidx.isNullOrEmpty() && listidx.size>0){
            Glide.with(mContext).load(listidx[0].imageName).into(holder.firstImage)

            // The second thumbnail is loaded only when there are at least two images; the second
            // image and the counter are made visible here.
            if(listidx.size>1) {
                holder.secondImage.visibility = View.VISIBLE
                holder.seeMore.visibility = View.VISIBLE
                // Counts the images beyond the two shown; for example, an imageCount of 5 gives
                // "+3more", and 2 or fewer gives an empty label.
                holder.seeMore.text =  if(objData.imageCount.toInt() > 2) "+${objData.imageCount.toInt()-2}more" else ""
                Glide.with(mContext).load(listidx[1].imageName).into(holder.secondImage)
            }
        } else {
            Glide.with(mContext).clear(holder.firstImage)
        }

        holder.itemView.setOnClickListener {
            var intent=Intent()
                    .setClass(mActivity,GalleryDetailActivity::class.java)
            intent.putExtra("url",objData.url)
            intent.putExtra("title",objData.title)
            // Started from the gallery screen itself, so the album opens in the same task.
            mActivity.startActivity(intent)
            // Slide-in animation; the detail screen plays the reverse slide on back.
            mActivity.overridePendingTransition(R.anim.trans_left_in,R.anim.trans_left_out)
        }
    }

    //Filtering Impl.

    override fun getFilter(): Filter {
        return object : Filter() {

            //run on background thread
            override fun performFiltering(constraint: CharSequence): FilterResults {

                val charString = constraint.toString()

                // An empty query returns the full list; otherwise a case-insensitive substring
                // match on the title, so "day" matches "Sports Day".
                // The shown list is replaced only in publishResults, on the UI thread.
                val filtered = if (charString.isEmpty()) {

                    fullList

                } else {

                    val filteredList = ArrayList<ListMapper>()
                    for (androidVersion in fullList) {

                        if (androidVersion.title.toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(androidVersion)
                        }
                    }
                    filteredList
                }

                val filterResults = FilterResults()
                filterResults.values = filtered
                return filterResults
            }

            //run on UI thread
            override fun publishResults(constraint: CharSequence, filterResults: FilterResults) {
                // Replaces the shown list with the filter result before redrawing every row.
                list=filterResults.values as List<ListMapper>
                notifyDataSetChanged()
            }
        }
    }


    inner class MyViewHoldwer(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var eventTitile: TextView = itemView.findViewById(R.id.TitleTV)
        var summary: TextView = itemView.findViewById(R.id.DescriptionTV)
        var date: TextView = itemView.findViewById(R.id.DateTV)
        var seeMore: TextView = itemView.findViewById(R.id.see_more)
        var firstImage: ImageView = itemView.findViewById(R.id.image_first)
        var secondImage: ImageView = itemView.findViewById(R.id.image_second)

    }
}
