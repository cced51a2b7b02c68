/*
 * Shows a wallet's transaction history in one of two fixed page modes, chosen by a boolean
 * resource. One mode is a three-tab salary, pension and score view; the other is a single-wallet
 * view with a balance header for one of three asset types. Launch code picks the starting tab
 * through the companion intent builders, and initView styles the page, sets up the list and
 * selects that tab. Selecting a tab clears the list and requests page 1 of that tab's records, and
 * the list fills whenever the view model's balanceRecord data emits.
 */
package com.telrotro.app.ui.mine

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemXgfcWalletDetailBinding
import com.telrotro.app.databinding.ItemYrwbWalletRecordBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.WalletItem
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.toTimeStr
import kotlin.math.abs

class XgfcWalletDetailActivity : ShyBaseActivity<MineViewModel, ActivityXgfcWalletDetailBinding>() {

    /**
     * Each title becomes the title-bar text, and the header fallback text, when the asset-mapping
     * mode binds its header.
     */
    private enum class WalletTab(val title: String) {
        SALARY("工资明细"),
        PENSION("养老金贴明细"),
        SCORE("积分明细"),
        YRWB_CASH("现金钱包"),
        YRWB_POLICY("政策宣传金"),
        YRWB_INVESTMENT("投资于人补贴")
    }

    /**
     * The row binder and label helpers read this at bind time, so rows format for the tab last
     * passed to selectTab.
     */
    private var currentTab: WalletTab = WalletTab.SALARY
    /**
     * Each emission replaces this whole list, and an absent response or list becomes empty, which
     * shows the empty-state text.
     */
    private var allRecords: List<WalletItem> = emptyList()
    /**
     * Resolved once per activity, so the page mode, the row layout and the cached row binding type
     * stay fixed for the activity's lifetime.
     */
    private val useYrwbAssetMapping: Boolean by lazy {
        resources.getBoolean(R.bool.feature_wallet_yrwb_asset_mapping)
    }

    override fun ActivityXgfcWalletDetailBinding.initView() {
        // Runs before the list setup and the first tab selection, so visibility and constraints
        // are in place before any data arrives.
        applyPageMode()
        rvRecord.linear().setup {
            addType<WalletItem> {
                // Every row uses the same layout, which is what keeps the unchecked casts of the
                // cached binding below valid.
                if (useYrwbAssetMapping) R.layout.item_yrwb_wallet_record else R.layout.item_xgfc_wallet_detail
            }
            onBind {
                val item = getModel<WalletItem>()
                if (useYrwbAssetMapping) {
                    // The binding is created once per view holder and cached in viewBinding, so
                    // later binds reuse it instead of binding the item view again.
                    val rowBinding = when (val existing = viewBinding) {
                        null -> ItemYrwbWalletRecordBinding.bind(itemView).also { viewBinding = it }
                        else -> existing as ItemYrwbWalletRecordBinding
                    }
                    rowBinding.tvTitle.text = recordTitle(item)
                    rowBinding.tvAmountLabel.text = yrwbAmountLabel(item)
                    rowBinding.tvAmountValue.text = formatYrwbAmount(item)
                    rowBinding.tvTimeLabel.text = yrwbTimeLabel(item)
                    // A blank preformatted time falls back to formatting the raw created_at value.
                    rowBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                } else {
                    val rowBinding = when (val existing = viewBinding) {
                        null -> ItemXgfcWalletDetailBinding.bind(itemView).also { viewBinding = it }
                        else -> existing as ItemXgfcWalletDetailBinding
                    }
                    // The title falls back from remark to type_name to a per-tab default; unlike
                    // recordTitle, this path never tries direction_name.
                    rowBinding.tvTitle.text = item.remark.ifBlank {
                        item.type_name.ifBlank { defaultRecordTitle(currentTab) }
                    }
                    rowBinding.tvAmountLabel.text = getString(
                        if (currentTab == WalletTab.SCORE) {
                            R.string.wallet_record_quantity_label
                        } else {
                            R.string.wallet_record_amount_label
                        }
                    )
                    rowBinding.tvAmountValue.text = formatAmountValue(item, currentTab == WalletTab.SCORE)
                    rowBinding.tvTime.text = item.created_at_str.ifBlank { item.created_at.toTimeStr() }
                    rowBinding.tvStatus.text = getString(R.string.wallet_record_status_done)
                }
            }
        }

        // Only the three non-asset tabs have click handlers; in asset-mapping mode applyPageMode
        // hides their container.
        tvTabSalary.click { selectTab(WalletTab.SALARY) }
        tvTabPension.click { selectTab(WalletTab.PENSION) }
        tvTabScore.click { selectTab(WalletTab.SCORE) }

        // A missing extra defaults to the salary code, which toInitialWalletTab may still redirect
        // in asset-mapping mode.
        selectTab(toInitialWalletTab(intent.getIntExtra(EXTRA_TAB, TAB_SALARY)))
    }

