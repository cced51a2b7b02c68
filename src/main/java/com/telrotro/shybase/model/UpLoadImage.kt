package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** common/upload/image */
@Serializable
data class UpLoadImage(val object_name: String = "", val url: String = "")
