package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** user/current: the logged-in user's profile and balances. */
@Serializable
data class MineUseInfo(
    val uid: String = "",
    val name: String = "",
    val avatar: String = "",
    val detailPic: String = "",
    val is_block_msg: Int = 0,
    val balance: Double = 0.0,
    val equity_balance: Double = 0.0,
    val deposit_balance: Double = 0.0,
    val score: Double = 0.0,
)
