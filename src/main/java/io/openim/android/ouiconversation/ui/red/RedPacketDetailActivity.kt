/*
 * Shows the detail screen for a red packet or bond, with a header showing the sender's name and
 * avatar, a summary line and a paged list of claim records. initView reads the intent extras into
 * fields, binds the header from them, sets up the list adapter and starts the first refresh, which
 * asks the view model for a page. initObserve handles each result: on the first page it may update
 * the sender from the detail payload and writes the summary, then it appends the page's records.
 * The bizType field, "red" or "bond", chooses between parallel string resources throughout.
 */
package io.openim.android.ouiconversation.ui.red

import android.content.Intent
import android.view.View
import com.drake.brv.utils.setup
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedRecord
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.databinding.ActivityRedpacketDetailBinding
import io.openim.android.ouiconversation.databinding.ItemMemberRedInfoBinding
import io.openim.android.ouiconversation.vm.RedViewModel

/**
 * 红包详情页：展示领取列表 + 手气最佳。
 */
class RedPacketDetailActivity :
    ShyBaseActivity<RedViewModel, ActivityRedpacketDetailBinding>() {

    companion object {
        const val EXTRA_RED_ID = "RED_ID"
        const val EXTRA_RED_TYPE = "RED_TYPE"
        const val EXTRA_RED_NAME = "RED_NAME"
        const val EXTRA_FROM_UID = "RED_FROM_UID"
        const val EXTRA_FROM_FACE_URL = "RED_FROM_FACE_URL"
        /** 领取类型：red=红包、bond=保证金 */
        const val EXTRA_RED_BIZ = "RED_BIZ"
    }

    /**
     * Null when the extra is absent; the request then sends an empty string as the id.
     */
    private var redId: String? = null
    /**
     * Values 2, 3 and 4 each pick a title format; any other value, including the default 0, falls
     * back to a generic title.
     */
    private var redType = 0
    private var senderName: String? = null
    private var senderUid: String? = null
    private var senderFaceUrl: String? = null
    /** "red" 或 "bond" */
    private var bizType: String = "red"

    override fun ActivityRedpacketDetailBinding.initView() {
        // Extras must be read before the title and avatar are bound, because both of those read
        // these fields.
        intent?.let { extractExtrasFromIntent(it) }
        bindSenderTitle()
        bindSenderAvatar()
        backIv.click { finish() }
        binding.rvMembers.setup {
            addType<RedRecord>(R.layout.item_member_red_info)
            onBind {
                val data = getModel<RedRecord>()
                val itemBinding = getBinding<ItemMemberRedInfoBinding>()
                itemBinding.tvName.text = data.name
                itemBinding.tvTime.text = data.receive_time
                // Any bizType other than "bond" gets the money unit.
                itemBinding.tvAmount.text = if (bizType == "bond") {
                    "${data.amount}${getString(R.string.bond_unit)}"
                } else {
                    "${data.amount}${getString(R.string.string_money)}"
                }
                itemBinding.tvBestLuck.visibility = if (data.isBestLuck) View.VISIBLE else View.GONE
            }
        }
        binding.page.onRefresh {
            // index is the page number kept by the page layout, so each refresh or load-more
            // request asks for the page it is on.
            viewModel.redPacketDetail(redId ?: "", index, RedViewModel.RED_PACKET_DETAIL_PAGE_SIZE)
        }.refresh()
    }

    private fun extractExtrasFromIntent(intent: Intent) {
        redId = intent.getStringExtra(EXTRA_RED_ID)
        redType = intent.getIntExtra(EXTRA_RED_TYPE, 0)
        // Missing name, uid and face URL become empty strings, so the later blank checks decide
        // how the header is drawn.
        senderName = intent.getStringExtra(EXTRA_RED_NAME) ?: ""
        senderUid = intent.getStringExtra(EXTRA_FROM_UID) ?: ""
        senderFaceUrl = intent.getStringExtra(EXTRA_FROM_FACE_URL) ?: ""
        // 没传默认 "red"
        bizType = intent.getStringExtra(EXTRA_RED_BIZ) ?: "red"
    }

    private fun bindSenderTitle() {
        val fromName = senderName ?: ""
        val isBond = bizType == "bond"
        // For example, redType 3 with bizType "bond" uses bond_packet_from_lucky_fmt filled with
        // the sender name.
        binding.senderInfoText.text = when (redType) {
            2 -> getString(
                if (isBond) R.string.bond_packet_from_normal_fmt else R.string.red_packet_from_normal_fmt,
                fromName
            )

            3 -> getString(
                if (isBond) R.string.bond_packet_from_lucky_fmt else R.string.red_packet_from_lucky_fmt,
                fromName
            )

            4 -> getString(
                if (isBond) R.string.bond_packet_from_exclusive_fmt else R.string.red_packet_from_exclusive_fmt,
                fromName
            )

            else -> getString(if (isBond) R.string.string_send_bond else R.string.string_red_packet)
        }
    }

    private fun bindSenderAvatar() {
        // Blank values are turned into null, so the when checks only presence: a face URL is used
        // first, then the uid, and otherwise only the name.
        val fromUid = senderUid?.takeIf { it.isNotBlank() }
        val faceUrl = senderFaceUrl?.takeIf { it.isNotBlank() }
        val name = senderName?.takeIf { it.isNotBlank() }
        when {
            !faceUrl.isNullOrEmpty() ->
                RedPacketAvatarUtil.loadAvatar(binding.senderAvatar, faceUrl, name, fromUid)
            !fromUid.isNullOrEmpty() ->
                RedPacketAvatarUtil.loadAvatarByUid(binding.senderAvatar, fromUid, name)
            else ->
                RedPacketAvatarUtil.loadAvatar(binding.senderAvatar, null, name, null)
        }
    }

    /**
     * 用详情里的付款人信息兜底更新发出方样式。
     *
     * 详情接口返回 [RedPacket.from_name] / [RedPacket.from_uid]，
     * 即使入口传参缺失，也能让页头显示正确名称与头像。
     */
    private fun bindSenderFromDetail(redPacket: RedPacket) {
        // A non-blank name from the detail wins over the intent name, and the title is re-bound
        // only when the resulting name is non-blank.
        val fromName = redPacket.from_name?.takeIf { it.isNotBlank() } ?: senderName
        if (fromName.isNullOrBlank().not()) {
            senderName = fromName
            bindSenderTitle()
        }
        val fromUid = redPacket.from_uid?.takeIf { it.isNotBlank() } ?: senderUid
        if (fromUid.isNullOrBlank().not()) {
            senderUid = fromUid
        }
        // If the intent supplied a face URL, the avatar from initView is kept; otherwise it is
        // reloaded by uid, which may now come from the detail.
        if (senderFaceUrl.isNullOrBlank().not()) return
        if (senderUid.isNullOrBlank().not()) {
            RedPacketAvatarUtil.loadAvatarByUid(binding.senderAvatar, senderUid, fromName)
        }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.redPacketDetail.observe(this) {
            // A null result stops both the refresh and the load-more indicators, with load-more
            // marked as unsuccessful, so the list does not keep spinning.
            if (it == null) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@observe
            }
            // The header and summary are set only for the first page, so loading later pages does
            // not rebind them.
            if (binding.page.index <= 1) {
                bindSenderFromDetail(it)
                val isBond = bizType == "bond"
                // For example, 5 of 5 claimed uses the all-done format with the count and total
                // amount, while 3 of 5 uses the partial format with both counts and both amounts.
                if (it.received_count == it.all_count) {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_all_done_fmt else R.string.red_detail_info_all_done_fmt,
                        it.all_count,
                        it.all_amount.toString()
                    )
                } else {
                    binding.infoText.text = getString(
                        if (isBond) R.string.bond_detail_info_partial_fmt else R.string.red_detail_info_partial_fmt,
                        it.received_count,
                        it.all_count,
                        it.received_amount.toString(),
                        it.all_amount.toString()
                    )
                }
                // The tip is shown only when nobody has claimed yet.
                binding.tvTip.visibleOrGone(it.received_count == 0)
            }
            // Null records count as an empty page; more pages are expected only when a page comes
            // back exactly full.
            val list = it.records ?: emptyList()
            // 一页满 20 条才认为还有更多
            binding.page.addData(list, hasMore = { list.size == RedViewModel.RED_PACKET_DETAIL_PAGE_SIZE })
        }
    }
}
