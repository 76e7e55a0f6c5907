@file:JvmName("MarksEntryDetailActivityKt")

package com.lornemex.teachersms.ui.marksEntry

import android.view.View

// Ignores clicks that follow the previous one within 750 ms
fun View.setOnSingleClick(onClick: () -> Unit) {
    // Starts at 0, so the first tap always fires.
    var lastClickTime: Long = 0
    setOnClickListener {
        if (System.currentTimeMillis() > lastClickTime + 750)
            onClick()
        // Every tap updates this, including ignored ones, so taps that keep coming faster than 750
        // ms apart never fire.
        lastClickTime = System.currentTimeMillis()
    }
}
