/*
 * Short View helpers: click wraps setOnClickListener, and gone and visible set visibility.
 */
package com.telrotro.shybase.utils

import android.view.View

fun View.click(block: (View) -> Unit) = setOnClickListener { block(it) }

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
