/*
 * Composes one message (text, picture, video or file) and submits it as a broadcast to friends
 * chosen in a shared SelectTargetVM selection, or to all friends when that view model's send-all
 * flag is set. The selected friends appear in a five-column grid followed by an add tile and a
 * remove tile. Media and files go through sendMsgVM.uploadImage first; the upload result becomes a
 * content map that submitBroadcast passes to FriendBroadcastHelper.submit. The submitting flag
 * blocks overlapping sends, and the pending fields carry the preview and content JSON forward to
 * the completion snapshot. The bottom input panel is lifted above the keyboard and navigation bar
 * by a global layout listener.
 */
package com.telrotro.app.ui.contact

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.entity.MediaExtraInfo
import com.luck.picture.lib.interfaces.OnCallbackListener
import com.luck.picture.lib.utils.MediaUtils
import com.telrotro.app.databinding.ActivityFriendBroadcastMessageBinding
import com.telrotro.app.databinding.ItemFriendBroadcastActionBinding
import com.telrotro.app.databinding.ItemFriendBroadcastSelectedFriendBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.vm.BaseViewModel

import io.openim.android.ouiconversation.R
import io.openim.android.ouiconversation.vm.SendMsgViewModel
import io.openim.android.ouiconversation.widget.EmojiUtils
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.FriendBroadcastHelper
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.GetFilePathFromUri
import io.openim.android.ouicore.utils.GlideEngine
import io.openim.android.ouicore.utils.MediaFileUtil
import io.openim.android.ouicore.utils.PictureSelectorHelper
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.sdk.models.VideoElem

import java.io.File
import java.util.Locale
import kotlin.math.max

/**
 * Uses the shared SelectTargetVM selection as its recipient list and clears it both after a
 * successful submit and when cancelled, so the next broadcast starts empty.
 */
class FriendBroadcastMessageActivity : ShyBaseActivity<BaseViewModel, ActivityFriendBroadcastMessageBinding>() {

    companion object {
        /**
         * View types for TargetAdapter: one per selected friend, then a single add tile and a
         * single remove tile.
         */
        private const val TYPE_FRIEND = 0
        private const val TYPE_ADD = 1
        private const val TYPE_REMOVE = 2

        /**
         * Maps the file extension, case-insensitively, to the image type sent with an uploaded
         * picture. For example, "IMG.JPEG" gives "jpg", and any extension not listed, including
         * none, gives "png".
         */
        private fun imageTypeFromPath(path: String): String {
            return when (File(path).extension.lowercase(Locale.ROOT)) {
                "gif" -> "gif"
                "jpg", "jpeg" -> "jpg"
                "webp" -> "webp"
                else -> "png"
            }
        }

        /**
         * Maps the extension to the video type, so "clip.MOV" gives "mov" and anything unlisted
         * gives "mp4".
         */
        private fun videoTypeFromPath(path: String): String {
            return when (File(path).extension.lowercase(Locale.ROOT)) {
                "mov" -> "mov"
                "3gp" -> "3gp"
                "webm" -> "webm"
                else -> "mp4"
            }
        }
    }

