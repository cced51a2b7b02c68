package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** One page of a wallet record list (user/finance/..._record). */
@Serializable
data class WalletRecordPage(val list: List<WalletItem>? = null, val total: Int = 0)

/** A wallet record row; [amount] is signed, [created_at] in seconds. */
@Serializable
data class WalletItem(
    val remark: String = "",
    val type_name: String = "",
    val direction_name: String = "",
    val amount_str: String = "",
    val created_at_str: String = "",
    val amount: Double = 0.0,
    val created_at: Long = 0L,
)
