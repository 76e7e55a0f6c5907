/*
 * Fills each grid cell with the image at the item's image_Name via Picasso, and uses the error
 * drawable when loading fails or the name is empty. Tapping a loaded image opens SwipeActivity
 * with the bound index and the whole list serialized as JSON.
 */
package com.lornemex.teachersms.ui.gallery

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lornemex.teachersms.R
import com.lornemex.teachersms.mapper.ListMapper
import com.google.gson.Gson
import com.squareup.picasso.Picasso

import org.jetbrains.anko.intentFor

class GalleryDetailAdapter(private val list: List<ListMapper>, private val mContext: Context, private val mActivity:AppCompatActivity) : RecyclerView.Adapter<GalleryDetailAdapter.MyViewHoldwer>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHoldwer {
        return MyViewHoldwer(LayoutInflater.from(parent.context).inflate(
            R.layout.adapter_gallery_detail,parent,false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: MyViewHoldwer, i: Int) {
        // The item comes from the holder's layout position, while the click extra uses the
        // bind-time index i.
        val position=holder.layoutPosition

        val obj=list[position]
        val imgUrl: String =obj.image_Name
        if(!imgUrl.isEmpty()){
            Picasso.get().load(obj.image_Name).error(R.drawable.error).into(holder.imageView)
            holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            val copyOfAlist = ArrayList<String>()
            copyOfAlist.clear()
            copyOfAlist.add(0, obj.image_Name)
            holder.imageView.setOnClickListener {
                // For ten items with the third one tapped, SwipeActivity gets id 2 and a JSON
                // array of all ten, so it can page through the whole album.
                mContext.startActivity(mContext.intentFor<SwipeActivity>().putExtra("id", i)
                    .putExtra("imageList", Gson().toJson(list)))

            }
        }
        else{
            // Clearing the listener keeps a recycled cell from opening the previous item's image.
            holder.imageView.setOnClickListener(null)
            Picasso.get().load(R.drawable.error).into(holder.imageView)
        }
    }


    class MyViewHoldwer(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var eventTitile:TextView?=null
        var imageView: ImageView = itemView.findViewById(R.id.img)

    }
}
