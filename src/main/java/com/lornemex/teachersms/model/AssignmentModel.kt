/*
 * Gson fills this data class with one assignment's details, its class, section and subject ids and
 * names, and its file and answer sheet links, taking each property from the JSON key in its
 * SerializedName annotation.
 */
package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

/**
 * fullMark and passMark arrive as strings, so any numeric comparison must parse them first, while
 * studentId is Any?, holding whichever JSON type the response carries there.
 */
data class AssignmentModel(
  @SerializedName("assignment_id")
  var assignmentId: String?,
  @SerializedName("assignment_name")
  var assignmentName: String?,
  @SerializedName("class_id")
  var classId: String?,
  @SerializedName("class_name")
  var className: String?,
  @SerializedName("created_at")
  var createdAt: String?,
  @SerializedName("description")
  var description: String?,
  @SerializedName("full_mark")
  var fullMark: String?,
  @SerializedName("member_id")
  var memberId: String?,
  @SerializedName("pass_mark")
  var passMark: String?,
  @SerializedName("reference_file")
  var referenceFile: String?,
  @SerializedName("school_id")
  var schoolId: String?,
  @SerializedName("section_name")
  var sectionName: String?,
  @SerializedName("section_id")
  var sectionId: String?,
  @SerializedName("student_id")
  var studentId: Any?,
  @SerializedName("subject_id")
  var subjectId: String?,
  @SerializedName("subject_name")
  var subjectName: String?,
  @SerializedName("submission_date")
  var submissionDate: String?,
  @SerializedName("updated_at")
  var updatedAt: String?,
  @SerializedName("url")
  var url: String?,
  @SerializedName("student_answersheet_url")
  var answerSheetUrl: String?,
)
