// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions plugin generates from layout activity_call_parent_detail (not available here).
package kotlinx.android.synthetic.main.activity_call_parent_detail

import android.app.Activity
import android.support.v7.widget.RecyclerView
import com.lornemex.teachersms.R

val Activity.recycler_view: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_view)!!
