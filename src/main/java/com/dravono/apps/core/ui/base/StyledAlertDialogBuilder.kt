/*
 * Builds an AlertDialog whose title and message get the dialog text appearances and a bold title
 * font, plus the text color of a Coloring when one is given, all applied in create() once the base
 * builder has made the dialog.
 */
package com.dravono.apps.core.ui.base

import android.content.Context
import android.graphics.Typeface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import core.R
import theme.Coloring

class StyledAlertDialogBuilder(
    context: Context,
    themeResId: Int = 0,
    private val coloring: Coloring? = null
) : AlertDialog.Builder(context, themeResId) {

    override fun create(): AlertDialog {
        val dialog = super.create()
        // Creating the dialog here builds its content view now, so the findViewById lookups below
        // find the title and message views.
        dialog.create()
        val message = dialog?.window?.findViewById<TextView>(android.R.id.message)
        message?.setTextAppearance(context, R.style.TextAppearance_Dialog_Message)

        val title = dialog?.window?.findViewById<TextView>(R.id.alertTitle)
        title?.setTextAppearance(context, R.style.TextAppearance_Dialog_Title)
        title?.setTypeface(ResourcesCompat.getFont(context, R.font.dialog_title), Typeface.BOLD)

        coloring?.apply {
            title?.setTextColor(this.textColor)
            message?.setTextColor(this.textColor)

        }

        return dialog
    }
}
