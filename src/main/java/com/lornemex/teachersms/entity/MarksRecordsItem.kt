/*
 * Holds one mark record as a Java-serializable data class that Gson fills from JSON. Only three
 * properties use SerializedName to bind to explicit snake_case keys; the rest keep their Kotlin
 * names.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is a nullable String. Marks, ranks, grades and absence flags therefore arrive as
 * text, and any key missing from the JSON is left null.
 */
data class MarksRecordsItem(
    val subjectId: String?,
    val subRank: String?,
    val classId: String?,
    val createdAt: String?,
    val marksId: String?,
    val totalPm: String?,
    val result: String?,
    @SerializedName("internal_mark")
    val internalMark: String?,
    val schoolId: String?,
    val sectionId: String?,
    val updatedAt: String?,
    val totalMark: String?,
    val carriedFromTest: String?,
    val tabsent: String?,
    val examId: String?,
    @SerializedName("theory_mark")
    val theoryMark: String?,
    val carriedFromTerm: String?,
    val ipm: String?,
    val studentId: String?,
    val ppm: String?,
    val tpm: String?,
    val ifm: String?,
    @SerializedName("practical_mark")
    val practicalMark: String?,
    val pabsent: String?,
    val totalFm: String?,
    val projectWork: String?,
    val pfm: String?,
    val carriedExt: String?,
    val grade: String?,
    val tfm: String?,
) : Serializable
