// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions plugin generates from layout activity_call_parent (not available here).
package kotlinx.android.synthetic.main.activity_call_parent

import android.app.Activity
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import com.lornemex.teachersms.R

/**
 * Each accessor runs findViewById on every read without caching. The !! throws
 * NullPointerException when the activity's current layout lacks that id.
 */
val Activity.activity_call_parent_submit_button: Button get() = findViewById<Button>(R.id.activity_call_parent_submit_button)!!
val Activity.activity_call_parent_class_spinner: Spinner get() = findViewById<Spinner>(R.id.activity_call_parent_class_spinner)!!
val Activity.activity_call_parent_section_spinner: Spinner get() = findViewById<Spinner>(R.id.activity_call_parent_section_spinner)!!
val Activity.activity_call_parent_subject_spinner: Spinner get() = findViewById<Spinner>(R.id.activity_call_parent_subject_spinner)!!
/**
 * The type argument must match the view's real class, or the implied cast fails on read; the same
 * holds for each getter here.
 */
val Activity.select_subject_tv: TextView get() = findViewById<TextView>(R.id.select_subject_tv)!!
val Activity.select_subject_rl: RelativeLayout get() = findViewById<RelativeLayout>(R.id.select_subject_rl)!!
