/*
 * Shows the user's friend broadcast tasks as a paged list and lets them start a new broadcast or
 * open a task's completion screen. Each resume refreshes the page, which calls the view model's
 * fetchTaskList with the current page index. The result arrives through the taskList observer and
 * is appended to the page. Opening a task first has the view model build a snapshot, stores it in
 * FriendBroadcastCompleteSnapshot, and only then navigates.
 */
package com.telrotro.app.ui.contact

import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.drake.brv.utils.setup
import com.telrotro.app.databinding.ActivityFriendBroadcastAssistantBinding
import com.telrotro.app.databinding.ItemFriendBroadcastTaskBinding
import com.telrotro.app.vm.FriendBroadcastViewModel
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.model.FriendBroadcastTaskItem
import com.telrotro.shybase.model.messagePreview
import com.telrotro.shybase.model.timeLabel
import com.telrotro.shybase.utils.click
import io.openim.android.ouicore.base.vm.injection.Easy
import io.openim.android.ouicore.vm.SelectTargetVM

class FriendBroadcastAssistantActivity : ShyBaseActivity<FriendBroadcastViewModel, ActivityFriendBroadcastAssistantBinding>() {
    override fun ActivityFriendBroadcastAssistantBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouicore.R.string.friend_broadcast_assistant_title)
        btnCreate.click { openCreateBroadcast() }
        initTaskList(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume reloads from the first page, so tasks created or changed on
        // other screens appear when the user returns.
        binding.page.refresh()
    }

    private fun initTaskList(binding: ActivityFriendBroadcastAssistantBinding) {
        binding.page.onEmpty {
            // The empty-state view's text is replaced so an empty list shows the
            // broadcast-specific message.
            findViewById<TextView>(com.telrotro.app.R.id.tvContent).setText(getString(io.openim.android.ouicore.R.string.friend_broadcast_assistant_empty))
        }
        binding.rvTasks.setup {
            addType<FriendBroadcastTaskItem>(com.telrotro.app.R.layout.item_friend_broadcast_task)
            onBind {
                val itemBinding = getBinding<ItemFriendBroadcastTaskBinding>()
                val task = getModel<FriendBroadcastTaskItem>()
                itemBinding.tvTitle.text = taskTitle(task)
                itemBinding.tvPreview.text = task.messagePreview()
                itemBinding.tvTime.text = task.timeLabel()
            }
            onClick(com.telrotro.app.R.id.clRoot) {
                openTaskDetail(getModel<FriendBroadcastTaskItem>())
            }
        }
        binding.page.onRefresh {
            // The fetch result is not returned here; it arrives later through the taskList
            // observer in initObserve.
            viewModel.fetchTaskList(index)
        }
    }

    override fun initObserve() {
        viewModel.taskList.observe(this) { data ->
            if (data == null) {
                binding.page.finishRefresh()
                binding.page.finishLoadMore(false)
                return@observe
            }
            // A page that is exactly PAGE_SIZE long or longer keeps load-more enabled. A shorter
            // page, such as an empty one, ends paging.
            binding.page.addData(data.list) { data.list.size >= FriendBroadcastViewModel.PAGE_SIZE }
        }
    }

    private fun taskTitle(item: FriendBroadcastTaskItem): String {
        // Only status 2 includes the success count in the title; 0 and any unlisted value show the
        // pending title.
        return when (item.status) {
            1 -> getString(io.openim.android.ouicore.R.string.friend_broadcast_task_title_sending)
            2 -> getString(io.openim.android.ouicore.R.string.friend_broadcast_task_title_done, item.success_count)
            3 -> getString(io.openim.android.ouicore.R.string.friend_broadcast_task_title_failed)
            else -> getString(io.openim.android.ouicore.R.string.friend_broadcast_task_title_pending)
        }
    }

    private fun openTaskDetail(item: FriendBroadcastTaskItem) {
        viewModel.prepareCompleteSnapshot(item) { data ->
            FriendBroadcastCompleteSnapshot.set(data)
            ARouter.getInstance().build("/main/FriendBroadcastCompleteActivity").navigation()
        }
    }

    private fun openCreateBroadcast() {
        // The shared selection view model is reset (previous selections cleared and published,
        // send-to-all off), so each new broadcast starts with no recipients chosen.
        Easy.installVM(SelectTargetVM::class.java).setIntention(SelectTargetVM.Intention.friendBroadcast).apply {
            metaData.value?.clear()
            metaData.update()
            friendBroadcastSendAllFriends = false
        }
        ARouter.getInstance().build("/contact/AllFriendActivity").navigation()
    }
}