    override fun initObserve() {
        // This is the only data the activity observes, and each emission replaces the shown
        // records and re-renders.
        viewModel.balanceRecord.observe(this) {
            allRecords = it?.list ?: emptyList()
            renderCurrentTab()
        }
    }

    private fun selectTab(tab: WalletTab) {
        currentTab = tab
        if (useYrwbAssetMapping) {
            // In asset-mapping mode the title bar, header and balance change with the tab, instead
            // of tab highlighting.
            bindYrwbHeader(tab)
        } else {
            setTabStyle(binding.tvTabSalary, tab == WalletTab.SALARY)
            setTabStyle(binding.tvTabPension, tab == WalletTab.PENSION)
            setTabStyle(binding.tvTabScore, tab == WalletTab.SCORE)
        }
        // Clearing before the request keeps the previous tab's rows and empty message off screen
        // until new data arrives.
        binding.rvRecord.bindingAdapter.setModels(emptyList())
        binding.tvEmpty.visibility = View.GONE

        when (tab) {
            // Each request asks for page 1 only, and this class never requests a later page.
            WalletTab.SALARY -> viewModel.salaryRecord(1)
            WalletTab.PENSION -> viewModel.allowanceRecord(1)
            WalletTab.SCORE -> viewModel.scoreRecord(1)
            WalletTab.YRWB_CASH -> viewModel.balanceRecord(1, 0)
            WalletTab.YRWB_POLICY -> viewModel.depositRecord(1)
            WalletTab.YRWB_INVESTMENT -> viewModel.equityRecord(1)
        }
    }

    private fun renderCurrentTab() {
        binding.rvRecord.bindingAdapter.setModels(allRecords)
        binding.tvEmpty.visibility = if (allRecords.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * For SCORE, an amount of 15.0 gives "+15" with no unit; on money tabs, 12.5 gives "+12.50"
     * followed by the yuan unit string.
     */
    private fun formatAmountValue(item: WalletItem, isScore: Boolean): String {
        return formatSignedAmount(
            item = item,
            withDecimals = !isScore,
            unit = if (isScore) "" else getString(R.string.currency_yuan_unit)
        )
    }

    private fun formatSignedAmount(item: WalletItem, withDecimals: Boolean, unit: String): String {
        // A non-blank amount_str from the record is used as it is, only trimmed of a trailing
        // ".00" before the unit is added.
        val raw = item.amount_str.ifBlank {
            val absolute = abs(item.amount)
            // Whole values drop their decimals: -100.0 has remainder 0, so it becomes "-100",
            // while -12.5 becomes "-12.50". Scores always take the integer branch, so 3.7 is
            // truncated to "3".
            val number = if (withDecimals && absolute % 1.0 != 0.0) {
                "%.2f".format(absolute)
            } else {
                absolute.toInt().toString()
            }
            (if (item.amount >= 0) "+" else "-") + number
        }
        // Only a trailing ".00" is stripped, so "+3.00" becomes "+3" while "+3.50" stays; rounding
        // can also produce it, as when 2.999 formats as "3.00" and ends as "+3".
        return raw.removeSuffix(".00") + unit
    }

    /**
     * Asset rows keep two decimals and no unit, so 8.0 becomes "+8.00", unless amount_str is
     * supplied; zero is signed "+".
     */
    private fun formatYrwbAmount(item: WalletItem): String {
        return item.amount_str.ifBlank {
            (if (item.amount >= 0) "+" else "-") + "%.2f".format(abs(item.amount))
        }
    }

    /**
     * Used only when a record has no title text of its own; the three asset tabs take localised
     * strings.
     */
    private fun defaultRecordTitle(tab: WalletTab): String {
        return when (tab) {
            WalletTab.SALARY -> "工资发放"
            WalletTab.PENSION -> "养老金贴发放"
            WalletTab.SCORE -> "积分奖励"
            WalletTab.YRWB_CASH -> getString(R.string.yrwb_wallet_recharge_amount)
            WalletTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_reward_amount)
            WalletTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_amount)
        }
    }

