/*
 * Carries separate integer image upload qualities for students and teachers, each null when its
 * JSON key is missing.
 */
package com.lornemex.teachersms.model

import com.google.gson.annotations.SerializedName

data class ImageQualityModel(
  @SerializedName("student_image_upload_quality")
  var studentImageUploadQuality: Int?,
  @SerializedName("teacher_image_upload_quality")
  var teacherImageUploadQuality: Int?
)
