/*
 * Loads avatars for red-packet screens into an AvatarImage, either from a known face URL and name
 * or by looking up a user id through the OpenIM user info manager. loadAvatarByUid trims the id
 * and skips the lookup when it is blank. Otherwise it sends both outcomes of the asynchronous
 * lookup, success and error, back into loadAvatar with the best name available.
 */
package io.openim.android.ouiconversation.ui.red

import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.PublicUserInfo

object RedPacketAvatarUtil {

    @JvmStatic
    @JvmOverloads
    fun loadAvatar(
        avatar: AvatarImage,
        faceUrl: String?,
        name: String?,
        uid: String? = null,
        isGf: Boolean = Constants.isGfUser(uid),
    ) {
        avatar.load(faceUrl, false, name, isGf, uid)
    }

    @JvmStatic
    @JvmOverloads
    fun loadAvatarByUid(
        avatar: AvatarImage,
        uid: String?,
        nameFallback: String? = null,
        isGf: Boolean = Constants.isGfUser(uid),
    ) {
        // For example, "  u1 " becomes "u1", and null or all-space ids become empty; isGf has
        // already been computed from the untrimmed uid.
        val trimmedUid = uid?.trim().orEmpty()
        if (trimmedUid.isEmpty()) {
            loadAvatar(avatar, null, nameFallback, null, isGf)
            return
        }
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(
            object : OnBase<List<PublicUserInfo>> {
                override fun onError(code: Int, error: String?) {
                    loadAvatar(avatar, null, nameFallback, trimmedUid, isGf)
                }

                override fun onSuccess(data: List<PublicUserInfo>?) {
                    val info = data?.firstOrNull()
                    // A missing or blank nickname falls back to nameFallback, and an empty result
                    // list leaves the face URL null.
                    loadAvatar(
                        avatar,
                        info?.faceURL,
                        info?.nickname?.takeIf { it.isNotBlank() } ?: nameFallback,
                        trimmedUid,
                        isGf,
                    )
                }
            },
            listOf(trimmedUid),
        )
    }
}
