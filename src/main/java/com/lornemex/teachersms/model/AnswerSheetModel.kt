/*
 * Gson binds each snake_case JSON key named in SerializedName onto a nullable var, so a key absent
 * from the response leaves its property null.
 */
package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

/**
 * marks is typed Any?, so Gson keeps whatever JSON type arrives, and a JSON number comes back as a
 * Double rather than an Int.
 */
data class AnswerSheetModel(
  @SerializedName("assignment_detail_id")
  var assignmentDetailId: String?,
  @SerializedName("assignment_id")
  var assignmentId: String?,
  @SerializedName("created_at")
  var createdAt: String?,
  @SerializedName("marks")
  var marks: Any?,
  @SerializedName("notes")
  var notes: String?,
  @SerializedName("reference_file")
  var refrenceFile: String?,
  @SerializedName("roll")
  var roll: String?,
  @SerializedName("student_id")
  var studentId: String?,
  @SerializedName("student_name")
  var studentName: String?,
  @SerializedName("submited_date")
  var submitedDate: String?,
  @SerializedName("updated_at")
  var updatedAt: String?
)
