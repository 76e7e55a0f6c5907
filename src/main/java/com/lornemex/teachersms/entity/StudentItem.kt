/*
 * Holds one student's record as read from JSON by Gson; every field is nullable, so a missing key
 * leaves it null.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Five snake_case keys are mapped explicitly; marks_records arrives as a list, while grade_records
 * stays a raw string.
 */
data class StudentItem(
    @SerializedName("student_name") val studentName: String?,
    val mPhone: String?,
    val emergencyContactNo: String?,
    val sectionId: String?,
    val gender: String?,
    @SerializedName("symbol_number") val symbolNumber: String?,
    val fPhone: String?,
    val classId: String?,
    val roll: String?,
    @SerializedName("grade_records") val gradeRecords: String?,
    @SerializedName("student_id") val studentId: String?,
    @SerializedName("marks_records") val marksRecords: List<MarksRecordsItem>?
) : Serializable
