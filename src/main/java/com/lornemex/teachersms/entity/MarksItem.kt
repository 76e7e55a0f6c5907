/*
 * Holds one student's internal, practical and theoritical marks as nullable strings.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

data class MarksItem(
		val internal: String?,
		val practical: String?,
		val theoritical: String?,
		@SerializedName("student_id")
		val studentId: String?
)
