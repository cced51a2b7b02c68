package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** Answer of the upload endpoints: the stored object's name. */
@Serializable
data class UpLoadImage(val object_name: String = "")
