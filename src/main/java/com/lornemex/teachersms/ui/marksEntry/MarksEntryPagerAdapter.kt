package com.lornemex.teachersms.ui.marksEntry

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MarksEntryPagerAdapter(private val context: Context,
                             fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = MarksEntryFragment.newInstance(position)

    /**
     * Return the title of the tab at the given position
     */
    override fun getPageTitle(position: Int): CharSequence? =
            context.resources.getString(TAB_TITLES[position])

    /**
     * This must equal the size of TAB_TITLES, which getPageTitle indexes by position.
     */
    override fun getCount(): Int {
        // Show 4 total pages.
        return 4
    }
}
