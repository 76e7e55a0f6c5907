package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

/**
 * The server's reply to a saved message; it echoes the saved text back.
 */
data class TeacherStudentMessageSaveResponse(
    @SerializedName("message")
    var messsage: String? = null
)
