/*
 * Bundles a list of MarksItem entries into the single student_array property.
 */
package com.lornemex.teachersms.entity

data class SaveMarksModel(val student_array: List<MarksItem>)
