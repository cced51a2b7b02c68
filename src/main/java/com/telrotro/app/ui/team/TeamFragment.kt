/*
 * Shows the user's team: their invite code and invite counts, plus a paged list of invited members
 * split into two level tabs. The TeamViewModel fetches the data, and this fragment observes
 * teamInfo, teamMembers, hasMore and the userInfo flow. Each resume and each tab switch clears the
 * local member list, then requests page 1. Later pages arrive through fetchNextPage and are
 * appended. After each list change, a posted task stretches the list container to fill the rest of
 * the screen.
 */
package com.telrotro.app.ui.team

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.drake.brv.utils.linear
import com.drake.brv.utils.models
import com.drake.brv.utils.setup
import com.telrotro.app.databinding.FragmentTeamBinding
import com.telrotro.app.databinding.ItemTeamMemberBinding
import com.telrotro.app.vm.TeamViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.TeamMemberItem
import com.telrotro.shybase.utils.avatarUrlStableKey
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.copyTxt
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.toTimeStr
import kotlinx.coroutines.launch

class TeamFragment : ShyBaseFragment<TeamViewModel, FragmentTeamBinding>() {
    /**
     * Holds the active tab, either 1 or 2. The same value is passed as the level to fetchMembers.
     */
    private var selectedLevel = 1
    /**
     * Collects every page received so far. Any path that restarts at page 1 clears it, so stale
     * rows are not kept.
     */
    private val memberList = mutableListOf<TeamMemberItem>()

    // 让成员列表容器至少撑满根布局剩余高度（不低于 200dp）
    private val updateMembersMinHeightTask = Runnable {
        // The task runs from the view's message queue, so it may run after the view is destroyed.
        // In that case it does nothing.
        val b = bindingOrNull ?: return@Runnable
        val rootLocation = IntArray(2)
        val containerLocation = IntArray(2)
        b.root.getLocationOnScreen(rootLocation)
        b.memberListContainer.getLocationOnScreen(containerLocation)
        // Gives the container's top edge in scroll-content coordinates. For example, a container
        // 300px below the root on screen, with the content scrolled by 100px, gives 400.
        val contentTopY = containerLocation[1] - rootLocation[1] + b.teamScrollView.scrollY
        val bottomPadding = dp(12)
        val minHeight = dp(200)
        // With root height 1800, contentTopY 400 and density 3, this is 1800 - 400 - 36 = 1364,
        // which is above the 600px floor. If available were 300, the floor of 600 would apply.
        val available = b.root.height - contentTopY - bottomPadding
        b.memberListContainer.minimumHeight = maxOf(available, minHeight)
    }

