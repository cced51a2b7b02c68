// Stand-in for the ShapeView library's LinearLayout with a shape drawable builder.
package com.hjq.shape.layout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.hjq.shape.builder.ShapeDrawableBuilder

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Shape XML attributes are ignored here.
     */
    val shapeDrawableBuilder = ShapeDrawableBuilder(this)
}
