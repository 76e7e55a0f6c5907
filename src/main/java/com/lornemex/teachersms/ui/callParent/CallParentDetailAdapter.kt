/*
 * Turns each CallParentModel into a row that shows the student's name, a class and section label,
 * the roll number, and either a photo or an initials avatar. Every row tap is sent to the
 * OnButtonClickListener. In the default mode a tap calls onCallButtonClick; in report mode the
 * call icon is hidden and a tap calls onStudentSelected.
 */
package com.lornemex.teachersms.ui.callParent

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lornemex.teachersms.R
import com.lornemex.teachersms.entity.CallParentModel
import com.amulyakhare.textdrawable.TextDrawable
import com.amulyakhare.textdrawable.util.ColorGenerator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class CallParentDetailAdapter(val list: List<CallParentModel>,
                              private val studentClass: String?,
                              private val studentSection: String?,
                              private val listener: OnButtonClickListener,
                              private val isReport: Boolean)
    : RecyclerView.Adapter<CallParentDetailAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_call_parent, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.bindItems(item, studentClass, studentSection)

        // In report mode this listener is replaced below, so only one of the two callbacks fires
        // for a tap.
        holder.itemView.setOnClickListener {
            listener.onCallButtonClick(item)
        }
        if (isReport) {
            holder.itemView.findViewById<ImageView>(R.id.call_image_view).visibility = View.GONE
            holder.itemView.setOnClickListener {
                listener.onStudentSelected(item)
            }
        }
    }

    override fun getItemCount(): Int = list.size

    /**
     * The item id is simply the position.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Each position gets its own view type, so a holder is only ever reused for the same position.
     */
    override fun getItemViewType(position: Int): Int = position

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindItems(item: CallParentModel, studentClass: String?, studentSection: String?) {
            itemView.findViewById<TextView>(R.id.student_name).text = item.studentName
            // For example, class "5" and section "A" give "Class: 5 'A'", and a null value prints
            // as "null".
            itemView.findViewById<TextView>(R.id.student_class).text = "Class: $studentClass '$studentSection'"
            itemView.findViewById<TextView>(R.id.student_roll_no).text = "Roll No.: ${item.roll ?: "N/A"}"

            //  pic image loading using glide library
            if (item.photo != null) {
                Glide.with(itemView.context)
                        .load(item.photo)
                        .apply(RequestOptions.circleCropTransform())
                        .into(itemView.findViewById<ImageView>(R.id.image_view))
                // Returning here skips the initials avatar once a photo load has been started.
                return
            }

            //  pic does not exist then first and last name initials as text drawable
            val color = ColorGenerator.MATERIAL.randomColor
            // The non-null assertion throws if studentName is null.
            val names = item.studentName?.trim()?.split(" ")!!
            // The first letters of the first and last words are used, so "ab cd ef" gives "ae",
            // and a single word "abc" gives "a".
            val text = if (names.size > 1) "${names[0][0]}${names[names.size - 1][0]}" else names[0][0].toString()

            val drawable = TextDrawable.builder()
                    .beginConfig()
                    .fontSize(35)
                    .bold()
                    .endConfig()
                    .buildRound(text, color)
            itemView.findViewById<ImageView>(R.id.image_view)?.setImageDrawable(drawable)

        }
    }
}
