/*
 * Response shapes for the wallet and verification endpoints. Every field has a default, so an
 * absent key decodes to 0.0, 0 or null instead of failing.
 */
package com.telrotro.shybase.model

import kotlinx.serialization.Serializable

/** user/finance/wallet: the balances of the user's wallets. */
@Serializable
data class FinanceWallet(
    val account: Double = 0.0,
    val equityBalance: Double = 0.0,
    val depositBalance: Double = 0.0,
    val score: Double = 0.0,
)

/** user/verification/get: the user's real-name verification, null when never submitted. */
@Serializable
data class VerificationInfo(val verification: Verification? = null)

/** [status] is [PASSED] once the real name is verified. */
@Serializable
data class Verification(val realName: String? = null, val status: Int = 0) {
    companion object {
        /**
         * The default status 0 is not PASSED, so a response without status reads as unverified.
         */
        const val PASSED = 1
    }
}
