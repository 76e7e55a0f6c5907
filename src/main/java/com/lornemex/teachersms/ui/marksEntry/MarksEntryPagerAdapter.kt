/*
 * Supplies the marks-entry screen's four tabs. Each page is a MarksEntryFragment made by
 * newInstance with the page position, and each title is the string resource at that position in
 * TAB_TITLES.
 */
package com.lornemex.teachersms.ui.marksEntry

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.lornemex.teachersms.R

internal val TAB_TITLES = arrayOf(
        R.string.unit_test,
        R.string.terminal,
        R.string.unit_non_academic,
        R.string.term_non_academic
)

class MarksEntryPagerAdapter(private val context: Context,
                             fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = MarksEntryFragment.newInstance(position)

    /**
     * Return the title of the tab at the given position
     */
    override fun getPageTitle(position: Int): CharSequence? =
            context.resources.getString(TAB_TITLES[position])

    // Must match the size of TAB_TITLES, since getPageTitle indexes it by position.
    override fun getCount(): Int {
        // Show 4 total pages.
        return 4
    }
}
