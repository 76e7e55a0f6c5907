/*
 * Holds one section record read by Gson, with every field nullable; only section_id has an
 * explicit JSON key.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

data class SectionResponse(

    val speakerMapping: String?,
    val studentUrl: String?,
    val code: String?,
    val sectionEditUrl: String?,
    @SerializedName("section_id") val sectionId: String?,
    val updatedAt: String?,
    val classId: String?,
    val name: String?,
    val createdAt: String?,
    val sectionDeleteUrl: String?,
    val sectionUpdateUrl: String?
) {
    /**
     * Returns only the name, so the section prints as its name; a null name makes this throw
     * NullPointerException.
     */
    override fun toString(): String {
        return name!!
    }
}
