/*
 * Gson-parsed conversation summary: a student's contact details plus the recent message and its
 * time.
 */
package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

/**
 * The unannotated name and photo use their own names as JSON keys; photo has no default, so code
 * that builds this must pass it.
 */
data class TeacherStudentsMessagesResponse(
    @SerializedName("student_id")
    var studentId: String? = null,
    @SerializedName("type")
    var userType : String? = null,
    var name: String? = null,
    @SerializedName("recent_message")
    var message: String? = null,
    @SerializedName("date_time")
    var dateTime : String? = null,
    @SerializedName("phone_no")
    var phoneNo : String? = null,
    var photo : String?
)
