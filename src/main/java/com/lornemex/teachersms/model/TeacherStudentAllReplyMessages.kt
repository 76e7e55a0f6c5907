/*
 * Holds one reply in a message thread for Gson to read or write; the caller supplies the user
 * type, poster and text, while ids and timestamps come from JSON.
 */
package com.lornemex.teachersms.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The constructor parameters only seed the three non-null fields; the other fields stay null until
 * they are set or deserialized.
 */
class TeacherStudentAllReplyMessages(userType : String, postedBy : String, message: String){
    @Expose
    @SerializedName("created_at")
    var createdAt: String? = null

    @Expose
    @SerializedName("intended_student_id")
    var intendedStudentId: String? = null

    @Expose
    @SerializedName("message_id")
    var messageId: String? = null

    @Expose
    @SerializedName("reply_message_id")
    var replyMessageId: String? = null

    @Expose
    @SerializedName("updated_at")
    var updatedAt: String? = null

    @Expose
    @SerializedName("user_id")
    var userId: String? = null

    @Expose
    @SerializedName("user_type")
    var userType: String = userType

    @Expose
    @SerializedName("posted_by")
    var postedBy: String = postedBy

    @Expose
    @SerializedName("message")
    var message: String = message
}
