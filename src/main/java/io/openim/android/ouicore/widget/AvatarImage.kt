/*
 * Draws a user avatar as stacked layers: a letter disc underneath, the loaded image above it, and
 * a small online-status dot in the bottom end corner. load sets all three for one user. While the
 * view is attached it listens to UserOnlineStatusManager and redraws the dot only for the user it
 * currently shows, which matters when a list reuses the view for another user.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.hjq.shape.view.ShapeView
import io.openim.android.ouicore.R
import io.openim.android.ouicore.im.UserOnlineStatusManager
import io.openim.android.ouicore.im.UserOnlineStatusUi
import io.openim.android.ouicore.utils.Common

/** Round avatar: the image at a URL, else an official user's icon, else the first letter of the name on a coloured disc. */
class AvatarImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val initial = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF5496EB.toInt()) }
    }

    private val onlineDot = ShapeView(context).apply {
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
        visibility = GONE
    }
    private var statusUid: String? = null
    /**
     * post moves the update onto the view's UI thread. The id check drops events for a user this
     * view no longer shows, including every event when the status is hidden and statusUid is null.
     */
    private val statusListener = UserOnlineStatusManager.StatusListener { id, _ ->
        post { if (id == statusUid) UserOnlineStatusUi.bindAvatarOnlineDot(onlineDot, id) }
    }

    init {
        // The order of addView sets the drawing order. The letter goes first so an empty image
        // lets it show through, and the dot goes last so it stays on top.
        addView(initial, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val size = Common.dp2px(10f)
        addView(onlineDot, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        UserOnlineStatusManager.getInstance().addListener(statusListener)
    }

    override fun onDetachedFromWindow() {
        UserOnlineStatusManager.getInstance().removeListener(statusListener)
        super.onDetachedFromWindow()
    }

    fun getRoundImageView(): ImageView = image

    /** With [showOnlineStatus] a dot shows [uid]'s cached online status and follows its changes; [gfId] marks an official user. */
    @JvmOverloads
    fun load(url: String?, showOnlineStatus: Boolean, name: String?, gfId: Boolean, uid: String? = null) {
        // " alice" gives "A"; a null or blank name gives an empty disc.
        initial.text = name?.trim()?.take(1)?.uppercase().orEmpty()
        statusUid = if (showOnlineStatus) uid else null
        if (showOnlineStatus) UserOnlineStatusUi.bindAvatarOnlineDot(onlineDot, uid) else onlineDot.visibility = GONE
        if (url.isNullOrBlank()) {
            // Clearing cancels a pending load for the previous URL, so that image cannot land
            // after the view has been given a new user.
            Glide.with(this).clear(image)
            if (gfId) image.setImageResource(R.drawable.ic_avatar_official) else image.setImageDrawable(null)
        } else {
            Glide.with(this).load(url).circleCrop().into(image)
        }
    }
}
