/*
 * Holds one subject record with its ids, timestamps and six mark fields, all kept as nullable
 * strings; being Serializable lets instances be passed whole.
 */
package com.lornemex.teachersms.entity

import java.io.Serializable

data class Subject(
    val subjectId: String?,
    val classId: String?,
    val ipm: String?,
    val createdAt: String?,
    val ppm: String?,
    val tpm: String?,
    val ifm: String?,
    val schoolId: String?,
    val updatedAt: String?,
    val pfm: String?,
    val subjectName: String?,
    val tfm: String?,
    val termMarkId: String?,
    val examId: String?
) : Serializable
