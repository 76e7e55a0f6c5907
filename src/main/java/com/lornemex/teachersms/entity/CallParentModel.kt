/*
 * Holds one student's contact details as nullable strings read from JSON by Gson: identity, roll
 * and photo, plus four separate phone numbers, any of which may be absent.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

data class CallParentModel(

        @SerializedName("student_name") val studentName: String?,

        val roll: String?,

        @SerializedName("m_phone")
        val mPhone: String?,

        @SerializedName("emergency_contact_no") val emergencyContactNo: String?,

        @SerializedName("f_phone")
        val fPhone: String?,

        @SerializedName("g_phone") val gPhone: String?,

        val photo: String?,

        @SerializedName("student_id")
        val studentId: String?
)
