/*
 * Shows the user's wallet balances on four cards and opens ledger or detail screens when a card or
 * detail row is tapped. A boolean resource switches between two layouts: a default one with four
 * amounts, and a mapped one that retitles three cards as cash, investment and policy balances and
 * hides the pension card and the detail rows. Setup runs at once, or only after real-name
 * verification passes. It first fills the cards from the cached user, then rebinds them on each
 * observed user-info or wallet update, and the wallet is refetched on every resume once setup has
 * finished.
 */
package com.telrotro.app.ui.mine

import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcWalletBinding
import com.telrotro.app.utils.RealNameVerificationGuard
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.FinanceWallet
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.click
import java.math.BigDecimal
import java.math.RoundingMode

class XgfcWalletActivity : ShyBaseActivity<MineViewModel, ActivityXgfcWalletBinding>() {
    private var walletPageReady = false
    /**
     * Read once on first use, so every branch on the layout mode sees the same value and titles,
     * bindings and click targets stay consistent.
     */
    private val useYrwbAssetMapping by lazy { resources.getBoolean(R.bool.feature_wallet_yrwb_asset_mapping) }

    /**
     * When the verification gate is on, setup waits for the guard's onVerified callback and a
     * blocked user closes the screen, so in that case no cards are bound and no handlers are set.
     */
    override fun initView(binding: ActivityXgfcWalletBinding) {
        if (RealNameVerificationGuard.isGateEnabled(this)) {
            RealNameVerificationGuard.ensureVerified(this, onVerified = {
                setupWalletPage(binding)
            }, onBlocked = {
                finish()
            })
            return
        }
        setupWalletPage(binding)
    }

