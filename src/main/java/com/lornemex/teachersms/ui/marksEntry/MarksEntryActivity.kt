/*
 * Hosts a tabbed marks-entry screen: onCreate inflates the layout and installs the toolbar as the
 * action bar, then initialize hands a MarksEntryPagerAdapter to the view pager and binds the tab
 * strip to it. Both the hardware back key and the toolbar home button go through onBackPressed,
 * which plays the right-slide exit animation.
 */
package com.lornemex.teachersms.ui.marksEntry

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.lornemex.teachersms.R
import kotlinx.android.synthetic.main.activity_marks_entry.*

class MarksEntryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marks_entry)

        setSupportActionBar(toolbar)

        initialize()
    }

    private fun initialize() {
        val adapter = MarksEntryPagerAdapter(this, supportFragmentManager)
        view_pager.adapter = adapter
        tabs.setupWithViewPager(view_pager)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super.onBackPressed so that this transition replaces the default one for
        // the finishing activity.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

}
