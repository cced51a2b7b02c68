/*
 * Loads pages of friend-broadcast tasks into observable state, and turns one task into a snapshot
 * for a detail view that can be refreshed later. Paged requests go through a busy flag, so only
 * one runs at a time. A snapshot is built once, with recipients resolved unless the task targets
 * all friends. Later, a task found again by id in the first list page is merged into the open
 * snapshot.
 */
package com.telrotro.app.vm

import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.telrotro.app.ui.contact.FriendBroadcastCompleteSnapshot
import com.telrotro.app.ui.contact.FriendBroadcastRecipientResolver
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.FriendBroadcastTaskListResponse
import com.telrotro.shybase.model.contentType
import com.telrotro.shybase.model.isSendAllFriends
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.parseTargetUids
import com.telrotro.shybase.vm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FriendBroadcastViewModel : BaseViewModel() {

    /**
     * Holds the latest page response; it becomes null when a request fails, so observers must
     * treat null as an error rather than as an empty page.
     */
    val taskList = MutableLiveData<FriendBroadcastTaskListResponse?>()

    private var loading = false

    fun fetchTaskList(page: Int, pageSize: Int = PAGE_SIZE) {
        // A call made while a request is in flight is dropped, not queued; the flag is cleared on
        // both the success and error paths.
        if (loading) return
        loading = true
        launch(loading = false, error = {
            loading = false
            taskList.value = null
        }) {
            val response = Post<FriendBroadcastTaskListResponse>("friend/broadcast/list") {
                json(
                    "page" to page,
                    "page_size" to pageSize,
                )
            }.await()
            taskList.value = response
            loading = false
        }
    }

    fun prepareCompleteSnapshot(
        item: FriendBroadcastTaskItem,
        onReady: (FriendBroadcastCompleteSnapshot.Data) -> Unit,
    ) {
        launch {
            val parsedUids = parseTargetUids(item)
            val sendAllFriends = isSendAllFriends(item)
            // When the task targets all friends, the parsed uids are ignored and the snapshot gets
            // an empty recipient list.
            val recipients = if (sendAllFriends) {
                emptyList()
            } else {
                FriendBroadcastRecipientResolver.resolve(parsedUids)
            }
            // estimatedCount is taken from total_count here, and applyTaskStatus never changes it,
            // so it keeps the count from the moment the snapshot was opened.
            onReady(
                FriendBroadcastCompleteSnapshot.Data(
                    preview = item.messagePreview(),
                    contentType = contentType(item),
                    contentJson = item.content,
                    sendAllFriends = sendAllFriends,
                    recipients = recipients,
                    totalCount = item.total_count,
                    taskId = item.task_id,
                    status = item.status,
                    successCount = item.success_count,
                    failCount = item.fail_count,
                    estimatedCount = item.total_count,
                    failReason = item.fail_reason,
                ),
            )
        }
    }

    /** 从任务列表中按 task_id 查询最新任务 */
    suspend fun fetchTaskFromList(taskId: String): FriendBroadcastTaskItem? {
        // A blank id returns null without sending a request.
        if (taskId.isBlank()) return null
        // A network or parse failure also yields null, so callers cannot tell it apart from "not
        // found".
        return runCatching {
            withContext(Dispatchers.IO) {
                Post<FriendBroadcastTaskListResponse>("friend/broadcast/list") {
                    json(
                        "page" to 1,
                        "page_size" to LIST_LOOKUP_PAGE_SIZE,
                    )
                }.await().list.firstOrNull { it.task_id == taskId }
            }
        }.getOrNull()
    }

    /** 用列表中的最新 status、计数等更新已打开的快照 */
    fun applyTaskStatus(
        base: FriendBroadcastCompleteSnapshot.Data,
        item: FriendBroadcastTaskItem,
    ): FriendBroadcastCompleteSnapshot.Data {
        val content = item.content
        // contentType falls back to the base value when the new one is not positive (e.g. base 2,
        // item 0 → stays 2), and blank content keeps the old JSON. Status, counts and failReason
        // are always overwritten.
        return base.copy(
            contentType = contentType(item).takeIf { it > 0 } ?: base.contentType,
            contentJson = if (content.isBlank()) base.contentJson else content,
            status = item.status,
            successCount = item.success_count,
            failCount = item.fail_count,
            totalCount = item.total_count,
            failReason = item.fail_reason,
        )
    }

    companion object {
        const val PAGE_SIZE = 10
        private const val LIST_LOOKUP_PAGE_SIZE = 20
    }
}
