/*
 * Binds assignments to rows showing the name, a three-line summary and a formatted creation date.
 * "View answer sheet" opens AnswerSheetIndexActivity with the row's answer sheet URL. Tapping the
 * detail link or the row itself sends the assignment's fields as extras to
 * AssignmentDetailActivity. It also defines the parseDate extension that both adapters use for
 * dates.
 */
package com.lornemex.teachersms.ui.assignment

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lornemex.teachersms.R
import com.lornemex.teachersms.model.AssignmentModel

import java.text.SimpleDateFormat
import java.util.Locale

import org.jetbrains.anko.intentFor

class AssignmentAdapter(var context: Context, var assignmentList: List<AssignmentModel>) : RecyclerView.Adapter<AssignmentAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assignment, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.title).text = assignmentList[position].assignmentName
        // For description "Read ch 3", class "5", section "A" and subject "Math", this gives "Read
        // ch 3\nClass: 5-A\nSubject Name: Math"; a null field shows as "null".
        holder.itemView.findViewById<TextView>(R.id.description).text = "${assignmentList[position].description}\n" +
                "Class: ${assignmentList[position].className}-${assignmentList[position].sectionName}\n" +
                "Subject Name: ${assignmentList[position].subjectName}"
        holder.itemView.findViewById<TextView>(R.id.date).text = assignmentList[position].createdAt.parseDate()
        holder.itemView.findViewById<TextView>(R.id.view_answer_sheet).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                context.startActivity(context.intentFor<AnswerSheetIndexActivity>()
                        .putExtra("answer_sheet_url", assignmentList[position].answerSheetUrl)
                )
            }
        })
        holder.itemView.findViewById<TextView>(R.id.view_detail).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(position)
            }

        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(position)
            }

        })
    }

    /**
     * The extra keys must match the ones AssignmentDetailActivity reads ("title", "description",
     * "class", "section", "fm", "pm", "url", "answer_sheet_url"), or the detail screen shows null
     * for that field.
     */
    fun startActivity(position: Int) {
        context.startActivity(context.intentFor<AssignmentDetailActivity>()
                .putExtra("title", assignmentList[position].assignmentName)
                .putExtra("description", assignmentList[position].description)
                .putExtra("class", assignmentList[position].className)
                .putExtra("section", assignmentList[position].sectionName)
                .putExtra("subject", assignmentList[position].subjectId)
                .putExtra("fm", assignmentList[position].fullMark)
                .putExtra("pm", assignmentList[position].passMark)
                .putExtra("url", assignmentList[position].referenceFile)
                .putExtra("answer_sheet_url", assignmentList[position].answerSheetUrl))
    }
    override fun getItemCount(): Int = assignmentList.size


    inner class MyViewHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!)
}

/**
 * Converts server timestamps from "yyyy-MM-dd HH:mm:ss" to "MMM dd yyyy", so "2019-03-05 14:20:00"
 * becomes "Mar 05 2019" in an English locale. A null receiver fails at the !!, and text in another
 * shape makes parse throw ParseException. New formatters are built on each call.
 */
fun String?.parseDate(): String {
    var input = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    var output = SimpleDateFormat("MMM dd yyyy", Locale.getDefault())

    var date = input.parse(this!!)
    return output.format(date!!)
}
