// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions plugin generates from layout item_marks_entry_detail (not available here).
package kotlinx.android.synthetic.main.item_marks_entry_detail.view

import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import com.lornemex.teachersms.R

/**
 * Exposes the views of one item_marks_entry_detail row as properties of a View, usually that
 * inflated row. Each read searches the view and its descendants with findViewById. Called on the
 * wrong root, the lookup finds nothing, and the !! throws NullPointerException rather than
 * returning null.
 */
val View.theory: EditText get() = findViewById<EditText>(R.id.theory)!!
val View.practical: EditText get() = findViewById<EditText>(R.id.practical)!!
val View.internal: EditText get() = findViewById<EditText>(R.id.internal)!!
val View.grade: EditText get() = findViewById<EditText>(R.id.grade)!!
/**
 * The RelativeLayout accessors use ids separate from the EditText ones, so each read of either
 * does its own lookup.
 */
val View.theory_relative_layout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.theory_relative_layout)!!
val View.practical_relative_layout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.practical_relative_layout)!!
val View.internal_relative_layout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.internal_relative_layout)!!
val View.grade_relative_layout: RelativeLayout get() = findViewById<RelativeLayout>(R.id.grade_relative_layout)!!
val View.student_name: TextView get() = findViewById<TextView>(R.id.student_name)!!
val View.student_class: TextView get() = findViewById<TextView>(R.id.student_class)!!
val View.student_roll_no: TextView get() = findViewById<TextView>(R.id.student_roll_no)!!
val View.student_symbol_no: TextView get() = findViewById<TextView>(R.id.student_symbol_no)!!
