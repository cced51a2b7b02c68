/*
 * Loads the wallet, wallet records, verification state and withdrawal-account binding with HTTP
 * POSTs, posting each answer to its own LiveData. The user comes from the user cache flow, which
 * is collected for the view model's whole life. All six record calls share one request builder and
 * one LiveData, so the last answer to arrive wins and the page itself does not say which record
 * kind it is.
 */
package com.telrotro.app.vm

import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.VerificationInfo
import com.telrotro.shybase.model.WalletRecordPage
import com.telrotro.shybase.net.MineApi
import com.telrotro.shybase.vm.BaseViewModel

class MineViewModel : BaseViewModel() {
    /** The cached user, kept up to date. */
    val userInfo = MutableLiveData<MineUseInfo?>()
    val financeWallet = MutableLiveData<FinanceWallet?>()
    /** Every record call below posts its page here. */
    val balanceRecord = MutableLiveData<WalletRecordPage?>()
    val verificationGet = MutableLiveData<VerificationInfo?>()
    val addWithdrawal = MutableLiveData<String?>()

    init {
        // Collected without the loading indicator; every cache emission, including null, is copied
        // into userInfo.
        launch(loading = false) { UserCache.instance.userFlow.collect { userInfo.value = it } }
    }

    fun financeWallet() = launch { financeWallet.value = Post<FinanceWallet>(MineApi.WALLET).await() }

    fun balanceRecord(page: Int, type: Int) = record(MineApi.BALANCE_RECORD, page, "type" to type)
    fun salaryRecord(page: Int) = record(MineApi.SALARY_RECORD, page)
    fun allowanceRecord(page: Int) = record(MineApi.ALLOWANCE_RECORD, page)
    fun scoreRecord(page: Int) = record(MineApi.SCORE_RECORD, page)
    fun depositRecord(page: Int) = record(MineApi.DEPOSIT_RECORD, page)
    fun equityRecord(page: Int) = record(MineApi.EQUITY_RECORD, page)

    private fun record(path: String, page: Int, vararg extra: Pair<String, Any?>) = launch {
        // Each request sends page and page_size 20 plus any extra pairs; for example,
        // balanceRecord(2, 1) posts page 2, page_size 20 and type 1.
        balanceRecord.value = Post<WalletRecordPage>(path) { json("page" to page, "page_size" to PAGE_SIZE, *extra) }.await()
    }

    fun verificationGet() = launch { verificationGet.value = Post<VerificationInfo>(MineApi.VERIFICATION_GET).await() }

    /** Binds a withdrawal account; [type] 3 is Alipay. */
    fun addWithdrawal(name: String, account: String, channel: String, type: Int) = launch {
        addWithdrawal.value = Post<String>(MineApi.ADD_WITHDRAWAL) {
            // The channel argument goes out under the key bank_name.
            json("name" to name, "account" to account, "bank_name" to channel, "type" to type)
        }.await()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}
