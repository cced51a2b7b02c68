/*
 * Builds a settings row from an inflated layout that holds a leading icon, a title, right-side
 * text, a right-side icon and an arrow. The constructor runs init once. init inflates the layout
 * into this LinearLayout, looks up the five child views and, only when XML attributes are given,
 * applies the SettingItemView styleable values. After construction, the setters change text,
 * images and visibility on those same views. The getters hand out the views themselves for
 * anything the setters do not cover.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrotro.shybase.R
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * These are lateinit because they are assigned in init from the inflated layout, so reading
     * one before inflation would throw.
     */
    private lateinit var ivIcon: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvRightText: TextView
    private lateinit var ivRightIcon: ImageView
    private lateinit var ivArrow: ImageView

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // 设置根布局为垂直LinearLayout
        orientation = VERTICAL
        // The row takes full width and wraps its height.
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // 加载布局文件并添加到当前视图
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true)

        // 初始化组件
        ivIcon = findViewById(R.id.ivIcon)
        tvTitle = findViewById(R.id.tvTitle)
        tvRightText = findViewById(R.id.tvRightText)
        ivRightIcon = findViewById(R.id.ivRightIcon)
        ivArrow = findViewById(R.id.ivArrow)

        // 处理自定义属性
        attrs?.let {
            // The TypedArray is recycled at the end of this block, once every value has been read.
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.SettingItemView)

            // 设置默认图标
            val iconResId = typedArray.getResourceId(
                R.styleable.SettingItemView_itemIcon,
                0
            )
            // A zero id means itemIcon was not set, so the icon is hidden, but the showIcon step
            // below decides the final visibility.
            if (iconResId != 0) {
                ivIcon.setImageResource(iconResId)
            } else {
                ivIcon.gone()
            }

            // 设置默认标题
            val title = typedArray.getString(R.styleable.SettingItemView_itemTitle)
            title?.let { tvTitle.text = it }

            // 设置图标显示状态
            val showIcon =
                typedArray.getBoolean(R.styleable.SettingItemView_showIcon, false)
            // This runs after the itemIcon step, and showIcon defaults to false, so an icon set in
            // XML stays hidden unless showIcon is also true.
            ivIcon.visibility = if (showIcon) VISIBLE else GONE

            // 设置默认右侧文本
            val rightText =
                typedArray.getString(R.styleable.SettingItemView_rightText)
            // Here the right text is only ever shown, never hidden; without rightText it keeps the
            // visibility it had after inflation.
            rightText?.let {
                tvRightText.text = it
                tvRightText.visible()
            }

            // 设置默认右侧图标
            val rightIcon = typedArray.getResourceId(
                R.styleable.SettingItemView_rightIcon,
                0
            )
            if (rightIcon != 0) {
                ivRightIcon.setImageResource(rightIcon)
                ivRightIcon.visible()
            }

            // 设置是否显示箭头
            val showArrow =
                typedArray.getBoolean(R.styleable.SettingItemView_showArrow, true)
            // showArrow defaults to true, so the arrow shows unless XML turns it off.
            ivArrow.visibleOrGone(showArrow)

            // 设置标题文字颜色
            val titleTextColor = typedArray.getColor(
                R.styleable.SettingItemView_titleTextColor,
                ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FF000000)
            )
            tvTitle.setTextColor(titleTextColor)

            // 设置右侧文字颜色
            val rightTextColor = typedArray.getColor(
                R.styleable.SettingItemView_rightTextColor,
                ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_8E9AB0)
            )
            tvRightText.setTextColor(rightTextColor)

            // 释放TypedArray
            typedArray.recycle()
        }
    }

    // 提供方法以编程方式更新视图
    fun setTitle(title: String?) {
        tvTitle.text = title
    }

    /**
     * A zero id hides the icon, and any other id sets the image and shows it, which also undoes an
     * icon hidden by XML.
     */
    fun setIcon(resId: Int) {
        if (resId != 0) {
            ivIcon.setImageResource(resId)
            ivIcon.visible()
        } else {
            ivIcon.gone()
        }
    }

    fun showIcon(show: Boolean) {
        ivIcon.visibleOrGone(show)
    }

    fun setRightText(text: String?) {
        // Null and empty both hide the view instead of showing a blank label; for example,
        // setRightText("") hides it and setRightText("v1") shows it.
        if (!text.isNullOrEmpty()) {
            tvRightText.text = text
            tvRightText.visible()
        } else {
            tvRightText.gone()
        }
    }

    fun setRightIcon(resId: Int) {
        if (resId != 0) {
            ivRightIcon.setImageResource(resId)
            ivRightIcon.visible()
        } else {
            ivRightIcon.gone()
        }
    }

    fun showArrow(show: Boolean) {
        ivArrow.visibleOrGone(show)
    }

    // 获取各组件的方法
    fun getIconView(): ImageView = ivIcon
    /**
     * The getters return the live child views, so changes made through them act on this row
     * directly.
     */
    fun getTitleView(): TextView = tvTitle
    fun getRightTextView(): TextView = tvRightText
    fun getRightIconView(): ImageView = ivRightIcon
    fun getArrowView(): ImageView = ivArrow
}
