package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

/**
 * One notification of the teacher's inbox; clickAction names the screen it opens.
 */
data class NotificationsResponse(
    val title: String?,
    val body: String?,
    @SerializedName("click_action") val clickAction: String?,
    val date: String?
)
