/*
 * Shows the result page for a friend broadcast that has just been submitted. It takes a snapshot
 * from FriendBroadcastCompleteSnapshot and renders the message preview, the estimated and result
 * counts, the status text, the sender avatar and a grid of individual recipients. If no snapshot
 * is available, the page finishes at once. While the snapshot has a task id and status 0 or 1, a
 * lifecycle-scoped coroutine fetches the task through the view model, merges it into a new
 * snapshot, stores it in the shared field and re-binds the whole page. Polling ends when the
 * status leaves 0/1, the snapshot field becomes null, 100 attempts are used up or the activity is
 * destroyed.
 */
package com.telrotro.app.ui.contact

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route

import com.telrotro.app.databinding.ActivityFriendBroadcastCompleteBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import com.telrotro.shybase.utils.ImgUtils

import io.openim.android.ouiconversation.ui.PreviewMediaActivity
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.ByteUtil
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.PreviewMediaVM

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 广播发送完成结果页。
 */
@Route(path = "/main/FriendBroadcastCompleteActivity")
class FriendBroadcastCompleteActivity :
    ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastCompleteBinding>() {

    /**
     * One adapter instance is reused across every re-bind; each bind replaces its whole list
     * through submit.
     */
    private val targetAdapter = TargetAdapter()
    /**
     * Holds the latest snapshot. initView sets it and the poll loop both reads and replaces it on
     * every iteration, so the loop always works from the newest merged data.
     */
    private var snapshot: FriendBroadcastCompleteSnapshot.Data? = null

    companion object {
        // 发送中时每 5 秒轮询一次，最长约 500 秒。
        private const val STATUS_POLL_INTERVAL_MS = 5000L
        /**
         * The first fetch happens immediately and each later one waits 5000 ms, so the 100th fetch
         * starts about 99 × 5 = 495 s after polling begins.
         */
        private const val MAX_STATUS_POLL_COUNT = 100
    }

    /**
     * Kept so that a new polling start cancels any earlier loop and onDestroy can stop it.
     */
    private var statusPollJob: Job? = null

    override fun ActivityFriendBroadcastCompleteBinding.initView() {
        // A null result leaves nothing to display, so the page closes before touching any views.
        val data = FriendBroadcastCompleteSnapshot.consume()
        if (data == null) {
            finish()
            return
        }
        snapshot = data
        bindSnapshot(this, data)
        // Runs after the first bind, so the initial snapshot is on screen before any network
        // result arrives.
        startStatusPollingIfNeeded()
    }

    override fun onDestroy() {
        // Cancelling here makes a loop that is suspended in delay or in the fetch stop at that
        // suspension point rather than re-binding views during teardown.
        statusPollJob?.cancel()
        super.onDestroy()
    }

    private fun bindSnapshot(
        binding: ActivityFriendBroadcastCompleteBinding,
        data: FriendBroadcastCompleteSnapshot.Data,
    ) {
        // This method runs again on every poll update, so it sets every view explicitly instead of
        // relying on the layout's defaults.
        binding.immersiveTitle.tvTitleBarTitle.setText(
            io.openim.android.ouicore.R.string.friend_broadcast_complete_title,
        )
        bindMessagePreview(binding, data)
        binding.tvEstimated.text = estimatedLabel(data)
        binding.tvDelivered.text = statusLabel(data)
        bindSenderAvatar(binding)
        // The grid has five columns; the layout manager and adapter are reassigned on each
        // re-bind.
        binding.rvTargets.layoutManager = GridLayoutManager(this, 5)
        binding.rvTargets.adapter = targetAdapter
        // Groups and entries with a null or blank key are dropped. This is the same filter
        // estimatedLabel uses for its count, so the grid size matches the shown number when
        // recipients are present.
        val targets = data.recipients.filterNot { it.isGroup || it.key.isNullOrBlank() }
        binding.rvTargets.visibility = if (targets.isEmpty()) View.GONE else View.VISIBLE
        targetAdapter.submit(targets)
    }

    private fun startStatusPollingIfNeeded() {
        val data = snapshot ?: return
        if (!shouldPollStatus(data)) {
            return
        }
        // Cancelling first guarantees that at most one polling loop runs at a time.
        statusPollJob?.cancel()
        statusPollJob = lifecycleScope.launch {
            repeat(MAX_STATUS_POLL_COUNT) { index ->
                if (index > 0) {
                    delay(STATUS_POLL_INTERVAL_MS)
                }
                if (!isActive) {
                    return@launch
                }
                // Reads the field rather than the captured data, so each request uses the snapshot
                // merged by the previous iteration.
                val current = snapshot ?: return@launch
                if (!shouldPollStatus(current)) {
                    return@launch
                }
                // A null fetch result skips only this iteration, and it still counts toward the
                // 100 attempts.
                val latest = viewModel.fetchTaskFromList(current.taskId) ?: return@repeat
                val updated = viewModel.applyTaskStatus(current, latest)
                snapshot = updated
                bindSnapshot(binding, updated)
                // Exits as soon as the merged status is no longer 0 or 1, without waiting for
                // another delay.
                if (!shouldPollStatus(updated)) {
                    return@launch
                }
            }
        }
    }

    /**
     * A blank task id gives nothing to query, so polling is never started for it.
     */
    private fun shouldPollStatus(data: FriendBroadcastCompleteSnapshot.Data): Boolean {
        if (data.taskId.isBlank()) {
            return false
        }
        return data.status == 0 || data.status == 1
    }

    private fun bindMessagePreview(
        binding: ActivityFriendBroadcastCompleteBinding,
        data: FriendBroadcastCompleteSnapshot.Data,
    ) {
        val preview = contentPreview(data)
        // All three preview areas and the click handler are reset first, so a re-bind leaves
        // exactly one area visible and no stale tap action.
        binding.tvMessagePreview.visibility = View.GONE
        binding.mediaPreviewGroup.visibility = View.GONE
        binding.filePreviewGroup.visibility = View.GONE
        binding.ivMediaPreview.setOnClickListener(null)
        binding.ivMediaPreview.isClickable = false

        // 102: 图片, 104: 视频, 105: 文件
        when (preview.contentType) {
            102 -> bindImagePreview(binding, preview)
            104 -> bindVideoPreview(binding, preview)
            105 -> bindFilePreview(binding, preview)
            else -> {
                binding.tvMessagePreview.visibility = View.VISIBLE
                // Falls back to the snapshot's own preview string when the content preview text is
                // blank.
                binding.tvMessagePreview.text = preview.text.ifBlank { data.preview }
            }
        }
    }

    private fun bindImagePreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        val url = preview.resolvedImageUrl()
        // When there is no image URL, the plain text is shown instead of an empty media box.
        if (url.isBlank()) {
            binding.tvMessagePreview.visibility = View.VISIBLE
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.visibility = View.VISIBLE
        // Image mode hides the overlay, play icon and duration views that only video uses.
        binding.mediaMask.visibility = View.GONE
        binding.ivVideoPlay.visibility = View.GONE
        binding.tvVideoDuration.visibility = View.GONE
        scaleMediaView(binding.ivMediaPreview, preview.imageWidth, preview.imageHeight)
        ImgUtils.loadImg(
            binding.ivMediaPreview,
            url,
            photoPlaceholderRes = "chat_bubble_image",
            logMeta = mapOf("scene" to "friend_broadcast_complete"),
        )
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener {
            openMediaPreview(preview, isVideo = false)
        }
    }

    private fun bindVideoPreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        // The cover image URL is loaded for display; the video URL itself is resolved only on tap,
        // in openMediaPreview.
        val url = preview.resolvedImageUrl()
        if (url.isBlank()) {
            binding.tvMessagePreview.visibility = View.VISIBLE
            binding.tvMessagePreview.text = preview.text
            return
        }
        binding.mediaPreviewGroup.visibility = View.VISIBLE
        binding.mediaMask.visibility = View.VISIBLE
        binding.ivVideoPlay.visibility = View.VISIBLE
        if (preview.videoDurationSeconds > 0) {
            binding.tvVideoDuration.visibility = View.VISIBLE
        } else {
            binding.tvVideoDuration.visibility = View.GONE
        }
        // The text is set even when the view is hidden; for example, 75 seconds becomes "1:15".
        binding.tvVideoDuration.text = formatDuration(preview.videoDurationSeconds)
        scaleMediaView(
            binding.ivMediaPreview,
            preview.videoSnapshotWidth,
            preview.videoSnapshotHeight,
        )
        // Called after scaleMediaView has set the preview's size, so the overlay can copy it once
        // layout finishes.
        syncOverlaySize(binding)
        ImgUtils.loadImg(
            binding.ivMediaPreview,
            url,
            photoPlaceholderRes = "video_cover",
            logMeta = mapOf("scene" to "friend_broadcast_complete_video"),
        )
        binding.ivMediaPreview.isClickable = true
        binding.ivMediaPreview.setOnClickListener {
            openMediaPreview(preview, isVideo = true)
        }
    }

    private fun bindFilePreview(binding: ActivityFriendBroadcastCompleteBinding, preview: FriendBroadcastContentPreview) {
        binding.filePreviewGroup.visibility = View.VISIBLE
        binding.tvFileName.text = preview.fileName.ifBlank { preview.text }
        binding.tvFileSize.text = ByteUtil.bytes2kb(preview.fileSize)
    }

    // 视频遮罩在预览图布局完成后与其尺寸保持一致
    private fun syncOverlaySize(binding: ActivityFriendBroadcastCompleteBinding) {
        // post defers the read until after layout, when width and height reflect the new params; a
        // zero size leaves the overlay unchanged.
        binding.ivMediaPreview.post {
            val w = binding.ivMediaPreview.width
            val h = binding.ivMediaPreview.height
            if (w > 0 && h > 0) {
                binding.mediaMask.layoutParams = binding.mediaMask.layoutParams.apply {
                    width = w
                    height = h
                }
            }
        }
    }

    /**
     * Fixes the width at 180dp and keeps the source aspect ratio. For example, with 180dp equal to
     * 540px, a 1080×1920 source gives 540 × 1920 / 1080 = 960px height. Zero or negative sizes are
     * coerced to 1, so missing dimensions produce a square.
     */
    private fun scaleMediaView(view: ImageView, sourceW: Int, sourceH: Int) {
        val maxWidthPx = Common.dp2px(180f)
        val safeW = sourceW.coerceAtLeast(1)
        val safeH = sourceH.coerceAtLeast(1)
        // Integer division truncates any fractional pixel.
        val heightPx = (maxWidthPx * safeH) / safeW
        view.layoutParams = view.layoutParams.apply {
            width = maxWidthPx
            height = heightPx
        }
    }

    private fun openMediaPreview(preview: FriendBroadcastContentPreview, isVideo: Boolean) {
        val mediaUrl = if (isVideo) preview.resolvedVideoUrl() else preview.resolvedImageUrl()
        // A blank media URL makes the tap do nothing.
        if (mediaUrl.isBlank()) {
            return
        }
        // The media data is placed on a PreviewMediaVM obtained through Easy before
        // PreviewMediaActivity is started.
        val previewVm = Easy.installVM(PreviewMediaVM::class.java)
        val data = PreviewMediaVM.MediaData("friend_broadcast")
        data.isVideo = isVideo
        data.mediaUrl = mediaUrl
        // With no cover image, the media URL itself serves as the thumbnail.
        data.thumbnail = preview.resolvedImageUrl().ifBlank { mediaUrl }
        previewVm.preview(data)
        startActivity(Intent(this, PreviewMediaActivity::class.java))
    }

    private fun formatDuration(seconds: Long): String {
        // Splits the total into minutes and zero-padded seconds; for example, 125 becomes "2:05".
        val minutes = seconds / 60
        val remain = seconds % 60
        return "$minutes:${String.format(Locale.getDefault(), "%02d", remain)}"
    }

    private fun bindSenderAvatar(binding: ActivityFriendBroadcastCompleteBinding) {
        // With no cached user, both the avatar URL and the name passed in are null.
        val me = UserCache.instance.user
        binding.ivSenderAvatar.load(
            me?.let { avatarDisplayUrl(it) },
            showOnlineStatus = false,
            name = me?.name,
            gfId = Constants.isGfUser(me?.uid),
        )
    }

    private fun estimatedLabel(snapshot: FriendBroadcastCompleteSnapshot.Data): String {
        // The checks are taken in priority order: send-to-all first, then the filtered recipient
        // count, then totalCount, then estimatedCount, else 0. A recipient list containing only
        // groups gives 0 without consulting totalCount.
        val target = when {
            snapshot.sendAllFriends -> getString(
                io.openim.android.ouicore.R.string.friend_broadcast_estimated_all,
            )
            snapshot.recipients.isNotEmpty() -> {
                val count = snapshot.recipients.count { !it.isGroup && !it.key.isNullOrBlank() }
                getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_count, count)
            }
            snapshot.totalCount > 0 ->
                getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_count, snapshot.totalCount)
            snapshot.estimatedCount > 0 ->
                getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_count, snapshot.estimatedCount)
            else -> getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_count, 0)
        }
        // Result counts are appended on a second line only when shouldShowResultCounts allows it.
        if (!shouldShowResultCounts(snapshot)) {
            return target
        }
        val success = getString(
            io.openim.android.ouicore.R.string.friend_broadcast_detail_success_fail,
            snapshot.successCount,
            snapshot.failCount,
        )
        return "$target\n$success"
    }

    private fun shouldShowResultCounts(snapshot: FriendBroadcastCompleteSnapshot.Data): Boolean {
        // Statuses 0 and 1 never show counts, statuses 2 and 3 always do, and any other status
        // shows them only when a count is positive.
        if (snapshot.status == 0 || snapshot.status == 1) {
            return false
        }
        return snapshot.successCount > 0 || snapshot.failCount > 0 ||
            snapshot.status == 2 || snapshot.status == 3
    }

    private fun statusLabel(
        snapshot: FriendBroadcastCompleteSnapshot.Data,
    ): String {
        // Status 2 and any value not listed all fall through to the delivered text.
        return when (snapshot.status) {
            0 -> getString(io.openim.android.ouicore.R.string.friend_broadcast_detail_pending)
            1 -> getString(io.openim.android.ouicore.R.string.friend_broadcast_detail_sending)
            3 -> {
                val base = getString(io.openim.android.ouicore.R.string.friend_broadcast_detail_failed)
                // The failure reason, when present, goes on its own line under the failed label.
                if (snapshot.failReason.isBlank()) base else "$base\n${snapshot.failReason}"
            }
            else -> getString(io.openim.android.ouicore.R.string.friend_broadcast_delivered)
        }
    }

    /**
     * A plain list adapter for the recipient grid, with no diffing or stable ids.
     */
    private class TargetAdapter : RecyclerView.Adapter<TargetAdapter.FriendHolder>() {

        private val friends = mutableListOf<MultipleChoice>()

        fun submit(list: List<MultipleChoice>) {
            friends.clear()
            friends.addAll(list)
            // Each submit redraws every cell, which the repeated poll re-binds trigger.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = friends.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendHolder {
            val inflater = LayoutInflater.from(parent.context)
            return FriendHolder(
                ItemFriendBroadcastSelectedFriendBinding.inflate(inflater, parent, false),
            )
        }

        override fun onBindViewHolder(holder: FriendHolder, position: Int) {
            holder.bind(friends[position])
        }

        class FriendHolder(
            private val binding: ItemFriendBroadcastSelectedFriendBinding,
        ) : RecyclerView.ViewHolder(binding.root) {

            fun bind(item: MultipleChoice) {
                // A null name shows as empty text, while the avatar still receives the raw name.
                binding.tvName.text = item.name ?: ""
                binding.avatar.load(
                    item.icon,
                    showOnlineStatus = false,
                    name = item.name,
                    gfId = Constants.isGfUser(item.key),
                )
            }
        }
    }
}
