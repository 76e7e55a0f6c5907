/*
 * Holds one calendar event read from JSON by Gson, where every value, dates included, stays a
 * nullable string.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

data class CalendarEvent(

        @field:SerializedName("end_date")
        val endDate: String?,

        val summary: String?,

        val image: String?,

        @field:SerializedName("school_id")
        val schoolId: String?,

        @field:SerializedName("updated_at")
        val updatedAt: String?,

        @field:SerializedName("created_at")
        val createdAt: String?,

        @field:SerializedName("calendar_event_id")
        val calendarEventId: String?,

        val title: String?,

        @field:SerializedName("start_date")
        val startDate: String?
)
