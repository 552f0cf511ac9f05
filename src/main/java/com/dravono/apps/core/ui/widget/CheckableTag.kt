package com.dravono.apps.core.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.text.dpToPx

/**
 * A tag that a tap checks or unchecks. Unchecked it is outlined in [color]; checked it is filled
 * with [checkedColor].
 */
class CheckableTag @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var listener: ((Boolean) -> Unit)? = null

    var color: Int = 0
        set(value) {
            field = value
            refresh()
        }

    var checkedColor: Int = 0
        set(value) {
            field = value
            refresh()
        }

    var isChecked: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            refresh()
        }

    init {
        // Only a tap reports the change; setting isChecked from code does not.
        setOnClickListener {
            isChecked = !isChecked
            listener?.invoke(isChecked)
        }
        refresh()
    }

    fun setOnCheckedChangeListener(listener: ((Boolean) -> Unit)?) {
        this.listener = listener
    }

    private fun refresh() {
        val background = GradientDrawable()
        background.cornerRadius = context.dpToPx(16f).toFloat()
        if (isChecked) {
            background.setColor(checkedColor)
        } else {
            background.setStroke(context.dpToPx(1f), color)
        }
        setBackground(background)
        isSelected = isChecked
    }
}
