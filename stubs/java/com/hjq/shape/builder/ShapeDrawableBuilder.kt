// Stand-in for the ShapeView library's drawable builder: sets a view's solid background colour.
package com.hjq.shape.builder

import android.graphics.drawable.GradientDrawable
import android.view.View

class ShapeDrawableBuilder(private val view: View) {
    private var solidColor = 0

    fun setSolidColor(color: Int) = apply { solidColor = color }

    /** Recolours the view's shape background (keeping its corners), or gives it a plain one. */
    fun intoBackground() {
        val drawable = (view.background?.mutate() as? GradientDrawable) ?: GradientDrawable()
        drawable.setColor(solidColor)
        view.background = drawable
    }
}
