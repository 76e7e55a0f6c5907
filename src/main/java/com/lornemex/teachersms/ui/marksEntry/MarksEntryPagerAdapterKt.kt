@file:JvmName("MarksEntryPagerAdapterKt")

package com.lornemex.teachersms.ui.marksEntry

import com.lornemex.teachersms.R

/**
 * Titles are listed in page order, because they are looked up by page position.
 */
internal val TAB_TITLES = arrayOf(
        R.string.unit_test,
        R.string.terminal,
        R.string.unit_non_academic,
        R.string.term_non_academic
)
