package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

/**
 * One of the teacher's classes; sectionUrl lists its sections. The spinners show className.
 */
data class ClassResponse(
    @SerializedName("class_id") val classId: String,
    @SerializedName("class_name") val className: String,
    @SerializedName("section_url") val sectionUrl: String
) {
    override fun toString(): String {
        return className
    }
}
