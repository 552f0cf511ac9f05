/*
 * Stands in for FloatingActionButton of the android-fab library (uk.co.markormesher:android-fab),
 * which is not on Maven Central: a round button in the bottom-end corner of the area it fills; a
 * tap opens its speed-dial menu, the adapter's items stacked above it (label and round icon) over
 * a cover in the content-cover colour. Tapping an item hands its position to the adapter, which
 * says whether the menu closes; tapping the cover or the button closes it. Only the members the
 * app calls.
 */
package uk.co.markormesher.android_fab

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class FloatingActionButton(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val density = resources.displayMetrics.density
    private val cover = View(context).apply { visibility = GONE }
    private val menu = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.END
        visibility = GONE
    }
    private val button = FrameLayout(context).apply { background = GradientDrawable().apply { shape = GradientDrawable.OVAL } }
    /** Holds the button's icon; turned and faded by the app's own animation. */
    val iconWrapper = FrameLayout(context)
    private var adapter: SpeedDialMenuAdapter? = null
    private var openListener: SpeedDialMenuOpenListener? = null
    private var closeListener: SpeedDialMenuCloseListener? = null
    var isSpeedDialMenuOpen = false
        private set

    init {
        val size = dp(56)
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(menu, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END)
            .apply { setMargins(0, 0, dp(16), size + dp(24)) })
        iconWrapper.addView(ImageView(context).apply { setImageResource(android.R.drawable.ic_input_add) },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        button.addView(iconWrapper, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(button, LayoutParams(size, size, Gravity.BOTTOM or Gravity.END).apply { setMargins(0, 0, dp(16), dp(16)) })
        cover.setOnClickListener { closeSpeedDialMenu() }
        button.setOnClickListener { if (isSpeedDialMenuOpen) closeSpeedDialMenu() else openSpeedDialMenu() }
    }

    fun setSpeedDialMenuAdapter(adapter: SpeedDialMenuAdapter) {
        this.adapter = adapter
        rebuildSpeedDialMenu()
    }

    fun setContentCoverColour(colour: Int) = cover.setBackgroundColor(colour)

    fun setButtonBackgroundColour(colour: Int) = (button.background as GradientDrawable).setColor(colour)

    fun setOnSpeedDialMenuOpenListener(listener: SpeedDialMenuOpenListener?) {
        openListener = listener
    }

    fun setOnSpeedDialMenuCloseListener(listener: SpeedDialMenuCloseListener?) {
        closeListener = listener
    }

    fun openSpeedDialMenu() {
        if (isSpeedDialMenuOpen || (adapter?.getCount() ?: 0) == 0) return
        isSpeedDialMenuOpen = true
        cover.visibility = VISIBLE
        menu.visibility = VISIBLE
        openListener?.onOpen(this)
    }

    fun closeSpeedDialMenu() {
        if (!isSpeedDialMenuOpen) return
        isSpeedDialMenuOpen = false
        cover.visibility = GONE
        menu.visibility = GONE
        closeListener?.onClose(this)
    }

    /** Builds the menu's rows anew from the adapter, e.g. after its colours changed. */
    fun rebuildSpeedDialMenu() {
        menu.removeAllViews()
        val adapter = adapter ?: return
        for (position in 0 until adapter.getCount()) {
            val item = adapter.getMenuItem(context, position)
            val label = TextView(context).apply { text = item.label }
            adapter.onPrepareItemLabel(context, position, label)
            val icon = ImageView(context).apply {
                setImageDrawable(item.icon)
                scaleType = ImageView.ScaleType.CENTER
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(adapter.getBackgroundColour(position))
                }
            }
            val row = LinearLayout(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                addView(label, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply { marginEnd = dp(12) })
                addView(icon, LinearLayout.LayoutParams(dp(40), dp(40)))
                setPadding(0, dp(8), dp(8), dp(8))
                setOnClickListener { if (adapter.onMenuItemClick(position)) closeSpeedDialMenu() }
            }
            menu.addView(row)
        }
    }

    private fun dp(value: Int) = (value * density).toInt()
}
