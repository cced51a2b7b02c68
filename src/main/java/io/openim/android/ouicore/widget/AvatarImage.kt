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

/** Round avatar: the image at a URL, else the first letter of the name on a coloured disc. */
class AvatarImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val image = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val initial = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply { shape = GradientDrawable.OVAL; setColor(0xFF5496EB.toInt()) }
    }

    init {
        addView(initial, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun getRoundImageView(): ImageView = image

    /** [showOnlineStatus], [gfId] and [uid] are for the online dot and official badge, which this view does not draw yet. */
    @JvmOverloads
    fun load(url: String?, showOnlineStatus: Boolean, name: String?, gfId: Boolean, uid: String? = null) {
        initial.text = name?.trim()?.take(1)?.uppercase().orEmpty()
        if (url.isNullOrBlank()) {
            Glide.with(this).clear(image)
            image.setImageDrawable(null)
        } else {
            Glide.with(this).load(url).circleCrop().into(image)
        }
    }
}
