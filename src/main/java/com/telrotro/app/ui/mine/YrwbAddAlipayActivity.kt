/*
 * Binds an Alipay withdrawal account. The real-name field is prefilled from a verification lookup
 * started when the screen opens, and tapping bind submits the name, account number and channel
 * label. A successful submission posts a user-info update event, shows a toast and closes the
 * screen 1.2 seconds later.
 */
package com.telrotro.app.ui.mine

import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityAddAliWechatYrwbBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowEvent
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.utils.checkBlank
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import kotlinx.coroutines.launch

class YrwbAddAlipayActivity : ShyBaseActivity<MineViewModel, ActivityAddAliWechatYrwbBinding>() {

    override fun initView(binding: ActivityAddAliWechatYrwbBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.bind_alipay_title)

        binding.tvBind.click {
            // Only the account number field is checked, so an empty name is still submitted.
            if (checkBlank(binding.etNo) == null) return@click
            viewModel.addWithdrawal(
                binding.etName.text.toString(),
                binding.etNo.text.toString(),
                getString(R.string.pay_channel_alipay),
                type = ALIPAY_TYPE
            )
        }

        viewModel.verificationGet()
    }

    override fun initObserve() {
        viewModel.addWithdrawal.observe(this) {
            // The event is posted from a coroutine tied to this activity's lifecycle scope.
            lifecycleScope.launch { FlowEvent.post(FlowBean(FlowType.UserInfoUpdate)) }
            showToast(getString(R.string.toast_bind_success))
            binding.tvBind.postDelayed({ finish() }, 1200)
        }

        viewModel.verificationGet.observe(this) { data ->
            data?.verification?.let {
                binding.etName.setText(it.realName)
            }
        }
    }

    companion object {
        private const val ALIPAY_TYPE = 3
    }
}
