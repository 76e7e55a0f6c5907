// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions plugin generates from layout activity_assignment_detail (not available here).
package kotlinx.android.synthetic.main.activity_assignment_detail

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import com.lornemex.teachersms.R

val Activity.title_textview: TextView get() = findViewById<TextView>(R.id.title_textview)!!
val Activity.description_textview: TextView get() = findViewById<TextView>(R.id.description_textview)!!
val Activity.view_file_button: Button get() = findViewById<Button>(R.id.view_file_button)!!
