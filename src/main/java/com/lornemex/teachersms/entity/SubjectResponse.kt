/*
 * Holds one subject record that Gson fills from JSON, with every field nullable. Only subject_id
 * and subject_name have explicit JSON keys; the rest map by property name. Its string form is the
 * subject name.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

data class SubjectResponse(
         @SerializedName("subject_id")val subjectId: String?,
         val classId: String?,
         val ipm: String?,
         val createdAt: String?,
         val ppm: String?,
         val type: String?,
         val tpm: String?,
         val ifm: String?,
         val subjectMarksAssignId: String?,
         val shorting: String?,
         val schoolId: String?,
         val updatedAt: String?,
         val pfm: String?,
         @SerializedName("subject_name")val subjectName: String?,
         val tfm: String?,
         val className: String?) {

    /**
     * Returns the subject name wherever this object is turned into text, and throws
     * NullPointerException when subjectName is null.
     */
    override fun toString(): String {
        return subjectName!!
    }
}
