/*
 * A switch that uses the default font and the switch text appearance from init. applyColoring
 * tints its thumb and track separately for the unchecked and checked states, and a ripple
 * background follows the thumb colors.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import app.text.getColorCompat
import app.text.withAlpha
import res.Colors
import res.Fonts
import res.Styles
import theme.Coloring

class SwapSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle,
) : SwitchCompat(context, attrs, defStyleAttr) {

    init {
        setSwitchTextAppearance(context, Styles.switchTextAppearance)
        typeface = ResourcesCompat.getFont(context, Fonts.defaultFont)
    }

    fun applyColoring(coloring: Coloring) {
        // The two state sets pair by index with the color arrays below. Index 0 is unchecked and
        // uses fixed resource colors; index 1 is checked and uses the primary color.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked),
        )
        val thumbColors = intArrayOf(
            context.getColorCompat(Colors.uncheckedThumb),
            coloring.primaryColor,
        )
        // The checked track uses the primary color passed through withAlpha(127), so it is drawn
        // differently from the checked thumb.
        val trackColors = intArrayOf(
            context.getColorCompat(Colors.uncheckedControl),
            coloring.primaryColor.withAlpha(127),
        )
        val thumbColorStateList = ColorStateList(states, thumbColors)
        val trackColorStateList = ColorStateList(states, trackColors)
        thumbDrawable.setTintList(thumbColorStateList)
        trackDrawable.setTintList(trackColorStateList)
        // The ripple takes the thumb's list, so touch feedback matches the thumb color.
        if (background is RippleDrawable) {
            (background as RippleDrawable).setColor(thumbColorStateList)
        }
    }
}
