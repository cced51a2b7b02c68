/*
 * Checks the wallet screens against seeded stub backend data, choosing the user only through the
 * chat token on the app's certificate. 600001 is verified and has seeded balances and records;
 * 600002 is not verified and is turned away. The tests cover the balance screen and its cards, the
 * record tabs including an empty one, and binding an Alipay account, which is then read back from
 * the withdrawal account endpoint.
 */
package com.telrotro.app.ui.mine

import com.drake.net.Post
import com.telrotro.app.awaitMain
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.ui.team.rowTexts
import com.telrotro.shybase.net.MineApi
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.LoginCertificate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private fun login(uid: String) {
        // Only the chat token is set, because it alone tells the backend which user is asking.
        BaseApp.inst().loginCertificate = LoginCertificate().apply { chatToken = "chat-token-$uid" }
    }

    @Test
    fun verifiedUserSeesTheSeededBalancesAndCardsOpenTheirScreens() {
        login("600001")
        val c = Robolectric.buildActivity(XgfcWalletActivity::class.java).setup()
        val b = c.get().binding
        // Once the title is filled, a pause and resume make the screen go through its resume path
        // before the balances are checked.
        assertTrue(awaitMain { b.immersiveTitle.tvTitleBarTitle.text.isNotEmpty() })
        c.pause().resume()
        assertTrue(awaitMain { b.tvSalaryBalance.text.toString() == "¥ 100.00" })
        // Bond, score and pension have no seeded value and must each show zero in its own format.
        assertEquals(listOf("¥ 0.00", "0", "¥ 0.00"), listOf(b.tvBondBalance, b.tvScore, b.tvPensionBalance).map { it.text.toString() })
        b.clScoreCard.performClick()
        val next = shadowOf(c.get()).nextStartedActivity
        assertEquals(XgfcWalletDetailActivity::class.java.name, next.component!!.className)
        // The score card opens the detail screen on tab 3.
        assertEquals(3, next.getIntExtra("wallet_tab", 0))
        b.clRedDetail.performClick()
        assertEquals(XgfcLedgerDetailActivity::class.java.name, shadowOf(c.get()).nextStartedActivity.component!!.className)
        // The screen has no action bar, and the title bar's left icon finishes it.
        assertTrue(c.get().supportActionBar == null && ShadowView.clickOn(b.immersiveTitle.ivTitleBarLeft) && c.get().isFinishing)
    }

    @Test
    fun userWithoutRealNameIsTurnedAway() {
        login("600002")
        val a = Robolectric.buildActivity(XgfcWalletActivity::class.java).setup().get()
        // The real-name check runs on load, so the screen finishes itself after the toast.
        assertTrue(awaitMain { a.isFinishing })
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detailTabsShowTheirSeededRecordsOrTheEmptyView() {
        login("600001")
        val intent = XgfcWalletDetailActivity.intent(RuntimeEnvironment.getApplication(), XgfcWalletDetailActivity.TAB_SCORE)
        val b = Robolectric.buildActivity(XgfcWalletDetailActivity::class.java, intent).setup().get().binding
        // Each poll reads every record row's amount again through the item binding.
        val amounts = { rowTexts(b.rvRecord) { ItemXgfcWalletDetailBinding.bind(it).tvAmountValue.text } }
        assertTrue(awaitMain { amounts() == listOf("+30", "-5") })
        b.tvTabSalary.performClick()
        assertTrue(awaitMain { amounts() == listOf("+12.50元") })
        b.tvTabPension.performClick()
        // Pension has no seeded records, so the empty view must show.
        assertTrue(awaitMain { b.tvEmpty.isShown })
    }

    @Test
    fun bindingAlipayReachesTheBackendAndAnEmptyAccountSendsNothing() {
        login("600001")
        val a = Robolectric.buildActivity(YrwbAddAlipayActivity::class.java).setup().get()
        val b = a.binding
        // The name field is filled in from the verified user's data before anything is bound.
        assertTrue(awaitMain { b.etName.text.toString() == "Alice Liddell" })
        // This first click, with the account still empty, must send nothing; the last assertion
        // checks that no empty account was stored.
        b.tvBind.performClick()
        b.etNo.setText("13800000001")
        b.tvBind.performClick()
        assertTrue(awaitMain { a.isFinishing })
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast())
        // Reads the accounts back from the stub using the same certificate.
        val accounts = runBlocking { Post<String>(MineApi.WITHDRAWAL_ACCOUNT).await() }
        // Exactly one account field in the reply means the empty click added none.
        assertEquals(1, Regex("\"account\"").findAll(accounts).count())
        assertTrue(accounts.contains("\"account\":\"13800000001\"") && accounts.contains("\"type\":3"))
        assertFalse(accounts.contains("\"account\":\"\""))
    }
}
