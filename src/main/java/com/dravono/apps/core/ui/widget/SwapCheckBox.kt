/*
 * A checkbox that bolds its label while checked and tints its box with the theme's primary color.
 * init sets the starting weight from isChecked. setChecked then switches the weight on every
 * change. applyColoring builds one checked/unchecked color list and uses it for both the button
 * tint and a ripple background.
 */
package com.dravono.apps.core.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.res.ResourcesCompat
import app.text.getColorCompat
import res.Colors
import res.Fonts
import theme.Coloring

/** Custom checkbox which is colored according to the theme. */
open class SwapCheckBox(context: Context, attrs: AttributeSet) : AppCompatCheckBox(context, attrs) {

    private val uncheckedColor: Int
    private val typefaceRes = Fonts.defaultFont

    init {
        typeface = Typeface.create(
            ResourcesCompat.getFont(context, typefaceRes),
            if (isChecked) Typeface.BOLD else Typeface.NORMAL,
        )
        uncheckedColor = context.getColorCompat(Colors.uncheckedControl)
    }

    fun applyColoring(coloring: Coloring) {
        setTextColor(coloring.textColor)
        // States are matched in order. A checked box gets the primary color, an unchecked one gets
        // uncheckedColor, and the empty set catches any other state with uncheckedColor too.
        val checkedStates = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(),
        )
        val checkedColors = intArrayOf(coloring.primaryColor, uncheckedColor, uncheckedColor)
        val colorStateList = ColorStateList(checkedStates, checkedColors)
        buttonTintList = colorStateList
        // Only a ripple background is recolored; any other background is left as it is.
        if (background is RippleDrawable) {
            (background as RippleDrawable).setColor(colorStateList)
        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        // Building from the current typeface keeps the font family and changes only the weight.
        typeface = Typeface.create(
            typeface,
            if (checked) Typeface.BOLD else Typeface.NORMAL,
        )
    }
}
