/*
 * Holds one grade title record parsed by Gson from snake_case JSON keys; every field, including
 * ids and sort order, is a nullable string.
 */
package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

data class NonAcademicTitleModel(
    @SerializedName("created_at")
    var createdAt: String?,
    @SerializedName("grade_title")
    var gradeTitle: String?,
    @SerializedName("grade_title_id")
    var gradeTitleId: String?,
    @SerializedName("grade_type")
    var gradeType: String?,
    @SerializedName("school_id")
    var schoolId: String?,
    @SerializedName("sorting_order")
    var sortingOrder: String?,
    @SerializedName("updated_at")
    var updatedAt: String?
){
    /**
     * The string form is the title alone, and it throws NullPointerException if gradeTitle is
     * null.
     */
    override fun toString(): String {
        return gradeTitle!!
    }
}
