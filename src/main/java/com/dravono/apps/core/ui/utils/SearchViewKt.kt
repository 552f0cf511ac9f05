/*
 * Tints a SearchView's inner text field and icons, found by AppCompat's ids.
 */
package com.dravono.apps.core.ui.utils

import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import app.text.withAlpha

/**
 * Draws the search field's text, hint and icons in [color].
 */
fun SearchView.setColor(color: Int) {
    // Each lookup is null-safe, so a missing child is left alone.
    findViewById<TextView>(androidx.appcompat.R.id.search_src_text)?.apply {
        setTextColor(color)
        setHintTextColor(color.withAlpha(153))
    }
    // SRC_ATOP recolours only the icon's drawn pixels.
    listOf(androidx.appcompat.R.id.search_button, androidx.appcompat.R.id.search_close_btn, androidx.appcompat.R.id.search_mag_icon)
        .forEach { findViewById<ImageView>(it)?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP) }
}
