package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** common/config */
@Serializable
data class AppConfig(
    val gf_user_id: String = "",
    val gf_group_id: String = "",
    val voice_switch: Int = 0,
    val video_switch: Int = 0,
    val h5_url_button: String = "",
    val group_lookMemberInfo: Int = 0,
    val group_applyMemberFriend: Int = 0,
)
