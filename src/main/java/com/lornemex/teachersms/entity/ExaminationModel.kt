/*
 * Groups unit tests and terminals as two separate lists of exams, either of which Gson may leave
 * null.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

data class ExaminationModel(

        @SerializedName("all_unit_tests")
        val allUnitTests: List<ExaminationItem>?,

        @SerializedName("all_terminals")
        val allTerminals: List<ExaminationItem>?
)
