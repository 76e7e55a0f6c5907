// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions plugin generates from layout activity_complaints_details (not available here).
package kotlinx.android.synthetic.main.activity_complaints_details

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lornemex.teachersms.R

/**
 * Exposes the complaints screen's views as properties of any Activity. Each read calls
 * findViewById on the activity's current content, and nothing is cached. Reading one before
 * setContentView, or on an activity that shows another layout, finds nothing, and the !! then
 * throws NullPointerException.
 */
val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
val Activity.send_ImageView: ImageView get() = findViewById<ImageView>(R.id.send_ImageView)!!
val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
val Activity.message_EditText: EditText get() = findViewById<EditText>(R.id.message_EditText)!!
val Activity.message_CardView: CardView get() = findViewById<CardView>(R.id.message_CardView)!!
/**
 * As with the others, this returns the TextView only and changes neither its text nor its
 * visibility.
 */
val Activity.no_message_text_view: TextView get() = findViewById<TextView>(R.id.no_message_text_view)!!
