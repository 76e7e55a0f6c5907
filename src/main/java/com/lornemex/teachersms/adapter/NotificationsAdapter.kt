/*
 * Shows notifications as cards in a RecyclerView and opens a screen chosen by each notification's
 * click action when its card is tapped. Each holder records its row position and click action in
 * bind, and onClick later uses those stored values to build an Intent that carries the title and
 * body. The list is read by index on every bind and click, so it has to stay in step with what the
 * adapter has been told.
 */
package com.lornemex.teachersms.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.card.MaterialCardView
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lornemex.teachersms.EventDetailActivity
import com.lornemex.teachersms.MainActivity
import com.lornemex.teachersms.NewsDetailActivity
import com.lornemex.teachersms.NoticeDetailActivity
import com.lornemex.teachersms.R
import com.lornemex.teachersms.TodayStudentAttendanceActivity
import com.lornemex.teachersms.custom.DateParser
import com.lornemex.teachersms.model.NotificationsResponse
import com.lornemex.teachersms.ui.gallery.GalleryActivity

import timber.log.Timber

/**
 * context is used to build and start the Intents, and activity is used only for the transition
 * animation.
 */
class NotificationsAdapter(var context: Context, var activity: AppCompatActivity, var notificationResponseList: List<NotificationsResponse>) : RecyclerView.Adapter<NotificationsAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_notification_item_new, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // All the work happens in the holder, so the pos and action it stores match the row it
        // last bound.
        holder.bind(position)

    }


    override fun getItemCount(): Int {
        return notificationResponseList.size

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        /**
         * Both fields are overwritten each time a recycled holder is rebound.
         */
        var notificationClickAction: String? = null
        var pos = 0

        init {
            // Only the card is a click target, and if the layout has no cardView the safe call
            // leaves the row unclickable.
            itemView.findViewById<MaterialCardView>(R.id.cardView)?.setOnClickListener(this)
        }


        fun bind(position: Int) {
            pos = position
            Timber.e("### ${notificationResponseList[position].title}")

            // The title is parsed as HTML so its tags render as formatting, while the body is
            // shown as plain text.
            itemView.findViewById<AppCompatTextView>(R.id.tvTitle)?.text = (Html.fromHtml(notificationResponseList[position].title))
            itemView.findViewById<AppCompatTextView>(R.id.tvMessage)?.text = notificationResponseList[position].body

            notificationClickAction = notificationResponseList[position].clickAction
            val date = notificationResponseList[position].date

            // Both views are derived from the same raw date through DateParser.
            itemView.findViewById<AppCompatTextView>(R.id.tvDate)?.text = DateParser.getDate(date)
            itemView.findViewById<AppCompatTextView>(R.id.tvYear)?.text = DateParser.getYear(date)
        }


        override fun onClick(view: View) {
            // cardView is the only view registered, so any other id does nothing.
            when (view.id) {
                R.id.cardView -> {
                    redirectToDetailsActivity()
                }
            }
        }

        // Returns the first space-separated word that looks like a web URL
        private fun extractUrl(input: String): String? {
            val words = input.split(" ")
            for (word in words) {
                if (Patterns.WEB_URL.matcher(word).find()) {
                    return word
                }
            }
            return null
        }


        private fun redirectToDetailsActivity() {
            // A null or unknown action falls back to MainActivity, the same as "notification".
            val intent = when (notificationClickAction) {
                "events" -> Intent(context, EventDetailActivity::class.java)
                "notice" -> Intent(context, NoticeDetailActivity::class.java)
                "gallery" -> Intent(context, GalleryActivity::class.java)
                "news" -> Intent(context, NewsDetailActivity::class.java)
                "notification" -> Intent(context, MainActivity::class.java)
                "attendance" -> Intent(context, TodayStudentAttendanceActivity::class.java)
                else -> Intent(context, MainActivity::class.java)
            }

            val bundle = Bundle()
            // This uses pos from the last bind, and the title is passed raw with any HTML still
            // unparsed.
            bundle.putString("title", notificationResponseList[pos].title)
            bundle.putString("body", notificationResponseList[pos].body)
            intent.putExtras(bundle)
            context.startActivity(intent)
            // Called right after startActivity, so the left-slide animation applies to this
            // launch.
            activity.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)

        }


    }
}
