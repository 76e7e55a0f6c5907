@file:JvmName("ComplaintsReportAdapterKt")

package com.lornemex.teachersms.ui.reports

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Keeps only the time, so "14:05:00" becomes "02:05 PM" in an English locale. Null or unparseable
 * input throws.
 */
fun parseDate(dateText: String?): String {
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val newFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())
    return newFormat.format(format.parse(dateText!!)!!)
}
