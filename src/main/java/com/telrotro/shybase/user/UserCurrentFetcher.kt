/*
 * Each refresh posts the user info request on the IO dispatcher and stores the result in
 * UserCache. On failure nothing is written, and the cache keeps its old user.
 */
package com.telrotro.shybase.user

import com.drake.net.Post
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.net.MineApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Reloads user/current into [UserCache]. */
object UserCurrentFetcher {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later refreshes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun refresh() {
        scope.launch {
            runCatching { Post<MineUseInfo>(MineApi.USER_INFO).await() }.onSuccess { UserCache.instance.setUser(it) }
        }
    }
}
