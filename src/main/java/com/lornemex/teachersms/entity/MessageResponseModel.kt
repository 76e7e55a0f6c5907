/*
 * Carries one chat message as Gson-mapped data, with every property bound to a snake_case JSON key
 * through SerializedName.
 */
package com.lornemex.teachersms.entity

import com.google.gson.annotations.SerializedName

/**
 * The id and timestamp properties default to null, so code can build a message from only its text
 * and sender id. Those two still accept null.
 */
data class MessageResponseModel(@SerializedName("updated_at")
                                val updatedAt: String? = null,
                                @SerializedName("receiver_id")
                                val receiverId: String? = null,
                                @SerializedName("created_at")
                                val createdAt: String? = null,
                                @SerializedName("message_id")
                                val messageId: String? = null,
                                @SerializedName("message")
                                val message: String?,
                                @SerializedName("sender_id")
                                val senderId: String?)
