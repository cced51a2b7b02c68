// Stand-in for the ShapeView library's views: plain View/TextView with a shape drawable builder.
package com.hjq.shape.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.hjq.shape.builder.ShapeDrawableBuilder

class ShapeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val shapeDrawableBuilder = ShapeDrawableBuilder(this)
}

/**
 * No shapeDrawableBuilder or shape attributes, unlike the library's.
 */
class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs)
