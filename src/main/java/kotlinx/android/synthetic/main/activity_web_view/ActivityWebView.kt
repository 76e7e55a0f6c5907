// Stands in for the kotlinx.android.synthetic accessors that the Kotlin Android Extensions plugin generates from layout activity_web_view (not available here).
package kotlinx.android.synthetic.main.activity_web_view

import android.app.Activity
import android.webkit.WebView
import android.widget.ProgressBar
import com.lornemex.teachersms.R

val Activity.activity_web_view_progress_bar: ProgressBar get() = findViewById<ProgressBar>(R.id.activity_web_view_progress_bar)!!
val Activity.web_view: WebView get() = findViewById<WebView>(R.id.web_view)!!