    private fun setupWalletPage(binding: ActivityXgfcWalletBinding) {
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_title)
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
        )
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(
            ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
        )

        // Titles are set before the first binding so mapped-mode labels are already in place when
        // amounts appear; the cached user supplies values until the wallet fetch returns.
        applyWalletMode()
        bindWallet(UserCache.instance.user)

        binding.btnWithdraw.click {
            startActivity(Intent(this, WithdrawalActivity::class.java))
        }
        // The bond card and the bond detail row both open the ledger with 1, while the red detail
        // row uses 2.
        binding.clBondCard.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, 1))
        }
        binding.clSalaryCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_SALARY))
        }
        binding.clScoreCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_SCORE))
        }
        binding.clPensionCard.click {
            startActivity(XgfcWalletDetailActivity.intent(this, XgfcWalletDetailActivity.TAB_PENSION))
        }
        binding.clWalletDetail.click {
            startActivity(Intent(this, XgfcWalletDetailActivity::class.java))
        }
        binding.clBondDetail.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, 1))
        }
        binding.clRedDetail.click {
            startActivity(XgfcLedgerDetailActivity.intent(this, 2))
        }

        // In mapped mode the three cards get handlers again after the defaults above, and each
        // passes the balance read at tap time to the detail screen.
        if (useYrwbAssetMapping) {
            binding.clBondCard.click {
                startActivity(
                    XgfcWalletDetailActivity.intent(
                        this,
                        XgfcWalletDetailActivity.TAB_YRWB_CASH,
                        cashBalance()
                    )
                )
            }
            binding.clSalaryCard.click {
                startActivity(
                    XgfcWalletDetailActivity.intent(
                        this,
                        XgfcWalletDetailActivity.TAB_YRWB_INVESTMENT,
                        investmentBalance()
                    )
                )
            }
            binding.clScoreCard.click {
                startActivity(
                    XgfcWalletDetailActivity.intent(
                        this,
                        XgfcWalletDetailActivity.TAB_YRWB_POLICY,
                        policyBalance()
                    )
                )
            }
        }
        // onResume checks this flag, so no wallet fetch starts before setup, which may wait on
        // verification. Setup that ends after onResume starts the fetch that onResume skipped.
        walletPageReady = true
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) viewModel.financeWallet()
    }

    override fun initObserve() {
        viewModel.userInfo.observe(this) {
            bindWallet(it)
        }
        viewModel.financeWallet.observe(this) {
            bindWallet(it)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!walletPageReady) return
        viewModel.financeWallet()
    }

    /**
     * Mapped mode shows balance as cash with two decimals, truncates the other two amounts to
     * whole numbers and leaves the hidden pension text unset; the default mode swaps balance and
     * equity between the first two cards.
     */
    private fun bindWallet(user: MineUseInfo?) {
        user ?: return
        if (useYrwbAssetMapping) {
            binding.tvBondBalance.text = formatCashAmount(user.balance)
            binding.tvSalaryBalance.text = formatPlainAmount(user.equity_balance)
            binding.tvScore.text = formatPlainAmount(user.deposit_balance)
            return
        }
        binding.tvBondBalance.text = formatAmount(user.equity_balance)
        binding.tvSalaryBalance.text = formatAmount(user.balance)
        binding.tvScore.text = formatScore(user.score)
        binding.tvPensionBalance.text = formatAmount(user.deposit_balance)
    }

    /**
     * Uses the same mapping as the user overload with account in place of balance, so wallet and
     * user updates fill each card from matching fields.
     */
    private fun bindWallet(wallet: FinanceWallet?) {
        wallet ?: return
        if (useYrwbAssetMapping) {
            binding.tvBondBalance.text = formatCashAmount(wallet.account)
            binding.tvSalaryBalance.text = formatPlainAmount(wallet.equityBalance)
            binding.tvScore.text = formatPlainAmount(wallet.depositBalance)
            return
        }
        binding.tvBondBalance.text = formatAmount(wallet.equityBalance)
        binding.tvSalaryBalance.text = formatAmount(wallet.account)
        binding.tvScore.text = formatScore(wallet.score)
        binding.tvPensionBalance.text = formatAmount(wallet.depositBalance)
    }

    private fun applyWalletMode() {
        if (!useYrwbAssetMapping) return
        binding.tvBondTitle.setText(R.string.yrwb_wallet_cash_balance)
        binding.tvSalaryTitle.setText(R.string.yrwb_wallet_investment_subsidy)
        binding.tvScoreTitle.setText(R.string.yrwb_wallet_policy_fund)
        binding.clPensionCard.visibility = View.INVISIBLE
        binding.layoutWalletDetails.visibility = View.GONE
    }

    /**
     * Rounds half up to two places before formatting, so 3.456 becomes "¥ 3.46"; String.format
     * uses the default locale, so the decimal separator can differ.
     */
    private fun formatAmount(value: Double): String {
        val normalized = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
        return String.format("¥ %.2f", normalized)
    }

    /**
     * Truncates toward zero instead of rounding, so 7.9 gives "7" and -7.9 gives "-7".
     */
    private fun formatScore(value: Double): String {
        return BigDecimal(value).setScale(0, RoundingMode.DOWN).toInt().toString()
    }

    /**
     * Uses the same rounding as formatAmount and adds a yuan suffix, so 3.456 becomes "¥ 3.46 元".
     */
    private fun formatCashAmount(value: Double): String {
        val normalized = BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
        return String.format("¥ %.2f 元", normalized)
    }

    private fun formatPlainAmount(value: Double): String {
        return BigDecimal(value).setScale(0, RoundingMode.DOWN).toInt().toString()
    }

    /**
     * Prefers the latest fetched wallet, falls back to the cached user, and returns 0.0 when
     * neither has a value.
     */
    private fun cashBalance(): Double {
        return viewModel.financeWallet.value?.account?.toDouble()
            ?: UserCache.instance.user?.balance
            ?: 0.0
    }

    private fun investmentBalance(): Double {
        return viewModel.financeWallet.value?.equityBalance?.toDouble()
            ?: UserCache.instance.user?.equity_balance
            ?: 0.0
    }

    private fun policyBalance(): Double {
        return viewModel.financeWallet.value?.depositBalance?.toDouble()
            ?: UserCache.instance.user?.deposit_balance
            ?: 0.0
    }
}
