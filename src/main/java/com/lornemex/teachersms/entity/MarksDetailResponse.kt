/*
 * Pairs a student list with an untyped, reassignable subject, and both may be null.
 */
package com.lornemex.teachersms.entity

import java.io.Serializable

data class MarksDetailResponse(
		val student: List<StudentItem>?,
		var subject: Any?
) : Serializable
