/*
 * Turns user IDs into MultipleChoice recipient entries by asking the OpenIM friendship manager for
 * friend info and suspending until the callback answers. Whether the lookup succeeds or fails, the
 * result has one entry per input ID, in input order.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.UserInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object FriendBroadcastRecipientResolver {

    suspend fun resolve(uids: List<String>): List<MultipleChoice> {
        // Empty input returns at once, and the SDK is never called.
        if (uids.isEmpty()) return emptyList()
        return suspendCoroutine { cont ->
            OpenIMClient.getInstance().friendshipManager.getFriendsInfo(
                object : OnBase<List<UserInfo>> {
                    override fun onSuccess(data: List<UserInfo>?) {
                        // Keying by userID lets the result follow the order of uids. Null data
                        // gives an empty map, and IDs missing from the map still get an entry.
                        val infoMap = (data ?: emptyList()).associateBy { it.userID }
                        cont.resume(
                            uids.map { id ->
                                val info = infoMap[id]
                                MultipleChoice(id).apply {
                                    // A non-blank remark is used first, then nickname, then the
                                    // ID. For example, remark "  " with a null nickname gives the
                                    // ID. An empty nickname is kept because it is not checked for
                                    // blankness.
                                    name = info?.remark?.takeIf { it.isNotBlank() } ?: info?.nickname ?: id
                                    icon = info?.faceURL
                                }
                            }
                        )
                    }

                    // Lookup failed: fall back to the raw IDs as names
                    override fun onError(code: Int, error: String?) {
                        // The icon stays unset on this path.
                        cont.resume(
                            uids.map { id ->
                                MultipleChoice(id).apply {
                                    name = id
                                }
                            }
                        )
                    }
                },
                uids,
                false,
            )
        }
    }
}
