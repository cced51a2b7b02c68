/*
 * Holds the logged-in user in one lazily created instance, backed by a MutableStateFlow that is
 * restored from MMKV the first time the instance is built. setUser and clear change the flow first
 * and then write or delete the stored JSON. Because of that order, collectors and the synchronous
 * user getter see the new value before it is persisted. The companion also limits how often
 * messages can be sent, using a shared timestamp together with the cached user's is_block_msg
 * field.
 */
package com.telrotro.shybase.cache

import com.telrotro.shybase.R
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.utils.MMKVUtil
import com.telrotro.shybase.utils.ToastUtils
import com.telrotro.shybase.utils.json

import io.openim.android.ouicore.base.BaseApp

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 当前登录用户缓存：StateFlow 作为单一数据源，任意界面可通过 [userFlow] 观察并自动感知更新。
 * 用户信息持久化到 MMKV；调用 [clear] 清除。
 *
 * 读当前值：`UserCache.instance.user`
 */
class UserCache private constructor() {

    /**
     * Starts as null; only a successful decode in init replaces it before the first setUser.
     */
    private val _userFlow = MutableStateFlow<MineUseInfo?>(null)

    /**
     * 响应式用户流。collect 后，[setUser]/[clear] 触发时会收到新值。
     */
    val userFlow: StateFlow<MineUseInfo?> = _userFlow.asStateFlow()

    init {
        // The "" default covers a missing key. The "" that setUser stores when encoding fails is
        // read here the same way, so both mean no saved user.
        val json = MMKVUtil.getString(KEY_USER_INFO, "")
        if (!json.isNullOrBlank()) {
            try {
                _userFlow.value = json.takeIf { it.isNotBlank() }?.let {
                    try {
                        com.telrotro.shybase.utils.json.decodeFromString(
                            MineUseInfo.serializer(),
                            it
                        )
                    } catch (ex: Exception) {
                        // Corrupt or incompatible stored JSON leaves the user null instead of
                        // failing construction. The stale value stays in MMKV until setUser or
                        // clear overwrites it.
                        ex.printStackTrace()
                        null
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /** 当前用户（同步读取） */
    val user: MineUseInfo?
        get() = _userFlow.value

    /**
     * 设置当前登录用户。
     * 持久化到 MMKV，并通过 [userFlow] 通知观察者。
     */
    fun setUser(value: MineUseInfo?) {
        // The flow is updated before the MMKV write, so observers get the new value even if
        // encoding fails afterwards.
        _userFlow.value = value
        if (value == null) {
            MMKVUtil.remove(KEY_USER_INFO)
        } else {
            // If encoding fails, "" is stored, and the next init reads that as no user.
            MMKVUtil.put(
                key = KEY_USER_INFO,
                value = runCatching {
                    json.encodeToString(
                        MineUseInfo.serializer(),
                        value
                    )
                }.getOrElse { it.printStackTrace(); "" }
            )
        }
    }

    /** 清除用户信息 */
    fun clear() {
        _userFlow.value = null
        MMKVUtil.remove(KEY_USER_INFO)
    }
    companion object {
        private const val KEY_USER_INFO = "user_info"

        /**
         * Shared by all callers in the process with no locking; 0 means no message has been sent
         * yet.
         */
        private var lastSendMsgTime = 0L

        /**
         * SYNCHRONIZED ensures the MMKV restore in init runs once, even when several threads touch
         * instance for the first time together.
         */
        val instance: UserCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UserCache() }

        fun canSendMsg(): Boolean {
            val currentTime = System.currentTimeMillis()

            if (lastSendMsgTime == 0L || instance.user?.is_block_msg != 0 || instance.user?.is_block_msg != 0) {
                lastSendMsgTime = currentTime
                return true
            }

            // Example: last accepted send at 10000 ms and now 14000 gives 4000, which is not >
            // 5000, so it returns false and shows a toast. A refused call leaves the timestamp
            // alone, so the window is measured from the last accepted send, and a gap of exactly
            // 5000 is still refused.
            val canSend = currentTime - lastSendMsgTime > 5000

            if (canSend) {
                lastSendMsgTime = currentTime
            } else {
                val message = BaseApp.inst().getString(R.string.user_msg_too_fast)
                ToastUtils.toast(message)
            }

            return canSend
        }
    }
}