    override fun FragmentTeamBinding.initView() {
        mainTabTitleBar.tvTitleBarTitle.text = getString(com.telrotro.app.R.string.nav_tab_team)
        // When hosted in TeamActivity, the page gets a white back arrow that finishes the
        // activity. In any other host the arrow is hidden.
        val standalonePage = requireActivity() is TeamActivity
        mainTabTitleBar.ivTitleBarLeft.visibility = if (standalonePage) View.VISIBLE else View.GONE
        if (standalonePage) {
            mainTabTitleBar.ivTitleBarLeft.setColorFilter(
                ContextCompat.getColor(requireContext(), android.R.color.white)
            )
            mainTabTitleBar.ivTitleBarLeft.click {
                requireActivity().finish()
            }
        }
        rvMembers.linear().setup {
            addType<TeamMemberItem>(com.telrotro.app.R.layout.item_team_member)
            onBind {
                val itemBinding = getBinding<ItemTeamMemberBinding>()
                val item = getModel<TeamMemberItem>()
                itemBinding.tvInvitedUser.text = maskPhoneOrName(item.phone, item.nickname)
                itemBinding.tvInviteTime.text = resolveInviteTime(item)
            }
        }

        tvCopy.click {
            val code = tvInviteCode.text.toString()
            code.copyTxt(requireContext())
            getString(com.telrotro.app.R.string.mine_invite_copy).showToast()
        }
        tvTabLevelOne.click {
            // Tapping the tab that is already selected does nothing, which avoids a redundant
            // reload.
            if (selectedLevel == 1) return@click
            selectedLevel = 1
            applyTabStyle()
            memberList.clear()
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        tvTabLevelTwo.click {
            if (selectedLevel == 2) return@click
            selectedLevel = 2
            applyTabStyle()
            memberList.clear()
            viewModel.fetchMembers(page = 1, level = selectedLevel)
        }
        // The page counter lives in the ViewModel. The fragment only appends whatever list that
        // page delivers.
        tvLoadMore.click {
            viewModel.fetchNextPage()
        }
        llMyLevelRow.visibility =
            if (resources.getBoolean(com.telrotro.app.R.bool.feature_team_show_my_level)) View.VISIBLE else View.GONE
        llMyTeamRow.visibility =
            if (resources.getBoolean(com.telrotro.app.R.bool.feature_team_invite_show_team_row)) View.VISIBLE else View.GONE
        val showInviteStats = resources.getBoolean(com.telrotro.app.R.bool.feature_team_invite_show_stats)
        vInviteStatsDivider.visibility = if (showInviteStats) View.VISIBLE else View.GONE
        llInviteStats.visibility = if (showInviteStats) View.VISIBLE else View.GONE
        applyTabStyle()
        val root = this.root
        // If layout has already settled, the minimum height is measured now. Otherwise the
        // fragment waits for one layout pass, and the listener removes itself so it runs only
        // once.
        if (root.isLaidOut && !root.isLayoutRequested) {
            updateMembersMinHeight()
        } else {
            root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    updateMembersMinHeight()
                }
            })
        }
    }

    override fun initObserve() {
        // The collection is tied to the fragment's lifecycle, not the view's. It stops below
        // STARTED and restarts on each start, so the badge is rebound after returning to the
        // screen.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.userInfo.collect { user ->
                    bindMyLevelBadge(user?.detailPic)
                }
            }
        }

        viewModel.teamInfo.observe(viewLifecycleOwner) { teamInfo ->
            val fallbackInviteCode = if (teamInfo.inviteCode.isBlank()) teamInfo.shortNo else teamInfo.inviteCode
            // Each count prefers the first field and uses the alternate field only when the first
            // is 0.
            val level1 = ifZero(teamInfo.level1Count) { teamInfo.levelOneCount }
            val level2 = ifZero(teamInfo.level2Count) { teamInfo.levelTwoCount }
            binding.tvInviteCode.text = fallbackInviteCode.ifBlank { "-" }
            binding.tvCopy.visibility = if (fallbackInviteCode.isBlank()) View.GONE else View.VISIBLE
            val totalInviteCount = ifZero(teamInfo.totalInviteCount) { teamInfo.inviteTotal }
            binding.tvMyTeamCount.text = getString(com.telrotro.app.R.string.team_member_count_fmt, totalInviteCount)
            binding.tvInviteTotal.text = totalInviteCount.toString()
            binding.tvInviteToday.text = ifZero(teamInfo.todayNewCount) { teamInfo.todayNew }.toString()
            binding.tvInviteLevel.text = "$level1/$level2"
            binding.tvTabLevelOne.text = getString(com.telrotro.app.R.string.team_tab_level_one_count, level1)
            binding.tvTabLevelTwo.text = getString(com.telrotro.app.R.string.team_tab_level_two_count, level2)
        }
        // 团队成员列表：首包替换 + 分页追加
        viewModel.teamMembers.observe(viewLifecycleOwner) { res ->
            val page = viewModel.currentPage.value ?: 1
            // Page 1 replaces the list and later pages append. The page number is read from
            // currentPage at the moment the result arrives.
            if (page <= 1) {
                memberList.clear()
            }
            memberList.addAll(res.list)
            // The adapter gets a snapshot copy, so later clear or addAll calls do not change the
            // rows it already holds.
            binding.rvMembers.models = memberList.toList()
            binding.tvEmpty.visibility = if (memberList.isEmpty()) View.VISIBLE else View.GONE
            // "Load more" appears only when at least one member exists and hasMore is exactly
            // true. A null hasMore hides it.
            binding.tvLoadMore.visibility =
                if (memberList.isNotEmpty() && viewModel.hasMore.value == true) View.VISIBLE else View.GONE
            updateMembersMinHeight()
        }
        // hasMore can change on its own schedule, so the button visibility is recalculated here
        // too.
        viewModel.hasMore.observe(viewLifecycleOwner) { hasMore ->
            binding.tvLoadMore.visibility =
                if (memberList.isNotEmpty() && hasMore) View.VISIBLE else View.GONE
            updateMembersMinHeight()
        }
    }

    override fun onDestroyView() {
        // The next view's badge is empty, so the same URL must load again.
        lastLevelBadgeUrlLoaded = null
        // Drops any pending min-height task before the binding is released.
        bindingOrNull?.let { b ->
            b.root.removeCallbacks(updateMembersMinHeightTask)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchTeamInfo()
        if (resources.getBoolean(com.telrotro.app.R.bool.feature_team_show_my_level)) {
            viewModel.fetchUserInfo()
        }
        // Every resume reloads team info and restarts the members list at page 1 of the current
        // tab.
        memberList.clear()
        viewModel.fetchMembers(page = 1, level = selectedLevel)
    }

    /** 仅当获取到有效等级图 URL 时加载，否则清空等级图 */
    private var lastLevelBadgeUrlLoaded: String? = null

    /**
     * Does nothing when the level row is disabled by config. A blank URL clears both the image and
     * the cached key. A URL whose stable key matches the last one loaded is skipped, so repeated
     * emissions do not reload the image.
     */
    internal fun bindMyLevelBadge(detailPic: String?) {
        if (!resources.getBoolean(com.telrotro.app.R.bool.feature_team_show_my_level)) {
            return
        }
        if (detailPic.isNullOrBlank()) {
            lastLevelBadgeUrlLoaded = null
            binding.ivMyLevelBadge.setImageDrawable(null)
            return
        }
        val key = detailPic.avatarUrlStableKey()
        if (key == lastLevelBadgeUrlLoaded) return
        lastLevelBadgeUrlLoaded = key
        binding.ivMyLevelBadge.loadImg(
            detailPic,
            businessImageType = "business_image",
            extra = mapOf("businessImageType" to "team_level_badge"),
        )
    }

    /**
     * Gives the selected tab the selected background and the first color, and the other tab the
     * normal background and the second color.
     */
    private fun applyTabStyle() {
        val levelOneSelected = selectedLevel == 1
        binding.tvTabLevelOne.background = ContextCompat.getDrawable(
            requireContext(),
            if (levelOneSelected) {
                com.telrotro.app.R.drawable.bg_team_tab_selected
            } else {
                com.telrotro.app.R.drawable.bg_team_tab_normal
            }
        )
        binding.tvTabLevelTwo.background = ContextCompat.getDrawable(
            requireContext(),
            if (levelOneSelected) {
                com.telrotro.app.R.drawable.bg_team_tab_normal
            } else {
                com.telrotro.app.R.drawable.bg_team_tab_selected
            }
        )
        binding.tvTabLevelOne.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (levelOneSelected) io.openim.android.ouicore.R.color.color_E60012 else io.openim.android.ouicore.R.color.color_666666
            )
        )
        binding.tvTabLevelTwo.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (levelOneSelected) io.openim.android.ouicore.R.color.color_666666 else io.openim.android.ouicore.R.color.color_E60012
            )
        )
    }

    /**
     * Removing before posting merges several requests made in one frame into a single measurement
     * after layout.
     */
    private fun updateMembersMinHeight() {
        val b = bindingOrNull ?: return
        b.root.removeCallbacks(updateMembersMinHeightTask)
        b.root.post(updateMembersMinHeightTask)
    }

    /**
     * Truncates toward zero. For example, 12dp at density 2.75 gives 33px.
     */
    private fun dp(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }

    /**
     * Uses registerTime first, then inviteTime, and then a formatted createdAt if it is positive.
     * Otherwise it shows a dash.
     */
    private fun resolveInviteTime(item: TeamMemberItem): String {
        return when {
            item.registerTime.isNotBlank() -> item.registerTime
            item.inviteTime.isNotBlank() -> item.inviteTime
            item.createdAt > 0L -> item.createdAt.toTimeStr()
            else -> "-"
        }
    }

    private fun maskPhoneOrName(phone: String, nickname: String): String {
        return when {
            // A phone of 11 or more characters is masked even when a nickname exists. For example,
            // "13812345678" becomes "138****5678". Shorter phones show only when the nickname is
            // blank.
            phone.length >= 11 -> phone.take(3) + "****" + phone.takeLast(4)
            nickname.isNotBlank() -> nickname
            phone.isNotBlank() -> phone
            else -> "-"
        }
    }

    /**
     * Treats 0 as missing. A field that is legitimately 0 still falls through to the alternate
     * value.
     */
    private fun ifZero(value: Int, fallback: () -> Int): Int = if (value == 0) fallback() else value

    companion object {
        fun newInstance(): TeamFragment = TeamFragment()
    }
}
