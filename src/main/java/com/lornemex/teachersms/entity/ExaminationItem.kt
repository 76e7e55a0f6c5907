/*
 * Describes one exam read by Gson, and its text form is its name.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

data class ExaminationItem(

        val name: String?,

        @SerializedName("test_id")
        val testId: String?,

        @SerializedName("term_id")
        val termId: String?,

        @SerializedName("pdf_url")
        val pdfUrl: String?
){
        /**
         * name must be non-null here, or the !! makes this call throw.
         */
        override fun toString(): String {
                return name!!
        }

}
