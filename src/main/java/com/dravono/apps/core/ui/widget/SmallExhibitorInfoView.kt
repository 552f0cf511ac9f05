/*
 * Shows an exhibitor's name, type, booth and photo. When there is no photo URL, the first letter
 * of the name serves as a text placeholder. applyColoring and bind work on view references
 * captured once, right after inflation.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.text.inflateView
import app.text.loadImage
import app.text.setTextOrHide
import com.dravono.apps.core.R
import theme.Coloring

/**
 * Inflate ViewGroup containing small exhibitor data, such as name and photo.
 */
class SmallExhibitorInfoView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {
    private val nameView: TextView
    private val photoView: ImageView
    private val titleView: TextView
    private val boothView: TextView
    private val typeView: TextView

    init {
        inflateView(R.layout.layout_small_exhibitor_info, true)
        // The letter placeholder view is the one held as nameView.
        nameView = findViewById(R.id.iconPlaceholder)
        photoView = findViewById(R.id.icon_photo_placeholder)
        titleView = findViewById(R.id.exhibitor_title)
        boothView = findViewById(R.id.exhibitor_booth)
        typeView = findViewById(R.id.exhibitor_type)
    }

    fun applyColoring(coloring: Coloring) {
        titleView.setTextColor(coloring.textColor)
        nameView.setTextColor(coloring.secondaryColor)
    }

    fun bind(name: String, type: String?, booth: String?, photoUrl: String?) {
        // The letter is visible only when photoUrl is null; loadImage is still called with the
        // null URL.
        findViewById<TextView>(R.id.iconPlaceholder).visibility = if (photoUrl == null) View.VISIBLE else View.GONE
        // The name must be non-empty, since first() throws NoSuchElementException on an empty
        // string.
        nameView.text = name.first().toString()
        typeView.setTextOrHide(type)
        boothView.setTextOrHide(booth)
        photoView.loadImage(photoUrl)
        titleView.text = name
    }
}