    private fun applyPageMode() {
        // The non-asset mode keeps the layout's default arrangement and only sets the title text
        // and the title and back-arrow colours.
        if (!useYrwbAssetMapping) {
            binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.xgfc_wallet_detail_title)
            binding.immersiveTitle.tvTitleBarTitle.setTextColor(
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
            )
            binding.immersiveTitle.ivTitleBarLeft.setColorFilter(
                ContextCompat.getColor(this, io.openim.android.ouicore.R.color.color_FFFFFF)
            )
            return
        }
        // Asset mode hides the gradient and the tab row and shows a white page with the balance
        // header and a record title.
        binding.root.setBackgroundColor(ContextCompat.getColor(this, android.R.color.white))
        binding.topGradient.visibility = View.GONE
        binding.tabContainer.visibility = View.GONE
        binding.yrwbWalletHeader.visibility = View.VISIBLE
        binding.tvYrwbWalletRecordTitle.visibility = View.VISIBLE
        binding.immersiveTitle.tvTitleBarTitle.setTextColor(Color.parseColor("#444444"))
        binding.immersiveTitle.ivTitleBarLeft.setColorFilter(Color.parseColor("#444444"))
        // Cloning the root's current constraints changes only the record container's top anchor.
        // The 10 is a margin in pixels, and the root must be a ConstraintLayout for clone and
        // applyTo to work.
        ConstraintSet().apply {
            clone(binding.root)
            connect(
                binding.recordContainer.id,
                ConstraintSet.TOP,
                binding.tvYrwbWalletRecordTitle.id,
                ConstraintSet.BOTTOM,
                10
            )
            applyTo(binding.root)
        }
    }

    private fun bindYrwbHeader(tab: WalletTab) {
        binding.immersiveTitle.tvTitleBarTitle.text = tab.title
        binding.tvYrwbWalletHeaderTitle.text = when (tab) {
            WalletTab.YRWB_CASH -> getString(R.string.yrwb_wallet_fund_title)
            WalletTab.YRWB_POLICY -> getString(R.string.yrwb_wallet_policy_fund)
            WalletTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_investment_subsidy) + "余额:"
            else -> tab.title
        }
        binding.yrwbWalletHeader.setBackgroundResource(
            if (tab == WalletTab.YRWB_INVESTMENT) {
                R.drawable.bg_yrwb_wallet_header_orange
            } else {
                R.drawable.bg_yrwb_wallet_header_red
            }
        )
        binding.tvYrwbWalletRecordTitle.text = getString(
            if (tab == WalletTab.YRWB_INVESTMENT) {
                R.string.yrwb_wallet_subsidy_record_title
            } else {
                R.string.yrwb_wallet_fund_record_title
            }
        )
        // The balance comes only from the launch intent and defaults to 0.0, shown as "0", when
        // the two-argument intent builder was used.
        binding.tvYrwbWalletHeaderBalance.text =
            formatHeaderBalance(intent.getDoubleExtra(EXTRA_BALANCE, 0.0))
    }

    /**
     * Asset rows try remark, then type_name, then direction_name before the per-tab default, and
     * the withdraw and recharge checks match keywords against this same text.
     */
    private fun recordTitle(item: WalletItem): String {
        return item.remark.ifBlank {
            item.type_name.ifBlank {
                item.direction_name.ifBlank { defaultRecordTitle(currentTab) }
            }
        }
    }

    private fun yrwbAmountLabel(item: WalletItem): String {
        // Order matters here: the investment tab overrides every other check, and a withdrawal
        // match wins over a recharge match when a record has both.
        return when {
            currentTab == WalletTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_amount)
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_amount)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_amount)
            else -> getString(R.string.yrwb_wallet_reward_amount)
        }
    }

    private fun yrwbTimeLabel(item: WalletItem): String {
        return when {
            currentTab == WalletTab.YRWB_INVESTMENT -> getString(R.string.yrwb_wallet_subsidy_time)
            isWithdrawRecord(item) -> getString(R.string.yrwb_wallet_withdraw_time)
            isRechargeRecord(item) -> getString(R.string.yrwb_wallet_recharge_time)
            else -> getString(R.string.yrwb_wallet_reward_time)
        }
    }

    private fun isWithdrawRecord(item: WalletItem): Boolean {
        val title = recordTitle(item)
        // Any negative amount counts as a withdrawal, even when its title names something else.
        return item.amount < 0 || title.contains("提现")
    }

    private fun isRechargeRecord(item: WalletItem): Boolean {
        return recordTitle(item).contains("充值")
    }

    /**
     * 120.0 shows as "120" and 12.5 as "12.50".
     */
    private fun formatHeaderBalance(value: Double): String {
        return if (value % 1.0 == 0.0) {
            value.toInt().toString()
        } else {
            "%.2f".format(value)
        }
    }

    private fun setTabStyle(view: TextView, selected: Boolean) {
        view.background = ContextCompat.getDrawable(
            this,
            if (selected) R.drawable.bg_wallet_tab_selected else R.drawable.bg_wallet_tab_normal
        )
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) io.openim.android.ouicore.R.color.color_E60012 else io.openim.android.ouicore.R.color.color_666666
            )
        )
    }

    companion object {
        /**
         * These are the public codes for the tab extra, and any other value maps to the salary
         * tab.
         */
        const val TAB_SALARY = 1
        const val TAB_PENSION = 2
        const val TAB_SCORE = 3
        const val TAB_YRWB_CASH = 4
        const val TAB_YRWB_POLICY = 5
        const val TAB_YRWB_INVESTMENT = 6
        private const val EXTRA_TAB = "wallet_tab"
        private const val EXTRA_BALANCE = "wallet_balance"

        fun intent(context: Context, tab: Int): Intent {
            return Intent(context, XgfcWalletDetailActivity::class.java).putExtra(EXTRA_TAB, tab)
        }

        fun intent(context: Context, tab: Int, balance: Double): Intent {
            return intent(context, tab).putExtra(EXTRA_BALANCE, balance)
        }
    }

    /**
     * Unknown codes such as 0 or 7 fall through to SALARY.
     */
    private fun toWalletTab(tab: Int): WalletTab {
        return when (tab) {
            TAB_PENSION -> WalletTab.PENSION
            TAB_SCORE -> WalletTab.SCORE
            TAB_YRWB_CASH -> WalletTab.YRWB_CASH
            TAB_YRWB_POLICY -> WalletTab.YRWB_POLICY
            TAB_YRWB_INVESTMENT -> WalletTab.YRWB_INVESTMENT
            else -> WalletTab.SALARY
        }
    }

    // In asset-mapping mode only the YRWB tabs exist; anything else opens the cash wallet.
    private fun toInitialWalletTab(tabValue: Int): WalletTab {
        // In asset-mapping mode, TAB_SCORE maps to SCORE, which is not an asset tab, so the page
        // opens on YRWB_CASH; outside that mode, asset codes are kept as they are.
        val tab = toWalletTab(tabValue)
        return if (useYrwbAssetMapping && tab !in listOf(
                WalletTab.YRWB_CASH,
                WalletTab.YRWB_POLICY,
                WalletTab.YRWB_INVESTMENT
            )
        ) WalletTab.YRWB_CASH else tab
    }
}
