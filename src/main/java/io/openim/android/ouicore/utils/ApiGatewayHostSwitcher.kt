/*
 * Keeps an ordered list of API host candidates, with remote hosts first and the build-time host
 * last, and moves through it one step per switch request. Each choice goes into AppEndpointHosts
 * as an override, or the override is cleared when the choice is the build-time host.
 * bootstrapReleaseHost resets to the first candidate, and trySwitchFromRemoteTxt advances to the
 * next. After running past the end it empties the list, so the following call fetches again. Both
 * share candidateHosts and appliedIndex under the object's lock, and both return false at once in
 * debug builds.
 */
package io.openim.android.ouicore.utils

/**
 * 拉取远端 TXT 并应用首个候选 host；需切换时再试下一条。
 */
object ApiGatewayHostSwitcher {

    /** 远端 host（排除与编译期相同项）在前、编译期 host 在后的候选列表 */
    private var candidateHosts: List<String> = emptyList()
    /** 当前已应用候选的下标；`-1` 表示尚未应用 */
    private var appliedIndex: Int = -1

    /**
     * 拉远端 TXT 生成候选列表并应用第一个；无候选时清除 override 使用编译期 host。
     * 返回已应用的 host 是否与编译期 host 不同。
     */
    @JvmStatic
    fun bootstrapReleaseHost(): Boolean = synchronized(this) {
        if (AppEndpointHosts.useDebugApiHost) {
            L.d("RemoteHost", "bootstrapReleaseHost: skip in debug build")
            return false
        }
        reloadCandidateList()
        if (candidateHosts.isEmpty()) {
            L.w("RemoteHost", "bootstrapReleaseHost: no candidates, use build-time host")
            AppEndpointHosts.clearRemoteOverride()
            appliedIndex = -1
            return false
        }
        applyCandidateAt(0)
        appliedIndex = 0
        L.i(
            "RemoteHost",
            "bootstrapReleaseHost: applied [1/${candidateHosts.size}] host=${candidateHosts[0]} effective=${AppEndpointHosts.effectiveApiHost}"
        )
        // True means a remote host is now in use. If filtering left no remote host, index 0 is the
        // appended build-time host and this is false.
        return candidateHosts[0] != AppEndpointHosts.buildTimeApiHost
    }

    /** 切换到下一个候选 host；候选用尽时清空缓存并返回 false。 */
    @JvmStatic
    fun trySwitchFromRemoteTxt(): Boolean = synchronized(this) {
        if (AppEndpointHosts.useDebugApiHost) {
            L.d("RemoteHost", "trySwitchFromRemoteTxt: skip in debug build")
            return false
        }
        // A list emptied by exhaustion is fetched again here, and the reload resets appliedIndex
        // to -1, so the next index is 0.
        if (candidateHosts.isEmpty()) {
            reloadCandidateList()
        }
        if (candidateHosts.isEmpty()) {
            L.w("RemoteHost", "trySwitch: no candidates")
            return false
        }

        // Example: with 3 candidates and appliedIndex 2, nextIndex is 3, so the list is dropped
        // and false returned. The call after that reloads and applies index 0.
        val nextIndex = appliedIndex + 1
        if (nextIndex >= candidateHosts.size) {
            L.w(
                "RemoteHost",
                "trySwitch: exhausted ${candidateHosts.size} candidate(s), clearing cache"
            )
            candidateHosts = emptyList()
            appliedIndex = -1
            return false
        }

        applyCandidateAt(nextIndex)
        appliedIndex = nextIndex
        L.i(
            "RemoteHost",
            "trySwitch: applied [${nextIndex + 1}/${candidateHosts.size}] host=${candidateHosts[nextIndex]} buildTime=${AppEndpointHosts.buildTimeApiHost}"
        )
        return true
    }

    private fun reloadCandidateList() {
        val remote = RemoteApiHostFetcher.fetchPlainTextHosts()
        val buildTimeHost = AppEndpointHosts.buildTimeApiHost
        // 远端优先（先尝试线上维护的 host），编译期 host 放最后兜底（防止配置全挂）
        val ordered = remote.filter { !it.equals(buildTimeHost, ignoreCase = true) } + listOf(buildTimeHost)
        candidateHosts = ordered
        appliedIndex = -1
        L.i(
            "RemoteHost",
            "candidate list (remote first, build-time last): size=${candidateHosts.size} hosts=${candidateHosts}"
        )
    }

    private fun applyCandidateAt(index: Int) {
        val host = candidateHosts[index]
        // The build-time host is applied by removing the override, since effectiveApiHost falls
        // back to it.
        if (host.equals(AppEndpointHosts.buildTimeApiHost, ignoreCase = true)) {
            AppEndpointHosts.clearRemoteOverride()
        } else {
            AppEndpointHosts.applyRemoteOverrideHost(host)
        }
    }
}