    /**
     * Assigned in initView; onResume checks isInitialized before using it.
     */
    private lateinit var selectTargetVM: SelectTargetVM
    private lateinit var sendMsgVM: SendMsgViewModel
    private var removeMode = false
    /**
     * Set while an upload or submit is in flight, so any send started meanwhile returns at once.
     * Each upload path clears it again before calling submitBroadcast, which checks it too.
     */
    private var submitting = false
    /**
     * The pending fields hold the last submitted preview, content type and content JSON, so
     * openCompleteScreen can copy them into the snapshot when the server replies.
     */
    private var pendingPreview = ""
    private var pendingContentType = 101
    private var pendingContentJson = ""
    private val targetAdapter = TargetAdapter()
    /**
     * Holds the last keyboard height that updateBottomInputMargin applied. Starting at -1 means
     * the first layout pass always applies a margin.
     */
    private var keyboardHeight = -1
    /**
     * Runs on every layout pass of the decor view and is removed in onDestroy.
     */
    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateBottomInputMargin()
    }

    private val mediaPickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Only the first item that resolves to a non-blank path and is an image or video is sent,
        // because both branches return from the whole callback. Unsupported items show a toast and
        // the loop goes on to the next item.
        val selectList = PictureSelector.obtainSelectorList(result.data)
        if (selectList.isNullOrEmpty()) return@registerForActivityResult
        selectList.forEach { media ->
            val path = PictureSelectorHelper.resolveAbsolutePath(this, media).orEmpty()
            if (path.isBlank()) return@forEach
            when {
                // The image check comes first, so media that passes both the image and video tests
                // is sent as an image.
                isImageMedia(media, path) -> {
                    sendImageBroadcast(path)
                    return@registerForActivityResult
                }
                isVideoMedia(media, path) -> {
                    sendVideoBroadcast(media, path)
                    return@registerForActivityResult
                }
                else -> toast(getString(R.string.expand_err_unsupported_media))
            }
        }
    }

    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
        // Cancelled pickers and results without a URI are ignored silently.
        val uri = result.data?.data ?: return@registerForActivityResult
        val path = GetFilePathFromUri.getFileAbsolutePath(this, uri)
        // A blank path and a missing file both show the same "file not found" toast.
        if (path.isNullOrBlank()) {
            toast(getString(io.openim.android.ouicore.R.string.file_not_find))
            return@registerForActivityResult
        }
        val file = File(path)
        if (!file.exists()) {
            toast(getString(io.openim.android.ouicore.R.string.file_not_find))
            return@registerForActivityResult
        }
        sendFileBroadcast(file)
    }

    override fun ActivityFriendBroadcastMessageBinding.initView() {
        // Takes the shared SelectTargetVM instance, not a new one, so friends picked on the
        // add-friends screen show up here.
        selectTargetVM = Easy.find(SelectTargetVM::class.java)
        sendMsgVM = ViewModelProvider(this@FriendBroadcastMessageActivity)[SendMsgViewModel::class.java]

        immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.friend_broadcast_dialog_title)
        // The back arrow is hidden. Leaving goes through the cancel text, which also clears the
        // selection.
        immersiveTitle.ivTitleBarLeft.visibility = View.GONE
        immersiveTitle.tvTitleBarCancel.apply {
            visibility = View.VISIBLE
            setOnClickListener { finishWithClearIfNeeded() }
        }

        // Five columns; the add and remove tiles come after the last friend.
        rvTargets.layoutManager = GridLayoutManager(this@FriendBroadcastMessageActivity, 5)
        rvTargets.adapter = targetAdapter
        refreshTargetGrid()

        ivMore.click { showAttachMenu() }
        ivEmoji.click { toggleEmojiPicker() }
        setupEmojiPicker(emojiPicker, etMessage)
        setupBottomInputKeyboardLift()
        // Focusing the text field hides the emoji picker, so the keyboard and picker are never
        // shown together.
        etMessage.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus && emojiPicker.visibility == View.VISIBLE) {
                emojiPicker.visibility = View.GONE
            }
        }

        // Sends on the IME send action or on a hardware Enter key press. Only the ACTION_DOWN
        // event counts, so one press does not send twice. Returning true consumes the event.
        etMessage.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                sendTextBroadcast()
                true
            } else {
                false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the grid after returning from the add-friends screen, which edits the same
        // shared selection.
        if (::selectTargetVM.isInitialized) refreshTargetGrid()
    }

    override fun onDestroy() {
        // Removes the listener added in setupBottomInputKeyboardLift so the decor view keeps no
        // reference to this activity.
        window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        super.onDestroy()
    }

    private fun setupBottomInputKeyboardLift() {
        // Stores the navigation bar inset in EmojiUtils for getNavigationBarInsetBottom and
        // returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomInputPanel) { _, insets ->
            EmojiUtils.navigationBarHeight = insets
                .getInsets(WindowInsetsCompat.Type.navigationBars())
                .bottom
            insets
        }
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * Tries three sources in order: the live root window insets, then the value stored by the
     * insets listener, then EmojiUtils' legacy measurement. A source is used only if it is above
     * zero.
     */
    private fun getNavigationBarInsetBottom(): Int {
        val rootInsets = ViewCompat.getRootWindowInsets(binding.root)
        val insetBottom = rootInsets
            ?.getInsets(WindowInsetsCompat.Type.navigationBars())
            ?.bottom
            ?: 0
        if (insetBottom > 0) return insetBottom
        EmojiUtils.navigationBarHeight.takeIf { it > 0 }?.let { return it }
        return EmojiUtils.getNavigationBarHeightLegacy(this)
    }

    /**
     * The margin is the navigation bar height, plus the keyboard height while a keyboard is up.
     * For example, a 48 px bar and an 800 px keyboard give 848; with the keyboard closed the
     * margin is 48.
     */
    private fun updateBottomInputMargin() {
        val keyboardH = EmojiUtils.getRealKeyboardHeight(this)
        val params = binding.bottomInputPanel.layoutParams as ConstraintLayout.LayoutParams
        val navH = getNavigationBarInsetBottom()
        // Once a keyboard shows, the emoji picker is hidden so the two do not stack.
        if (keyboardH != 0) {
            if (binding.emojiPicker.visibility == View.VISIBLE) {
                binding.emojiPicker.visibility = View.GONE
            }
        }
        val targetMargin = if (keyboardH != 0) navH + keyboardH else navH
        // Skips the update when neither value changed. Setting layoutParams asks for a new layout,
        // which fires the global layout listener again, so without this check each pass would
        // start another.
        if (keyboardHeight == keyboardH && params.bottomMargin == targetMargin) return
        keyboardHeight = keyboardH
        params.bottomMargin = targetMargin
        binding.bottomInputPanel.layoutParams = params
    }

    /**
     * Holds a copy of the friend list. Grid positions are the friends first, then the add tile at
     * friends.size, then the remove tile after it.
     */
    private inner class TargetAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val friends = ArrayList<MultipleChoice>()

        fun submit(list: List<MultipleChoice>) {
            friends.clear()
            friends.addAll(list)
            notifyDataSetChanged()
        }

        /**
         * Always two more than the friend count. With three friends, positions 0 to 2 are friends,
         * 3 is add and 4 is remove, five items in all. With no friends, only the two tiles are
         * shown.
         */
        override fun getItemCount(): Int = friends.size + 2

        override fun getItemViewType(position: Int): Int = when {
            position < friends.size -> TYPE_FRIEND
            position == friends.size -> TYPE_ADD
            else -> TYPE_REMOVE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == TYPE_FRIEND) {
                FriendHolder(ItemFriendBroadcastSelectedFriendBinding.inflate(inflater, parent, false))
            } else {
                ActionHolder(ItemFriendBroadcastActionBinding.inflate(inflater, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is FriendHolder -> holder.bind(friends[position])
                is ActionHolder -> {
                    // Both tiles share ActionHolder, so the position picks the icon and click
                    // action.
                    when (position) {
                        friends.size -> holder.bindAdd()
                        else -> holder.bindRemove()
                    }
                }
            }
        }

        private inner class FriendHolder(private val itemBinding: ItemFriendBroadcastSelectedFriendBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            fun bind(item: MultipleChoice) {
                itemBinding.tvName.text = item.name.orEmpty()
                itemBinding.avatar.load(
                    item.icon,
                    false,
                    item.name,
                    Constants.isGfUser(item.key)
                )
                // Remove mode is marked by a faded tile. A click removes the friend only in that
                // mode and does nothing otherwise.
                itemBinding.root.alpha = if (removeMode) 0.6f else 1f
                itemBinding.root.setOnClickListener {
                    if (removeMode) removeFriend(item)
                }
            }
        }

        private inner class ActionHolder(private val actionBinding: ItemFriendBroadcastActionBinding) :
            RecyclerView.ViewHolder(actionBinding.root) {
            fun bindAdd() {
                actionBinding.ivAction.setImageResource(com.telrotro.app.R.drawable.ic_friend_broadcast_add)
                actionBinding.root.setOnClickListener { openAddFriends() }
            }

            /**
             * Toggles remove mode rather than removing anyone; friends are removed by tapping
             * their tiles.
             */
            fun bindRemove() {
                actionBinding.ivAction.setImageResource(com.telrotro.app.R.drawable.ic_friend_broadcast_remove)
                actionBinding.root.setOnClickListener { toggleRemoveMode() }
            }
        }
    }

    /**
     * Shows only entries that are not groups and have a non-blank key. The same filter is used by
     * estimatedLabel, collectUids and openCompleteScreen, so the grid, count and recipients agree.
     */
    private fun refreshTargetGrid() {
        val friends = selectTargetVM.metaData.value.orEmpty()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
        targetAdapter.submit(friends)
        binding.tvEstimated.text = estimatedLabel()
    }

    /**
     * In send-all mode a fixed "all" label replaces the count, since the recipients are not the
     * shown selection.
     */
    private fun estimatedLabel(): String {
        return if (selectTargetVM.friendBroadcastSendAllFriends) {
            getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_all)
        } else {
            val count = selectTargetVM.metaData.value.orEmpty()
                .count { !it.isGroup && !it.key.isNullOrBlank() }
            getString(io.openim.android.ouicore.R.string.friend_broadcast_estimated_count, count)
        }
    }

    /**
     * Builds the user id list sent to the server from the filtered selection.
     */
    private fun collectUids(): List<String> =
        selectTargetVM.metaData.value.orEmpty()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
            .mapNotNull { it.key }

    private fun sendTextBroadcast() {
        // Surrounding whitespace is trimmed before the empty check, so a message of only spaces
        // counts as empty.
        val text = binding.etMessage.text?.toString()?.trim().orEmpty()
        if (text.isEmpty()) {
            toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_input_empty))
            return
        }
        val content = FriendBroadcastHelper.textContent(text)
        submitBroadcast(
            101,
            content,
            text
        )
    }

    private fun sendImageBroadcast(path: String) {
        if (submitting) return
        submitting = true
        toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        // Reads only the image width and height from the file header, without loading the pixels,
        // for the picture info.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        // submitting is cleared before submitBroadcast runs. If it stayed set, submitBroadcast
        // would return at its own submitting check and nothing would be sent.
        sendMsgVM.uploadImage(File(path), null, true).observe(this) { image ->
            submitting = false
            // A null result or a blank object name counts as a failed upload.
            if (image == null || image.object_name.isBlank()) {
                toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            val fileSize = File(path).length()
            val pictureInfo = FriendBroadcastHelper.pictureInfoFromUpload(
                image.object_name,
                image.url,
                fileSize,
                bounds.outWidth,
                bounds.outHeight,
                imageTypeFromPath(path)
            )
            val content = FriendBroadcastHelper.pictureContent(pictureInfo)
            submitBroadcast(
                102,
                content,
                getString(io.openim.android.ouicore.R.string.friend_broadcast_type_image)
            )
        }
    }

    /**
     * Checks the duration limit and prepares a cover image before setting submitting, so these
     * early returns need no reset.
     */
    private fun sendVideoBroadcast(media: LocalMedia, path: String) {
        if (submitting) return
        val durationSec = resolveVideoDurationSeconds(media, path)
        if (!isVideoDurationAllowed(durationSec)) return
        // Uses the picker's thumbnail when that file exists. Otherwise it grabs a frame from the
        // video and saves it as a bitmap under Constants.PICTURE_DIR.
        val coverSource = media.videoThumbnailPath?.takeIf { File(it).exists() }
        val coverPath: String
        val coverWidth: Int
        val coverHeight: Int
        if (!coverSource.isNullOrBlank()) {
            coverPath = coverSource
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(coverPath, bounds)
            coverWidth = bounds.outWidth
            coverHeight = bounds.outHeight
        } else {
            val bitmap = extractVideoFirstFrame(path)
            if (bitmap == null) {
                toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return
            }
            coverWidth = bitmap.width
            coverHeight = bitmap.height
            val savedPath = MediaFileUtil.saveBitmap(bitmap, Constants.PICTURE_DIR, true)
            if (savedPath.isNullOrBlank()) {
                toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return
            }
            coverPath = savedPath
        }
        submitting = true
        toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        // Uploads the video first, then the cover inside the first callback. submitting stays set
        // until the second upload finishes, unless the first one fails.
        sendMsgVM.uploadImage(File(path), null, true).observe(this) { video ->
            if (video == null || video.object_name.isBlank()) {
                submitting = false
                toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            sendMsgVM.uploadImage(File(coverPath), null, true).observe(this) { cover ->
                submitting = false
                if (cover == null || cover.object_name.isBlank()) {
                    toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                    return@observe
                }
                // The URLs come from FriendBroadcastHelper.resolveUploadUrl with each upload's
                // object name and URL. Sizes are read from the local files, and the duration is in
                // whole seconds.
                val videoInfo = VideoElem().apply {
                    videoUrl = FriendBroadcastHelper.resolveUploadUrl(video.object_name, video.url)
                    videoType = videoTypeFromPath(path)
                    videoSize = File(path).length()
                    duration = durationSec
                    snapshotUrl = FriendBroadcastHelper.resolveUploadUrl(cover.object_name, cover.url)
                    snapshotSize = File(coverPath).length()
                    snapshotWidth = coverWidth
                    snapshotHeight = coverHeight
                }
                submitBroadcast(
                    104,
                    FriendBroadcastHelper.videoContent(videoInfo),
                    getString(io.openim.android.ouicore.R.string.friend_broadcast_type_video)
                )
            }
        }
    }

    private fun sendFileBroadcast(file: File) {
        if (submitting) return
        submitting = true
        toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_uploading))
        sendMsgVM.uploadImage(file, null, true).observe(this) { upload ->
            submitting = false
            if (upload == null || upload.object_name.isBlank()) {
                toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                return@observe
            }
            submitBroadcast(
                105,
                FriendBroadcastHelper.fileContent(
                    FriendBroadcastHelper.resolveUploadUrl(upload.object_name, upload.url),
                    file.name,
                    file.length()
                ),
                file.name
            )
        }
    }

    /**
     * Records the pending preview and content before checking recipients, then submits. In
     * send-all mode the empty and over-100 checks are skipped and the possibly empty id list is
     * passed with the flag. For example, 101 selected friends without send-all gives the max-uid
     * toast, and nothing is sent.
     */
    private fun submitBroadcast(contentType: Int, content: Map<String, Any?>, preview: String) {
        if (submitting) return
        pendingPreview = preview
        pendingContentType = contentType
        pendingContentJson = buildContentJson(contentType, content)
        val targets = collectUids()
        if (!selectTargetVM.friendBroadcastSendAllFriends) {
            if (targets.isEmpty()) {
                toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_select_friend))
                return
            }
            if (targets.size > 100) {
                toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_max_uid))
                return
            }
        }
        // Set again here because the upload paths have already cleared it. It is cleared in both
        // callbacks, so a failed submit can be retried.
        submitting = true
        FriendBroadcastHelper.submit(
            this,
            contentType,
            content,
            targets,
            selectTargetVM.friendBroadcastSendAllFriends,
            object : FriendBroadcastHelper.SubmitCallback {
                override fun onSuccess(data: FriendBroadcastResponse) {
                    submitting = false
                    openCompleteScreen(data)
                }

                override fun onFailure(error: Throwable) {
                    submitting = false
                    // Shows the server's error message when it is not blank, or else the generic
                    // failure text.
                    toast(error.message?.takeIf { it.isNotBlank() }
                        ?: getString(io.openim.android.ouicore.R.string.friend_broadcast_failed))
                }
            }
        )
    }

    private fun openCompleteScreen(data: FriendBroadcastResponse) {
        val targets = selectTargetVM.metaData.value.orEmpty()
            .filter { !it.isGroup && !it.key.isNullOrBlank() }
        // The recipient count comes from the server's total_count when that is positive. If not,
        // it is 0 in send-all mode, or else the local filtered count. For example, a response with
        // total_count 0 and three selected friends gives 3.
        val total = when {
            data.total_count > 0 -> data.total_count
            selectTargetVM.friendBroadcastSendAllFriends -> 0
            else -> targets.size
        }
        // The completion screen reads its data from this snapshot rather than from route extras,
        // so it must be set before navigating.
        FriendBroadcastCompleteSnapshot.set(
            FriendBroadcastCompleteSnapshot.Data(
                preview = pendingPreview,
                contentType = pendingContentType,
                contentJson = pendingContentJson,
                sendAllFriends = selectTargetVM.friendBroadcastSendAllFriends,
                recipients = ArrayList(targets),
                estimatedCount = total,
                taskId = data.task_id.orEmpty(),
                successCount = 0,
                status = 0
            )
        )
        // Clears the shared selection only after copying it into the snapshot as a new ArrayList,
        // so the snapshot keeps its recipients. update() then notifies the cleared list to its
        // observers.
        selectTargetVM.metaData.value?.clear()
        selectTargetVM.metaData.update()
        ARouter.getInstance().build("/main/FriendBroadcastCompleteActivity").navigation()
        finish()
    }

    /**
     * Wraps the content type and content map in one JSON object that goes into the snapshot.
     */
    private fun buildContentJson(contentType: Int, content: Map<String, Any?>): String =
        GsonHel.toJson(
            hashMapOf(
                "contentType" to contentType,
                "content" to content
            )
        )

    private fun finishWithClearIfNeeded() {
        selectTargetVM.metaData.value?.clear()
        selectTargetVM.metaData.update()
        finish()
    }

    private fun openAddFriends() {
        // Leaves remove mode before opening the add screen. The grid picks up the change when
        // onResume rebuilds it.
        removeMode = false
        ARouter.getInstance()
            .build("/contact/AllFriendActivity")
            .navigation()
    }

    private fun toggleRemoveMode() {
        // notifyDataSetChanged rebinds every tile, so the fade and click behaviour follow the new
        // mode.
        removeMode = !removeMode
        if (removeMode) {
            toast(getString(io.openim.android.ouicore.R.string.friend_broadcast_remove_mode_on))
        }
        targetAdapter.notifyDataSetChanged()
    }

    private fun removeFriend(choice: MultipleChoice) {
        // Removes by a new MultipleChoice built from the same key, not by the bound instance, then
        // updates observers and rebuilds the grid.
        selectTargetVM.metaData.value?.remove(MultipleChoice(choice.key))
        selectTargetVM.metaData.update()
        refreshTargetGrid()
    }

    private fun showAttachMenu() {
        val items = arrayOf(
            getString(io.openim.android.ouicore.R.string.album),
            getString(io.openim.android.ouicore.R.string.file)
        )
        AlertDialog.Builder(this)
            .setItems(items) { _, which ->
                when (which) {
                    // The item index matches the order of items: 0 is album, 1 is file.
                    0 -> openAlbumPicker()
                    1 -> openFilePicker()
                }
            }
            .show()
    }

    private fun openAlbumPicker() {
        // Opens a gallery of images and videos with at most one item. The video thumbnail listener
        // loads thumbnails asynchronously and passes null when none is available.
        val picker = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofAll())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setOutputCameraDir(PictureSelectorHelper.cameraOutputDir())
            .isWithSelectVideoImage(true)
            .setMaxVideoSelectNum(1)
            .setMaxSelectNum(1)
            .setVideoThumbnailListener { context, path, call ->
                MediaUtils.getAsyncVideoThumbnail(
                    context,
                    path,
                    object : OnCallbackListener<MediaExtraInfo> {
                        override fun onCall(data: MediaExtraInfo?) {
                            call.onCallback(path, data?.videoThumbnail)
                        }
                    }
                )
            }
        // The picker's duration cap is set only when a positive limit is configured;
        // sendVideoBroadcast checks the limit again for the chosen video.
        getVideoMessageMaxDurationSeconds()
            .takeIf { it > 0 }
            ?.let { picker.setSelectMaxDurationSecond(it) }
        picker.forResult(mediaPickerLauncher)
    }

    private fun isImageMedia(media: LocalMedia, path: String): Boolean {
        return media.chooseModel == SelectMimeType.ofImage() ||
            MediaFileUtil.isImageMimeType(media.mimeType) ||
            MediaFileUtil.isImageType(path)
    }

    private fun isVideoMedia(media: LocalMedia, path: String): Boolean {
        return media.chooseModel == SelectMimeType.ofVideo() ||
            MediaFileUtil.isVideoMimeType(media.mimeType) ||
            MediaFileUtil.isVideoType(path)
    }

    /**
     * Both durations are divided by 1000, so they are treated as milliseconds, and the remainder
     * is dropped. For example, 65400 gives 65 seconds. The picker's value is used when positive;
     * otherwise the file is measured.
     */
    private fun resolveVideoDurationSeconds(media: LocalMedia, path: String): Long {
        if (media.duration > 0) return media.duration / 1000
        return MediaFileUtil.getDuration(path) / 1000
    }

    private fun isVideoDurationAllowed(durationSeconds: Long): Boolean {
        val maxSeconds = getVideoMessageMaxDurationSeconds()
        if (maxSeconds > 0 && durationSeconds > maxSeconds) {
            // The limit is shown in whole minutes, never below one. A 90 s limit shows 1, a 30 s
            // limit also shows 1, and 300 s shows 5.
            val maxMinutes = max(1, maxSeconds / 60)
            toast(getString(R.string.video_duration_limit_minutes_fmt, maxMinutes))
            return false
        }
        return true
    }

    /**
     * Looks up the integer resource by name at runtime. It returns 0 when the resource does not
     * exist, and callers treat 0 as no limit.
     */
    private fun getVideoMessageMaxDurationSeconds(): Int {
        val resId = resources.getIdentifier(
            "config_video_message_max_duration_seconds",
            "integer",
            packageName
        )
        if (resId == 0) return 0
        return resources.getInteger(resId)
    }

    private fun extractVideoFirstFrame(path: String): Bitmap? {
        val retriever = MediaMetadataRetriever()
        // Tries the retriever's default frame first, then the closest sync frame at time 0. Any
        // exception gives null, and release runs in every case.
        return try {
            retriever.setDataSource(path)
            retriever.getFrameAtTime()
                ?: retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }

    private fun openFilePicker() {
        // Allows any MIME type but only openable content, shown through a chooser.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        filePickerLauncher.launch(
            Intent.createChooser(intent, getString(io.openim.android.ouicore.R.string.file))
        )
    }

    /**
     * Showing the picker hides the keyboard and clears focus, while hiding it brings the keyboard
     * back. The margin is recalculated straight away instead of waiting for a layout pass.
     */
    private fun toggleEmojiPicker() {
        val willShow = binding.emojiPicker.visibility != View.VISIBLE
        if (willShow) {
            Common.hideKeyboard(this, binding.etMessage)
            binding.etMessage.clearFocus()
        } else {
            binding.etMessage.requestFocus()
            Common.pushKeyboard(this)
        }
        binding.emojiPicker.visibility = if (willShow) View.VISIBLE else View.GONE
        updateBottomInputMargin()
    }

    private fun setupEmojiPicker(picker: EmojiPickerView, input: EditText) {
        // Replaces the current selection with the emoji, or inserts it at the cursor. Negative
        // selection values are clamped to 0 and the ends are ordered, so a reversed selection
        // still gives a valid range.
        picker.setOnEmojiPickedListener { emoji ->
            val start = input.selectionStart.coerceAtLeast(0)
            val end = input.selectionEnd.coerceAtLeast(0)
            input.text?.replace(minOf(start, end), maxOf(start, end), emoji.emoji)
        }
    }

    /**
     * Short toast shared by every error and progress message on this screen.
     */
    private fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
