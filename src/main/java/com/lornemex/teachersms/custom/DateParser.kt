package com.lornemex.teachersms.custom

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Splits the server's date text (yyyy-MM-dd HH:mm:ss) into the day-and-month and the year that a
 * notification row shows. Text it can't read is shown as it came, with no year.
 */
object DateParser {
    private const val SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun getDate(date: String?): String = format(date, "dd MMM") ?: date.orEmpty()

    @JvmStatic
    fun getYear(date: String?): String = format(date, "yyyy").orEmpty()

    private fun format(date: String?, pattern: String): String? {
        if (date == null) return null
        return try {
            val parsed = SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(date) ?: return null
            SimpleDateFormat(pattern, Locale.US).format(parsed)
        } catch (e: ParseException) {
            null
        }
    }
}
