/*
 * Supplies the three entries of a speed-dial floating-button menu: business-card scan, QR scan and
 * contact creation. Each icon is tinted with the primary colour of the current Coloring, and taps
 * are forwarded by position to a single optional listener. Item labels are restyled as padded,
 * rounded tags with elevation. The coloring starts from the context's setup provider, and
 * setColoring only affects items built after the call.
 */
package com.dravono.apps.android.ui.contacts

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.dravono.apps.android.mining.R
import app.text.applyRoundedOutline
import app.text.getColorCompat
import app.text.getDrawableCompat
import app.text.getSetupProvider
import app.text.viewDpToPx
import theme.Coloring
import uk.co.markormesher.android_fab.SpeedDialMenuAdapter
import uk.co.markormesher.android_fab.SpeedDialMenuItem

class ContactsFabAdapter(
		private val context: Context
) : SpeedDialMenuAdapter() {

	/**
	 * While this is null, taps still report as handled but reach no one.
	 */
	private var listener: ((position: Int) -> Unit)? = null
	/**
	 * Initial value taken from the context; it can later be replaced through setColoring.
	 */
	private var coloring: Coloring = context.getSetupProvider()


	fun setListener(listener: ((Int) -> Unit)?) {
		this.listener = listener
	}

	fun setColoring(coloring: Coloring) {
		this.coloring = coloring
	}


	/**
	 * Positions 0 to 2 match getMenuItem and the index passed to the listener. Any other position
	 * throws.
	 */
	override fun getCount(): Int = 3

	/**
	 * Every position gets the same themed background colour.
	 */
	override fun getBackgroundColour(position: Int): Int = context.getColorCompat(R.color.theme_background)

	override fun getMenuItem(context: Context, position: Int): SpeedDialMenuItem {
		return when (position) {
			// The non-null assertion throws if the drawable resource cannot be loaded.
			0 -> SpeedDialMenuItem(
					context,
					context.getDrawable(R.drawable.ic_business_card)!!.tintDrawable(coloring.primaryColor),
					R.string.contacts_scan_business_card
			)
			1 -> SpeedDialMenuItem(
					context,
					context.getDrawable(R.drawable.ic_qrcode)!!.tintDrawable(coloring.primaryColor),
					R.string.common_qr_scan
			)
			2 -> SpeedDialMenuItem(
					context,
					context.getDrawable(R.drawable.ic_tag_add)!!.tintDrawable(coloring.primaryColor),
					R.string.contacts_create_contact
			)
			else -> throw IllegalArgumentException("Wrong position. Only position smaller than ${getCount()} is supported.")
		}
	}


	override fun onMenuItemClick(position: Int): Boolean {
		// The listener gets the tapped index: 0 scans a business card, 1 scans a QR code, 2 creates a contact.
		listener?.invoke(position)
		return true
	}


	override fun onPrepareItemLabel(context: Context, position: Int, label: TextView) {
		// The superclass styling runs first so the settings below override it.
		super.onPrepareItemLabel(context, position, label)
		label.setTextColor(context.getColorCompat(R.color.blue_gray))
		label.typeface = ResourcesCompat.getFont(context, R.font.font_semi_bold)
		label.background = context.getDrawableCompat(R.drawable.bg_tag_white)
		label.elevation = 2f
		label.applyRoundedOutline(4f)
		// Padding is 16dp horizontally and 4dp vertically, converted to pixels for the label's
		// display density.
		label.setPadding(
				label.viewDpToPx(16f),
				label.viewDpToPx(4f),
				label.viewDpToPx(16f),
				label.viewDpToPx(4f)
		)
	}


	/**
	 * Tints in place and returns the same drawable, which lets it chain directly after
	 * getDrawable.
	 */
	private fun Drawable.tintDrawable(@ColorInt color: Int): Drawable = apply {
		setTint(color)
	}


	companion object
}
