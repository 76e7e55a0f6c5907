/*
 * Shows one row per student for entering marks. Each row's typed text is kept in four
 * position-indexed arrays that outlive the row's views. On bind, the row's labels are filled, and
 * each field gets its text from its array plus a watcher that writes edits back. On a row's first
 * bind, the stored marks are also copied in. The tab index and the subject then decide which field
 * sections stay visible.
 */
package com.lornemex.teachersms.ui.marksEntry

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.lornemex.teachersms.R
import com.lornemex.teachersms.entity.StudentItem
import com.lornemex.teachersms.entity.Subject
import kotlinx.android.synthetic.main.item_marks_entry_detail.view.*
import java.text.DecimalFormat

class MarksEntryDetailAdapter internal constructor(val list: List<StudentItem>,
                                                   private val studentClass: String?,
                                                   private val studentSection: String?,
                                                   val tabIndex: Int?,
                                                   val subject: Subject?) :

        RecyclerView.Adapter<MarksEntryDetailAdapter.ViewHolder>() {

    /**
     * Each slot holds the current text of one row's field, and null means the row was never
     * seeded, which is what onBindViewHolder tests before copying stored marks. The arrays are
     * sized once from list, so list must keep its size.
     */
    val theoryTextList: Array<String?> = arrayOfNulls(list.size)
    val practicalTextList: Array<String?> = arrayOfNulls(list.size)
    val internalTextList: Array<String?> = arrayOfNulls(list.size)
    val gradeTextList: Array<String?> = arrayOfNulls(list.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_marks_entry_detail, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(list[position], studentClass, studentSection, subject)

        // setEditText restores the slot's text first and only then attaches a watcher, so later
        // typing in each field lands in that row's slot.
        holder.itemView.theory.setEditText(theoryTextList, position)
        holder.itemView.practical.setEditText(practicalTextList, position)
        holder.itemView.internal.setEditText(internalTextList, position)
        holder.itemView.grade.setEditText(gradeTextList, position)

        // Only the first marks record is shown. The watchers are already attached at this point,
        // so these calls also copy its marks into the text arrays. That happens at the row's first
        // bind only (its slot still null): a later rebind keeps what the teacher typed.
        if (list[position].marksRecords != null &&
                list[position].marksRecords?.isNotEmpty() == true && theoryTextList[position] == null) {

            holder.itemView.theory.setText(list[position].marksRecords?.get(0)?.theoryMark)
            holder.itemView.practical.setText(list[position].marksRecords?.get(0)?.practicalMark)
            holder.itemView.internal.setText(list[position].marksRecords?.get(0)?.internalMark)

        }
        // Tabs 2 and 3 take a grade only: the three mark sections are hidden, and the grade field
        // is seeded from gradeRecords unless its slot already has text.
        if (tabIndex == 2 || tabIndex == 3) {
            holder.itemView.theory_relative_layout.visibility = View.GONE
            holder.itemView.practical_relative_layout.visibility = View.GONE
            holder.itemView.internal_relative_layout.visibility = View.GONE
            holder.itemView.grade_relative_layout.visibility = View.VISIBLE
            if (gradeTextList[position] == null) holder.itemView.grade.setText(list[position].gradeRecords)
        }


        // Checked after the tab rules, so a section whose value here is below 1 stays hidden on
        // every tab; for example, a tfm of 0 hides the theory section. The !! throws if any of the
        // three is null while subject is set.
        if (subject != null) {
            if (subject.tfm!!.toInt() < 1) holder.itemView.theory_relative_layout.visibility = View.GONE
            if (subject.pfm!!.toInt() < 1) holder.itemView.practical_relative_layout.visibility = View.GONE
            if (subject.ifm!!.toInt() < 1) holder.itemView.internal_relative_layout.visibility = View.GONE
        }

    }

    /**
     * Each row gets its own view type, so a holder is only reused for the row it was made for, and
     * its watchers keep writing to that row's slots.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(item: StudentItem,
                      studentClass: String?,
                      studentSection: String?,
                      subject: Subject?) {
            itemView.student_name.text = item.studentName
            // A null class or section prints as null, and the two are joined with no separator.
            itemView.student_class.text = "Class: $studentClass$studentSection"
            itemView.student_roll_no.text = "Roll No.: ${item.roll ?: "N/A"}"
            item.symbolNumber?.let {
                itemView.student_symbol_no.text = "Symbol No.: $it"
            }
            itemView.theory.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            val format = DecimalFormat("###.##")
            itemView.theory.inputType = itemView.theory.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        }
    }
}

fun EditText.setEditText(array: Array<String?>, position: Int) {
    setText(array[position])
    addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            array[position] = s.toString()

            val inputText = s.toString()

            // Keep at most two digits after the decimal point
            if (inputText.contains(".")) {
                // Truncates only when more than two digits follow the point and the text does not
                // end in a point: for 12.345 the point is at index 2, 5 <= 5 holds, and the text
                // becomes 12.34.
                if (s[s.length - 1] != '.' && inputText.indexOf(".") + 3 <= inputText.length - 1) {
                    val str = inputText.substring(0, inputText.indexOf(".") + 3)
                    // setText fires this watcher again with the cut text, which passes the check
                    // unchanged and is stored in the slot; the cursor then moves to the end.
                    setText(str)
                    setSelection(str.length)
                }
            }
        }

        override fun afterTextChanged(s: Editable) = Unit

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
    })
}
