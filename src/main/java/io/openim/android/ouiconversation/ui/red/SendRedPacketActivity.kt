/*
 * Reads amount, count and greeting, and asks RedViewModel to register the packet with the backend.
 * When that succeeds, it posts an IM message that carries the returned packet id to the same
 * target. send stores amount, count and greet in fields because the observer in initObserve runs
 * later and builds the message from them. The is_person extra decides whether targetId is a user
 * or a group.
 */
package io.openim.android.ouiconversation.ui.red

import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.ToastUtils
import com.telrotro.shybase.utils.click
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivitySendRedPacketBinding
import io.openim.android.ouiconversation.vm.RedViewModel
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import java.math.BigDecimal

/**
 * Sends a red packet to a user (extra "is_person" 1, "group_id" the user id: a normal packet) or a group
 * (2, the group id: a lucky packet split at random): registers it with the backend, then posts its IM message.
 */
class SendRedPacketActivity : ShyBaseActivity<RedViewModel, ActivitySendRedPacketBinding>() {
    /**
     * A missing extra gives an empty id rather than null.
     */
    private val targetId by lazy { intent.getStringExtra("group_id").orEmpty() }
    /**
     * When is_person is absent the packet goes to a single user.
     */
    private val single by lazy { intent.getIntExtra("is_person", 1) == 1 }
    private var amount = BigDecimal.ZERO
    private var count = 0
    private var greet = ""

    override fun ActivitySendRedPacketBinding.initView() {
        btnRedSend.click { send() }
    }

    private fun send() {
        // Input that does not parse becomes zero; for example "abc" or an empty field gives amount
        // 0, which the check below rejects.
        amount = binding.etRedAmount.text.toString().trim().toBigDecimalOrNull() ?: BigDecimal.ZERO
        count = binding.etRedCount.text.toString().trim().toIntOrNull() ?: 0
        // Both values must be positive; for example 0.00 has signum 0 and is refused. Returning
        // the toast's Unit ends send before any request.
        if (amount.signum() <= 0 || count <= 0) return ToastUtils.toast(getString(R.string.red_amount_invalid))
        // An empty greeting falls back to the default blessing, and the stored greet is reused in
        // the message.
        greet = binding.etRedGreet.text.toString().trim().ifEmpty { getString(R.string.string_red_blessing) }
        // For a group, channel_id carries the group id and to_uid is empty. The backend's answer
        // arrives in initObserve.
        viewModel.sendRedPacket(
            channel_id = targetId, channel_type = if (single) 1 else 2, type = type(), all_amount = amount,
            all_count = count, from_uid = "", from_name = nickname(), to_uid = if (single) targetId else "", greet = greet,
        )
    }

    /**
     * This type code goes both to the backend and into the message, so both places call this
     * method to keep them equal.
     */
    private fun type() = if (single) 2 else 3

    /**
     * Empty when no login certificate is loaded.
     */
    private fun nickname() = BaseApp.inst().loginCertificate?.nickname.orEmpty()

    override fun initObserve() {
        // Runs each time the view model posts a result. The message uses the amount, count and
        // greet from the latest send.
        viewModel.sendRedPacket.observe(this) { sent ->
            val msg = IMUtil.createRedPacketMessage(sent.red_packet_id, amount.toFloat(), count, nickname(), type(), greet)
            // The target goes in the user slot for a single chat and in the group slot otherwise.
            // The screen closes only after the message is sent; on error it stays open and shows a
            // toast.
            OpenIMClient.getInstance().messageManager.sendMessageNotOss(object : OnMsgSendCallback {
                override fun onError(code: Int, error: String?) = ToastUtils.toast(error)
                override fun onSuccess(message: Message?) = finish()
            }, msg, if (single) targetId else null, if (single) null else targetId, OfflinePushInfo())
        }
    }
}
