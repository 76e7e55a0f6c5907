// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions plugin generates from layout activity_lecture_note (not available here).
package kotlinx.android.synthetic.main.activity_lecture_note

import android.app.Activity
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.lornemex.teachersms.R

val Activity.swipe_refresh: SwipeRefreshLayout get() = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!
val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
