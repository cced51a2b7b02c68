/*
 * Loads team info and paged team members, keeping the last requested level so that fetchNextPage
 * continues the same list. The user comes straight from the user cache flow, and fetchUserInfo
 * refreshes it through the shared fetcher.
 */
package com.telrotro.app.vm

import androidx.lifecycle.MutableLiveData
import com.drake.net.Post
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.TeamInfo
import com.telrotro.shybase.model.TeamMemberPage
import com.telrotro.shybase.net.MineApi
import com.telrotro.shybase.user.UserCurrentFetcher
import com.telrotro.shybase.vm.BaseViewModel

class TeamViewModel : BaseViewModel() {
    val userInfo = UserCache.instance.userFlow
    val teamInfo = MutableLiveData<TeamInfo>()
    val teamMembers = MutableLiveData<TeamMemberPage>()
    val currentPage = MutableLiveData(1)
    val hasMore = MutableLiveData(false)
    private var level = 1

    fun fetchTeamInfo() = launch { teamInfo.value = Post<TeamInfo>(MineApi.TEAM_INFO).await() }

    fun fetchUserInfo() = UserCurrentFetcher.refresh()

    fun fetchMembers(page: Int, level: Int) {
        // The level is stored before the request, so a later fetchNextPage follows the newest
        // level even if this page fails.
        this.level = level
        launch {
            val res = Post<TeamMemberPage>(MineApi.TEAM_MEMBERS) {
                json("page" to page, "page_size" to PAGE_SIZE, "level" to level)
            }.await()
            currentPage.value = page
            // More pages exist while the rows covered so far are fewer than total. For example,
            // with total 45, page 2 gives 40 < 45, which is true, and page 3 gives 60, which is
            // false.
            hasMore.value = page * PAGE_SIZE < res.total
            teamMembers.value = res
        }
    }

    /**
     * currentPage advances only on success, so after a failed page this call asks for that same
     * page again.
     */
    fun fetchNextPage() = fetchMembers((currentPage.value ?: 1) + 1, level)

    companion object {
        const val PAGE_SIZE = 20
    }
}
