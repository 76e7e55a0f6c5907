/*
 * Binds message records to rows of the item_dialog layout. Each row shows the sender's name with
 * each word capitalized, a round letter avatar in a random material color, the message text and
 * the time taken from dateTime. The list is read by index on every bind and click, and
 * ComplaintsReportActivity passes its own mutable list, so the rows follow its contents after
 * notifyDataSetChanged. Tapping a row copies that record's fields into a Bundle and starts
 * ComplaintsDetailsActivity.
 */
package com.lornemex.teachersms.ui.reports

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lornemex.teachersms.R
import com.lornemex.teachersms.model.TeacherStudentsMessagesResponse
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator

import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

class ComplaintsReportAdapter(var context: Context,

                          var teacherStudentsMessagesResponseList: List<TeacherStudentsMessagesResponse>
):

    RecyclerView.Adapter<ComplaintsReportAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComplaintsReportAdapter.MyViewHolder {
        val itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_dialog, parent, false)

        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ComplaintsReportAdapter.MyViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return teacherStudentsMessagesResponseList.size
    }


    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Both are rebuilt on every bind, so a recycled holder never carries the previous row's
         * extras.
         */
        var intentToComplaintDetails: Intent? =null
        var intentToComplaintDetailsBundle: Bundle? =null
        fun bind(position: Int) {
            // Splitting on single spaces and capitalizing each piece turns "john doe" into "John
            // Doe"; a null name leaves both values null.
            val name = teacherStudentsMessagesResponseList[position].name?.split(" ")
            val nameString = name?.joinToString(" ") { it.capitalize() }
            itemView.findViewById<TextView>(R.id.name)?.text = nameString

            intentToComplaintDetails = Intent(context,ComplaintsDetailsActivity::class.java)
            intentToComplaintDetailsBundle = Bundle()

            val generator = ColorGenerator.MATERIAL
            // Picked again on every bind, so a row's avatar color can change when the row is
            // rebound.
            val color = generator.randomColor
            val drawable: TextDrawable = if (teacherStudentsMessagesResponseList[position].userType.toString().equals("teacher",true)){
                // The letter is the first character of nameString. A null name draws "null", and
                // an empty name draws no letter.
                TextDrawable.builder()
                        .beginConfig()
                        .fontSize(50)
                        .endConfig()
                        .buildRound(nameString?.take(1).toString(), color)
            }else{
                TextDrawable.builder()
                        .beginConfig()
                        .fontSize(50)
                        .endConfig()
                        .buildRound(nameString?.take(1).toString(), color)
            }

            itemView.findViewById<ImageView>(R.id.image)?.setImageDrawable(drawable)

            itemView.findViewById<TextView>(R.id.last_message)?.text = teacherStudentsMessagesResponseList[position].message
            // The date column shows only the hour and minute, and any exception from parseDate
            // fails this bind.
            itemView.findViewById<TextView>(R.id.date)?.text = parseDate(teacherStudentsMessagesResponseList[position].dateTime)


            // The listener captures the position from this bind; a reused holder is bound again
            // with its new position.
            itemView.findViewById<RelativeLayout>(R.id.container)?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    Timber.e("data "+teacherStudentsMessagesResponseList[position])

                    intentToComplaintDetailsBundle?.apply {
                        putString("student_id", teacherStudentsMessagesResponseList[position].studentId)
                        putString("message", teacherStudentsMessagesResponseList[position].message)
                        putString("name", teacherStudentsMessagesResponseList[position].name)
                        putString("user_type", teacherStudentsMessagesResponseList[position].userType)
                        putString("phone_no", teacherStudentsMessagesResponseList[position].phoneNo)
                        // Every row puts a null email entry.
                        putString("email",null)

                    }

                    // The Intent and the Bundle are both created earlier in bind, so these
                    // non-null assertions hold once bind has run.
                    intentToComplaintDetails!!.putExtras(intentToComplaintDetailsBundle!!)
                    context.startActivity(intentToComplaintDetails)


                }
            })

        }
    }
}

/**
 * Keeps only the 12-hour time of a timestamp: a value whose time part is 14:05:30 becomes 02:05 PM
 * under an English default locale, and the date part is dropped.
 */
fun parseDate(dateText: String?): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val newFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
    // A null input throws NullPointerException at the !!, and a string that does not match the
    // input pattern makes parse throw ParseException.
    return newFormat.format(format.parse(dateText!!)!!)
}
