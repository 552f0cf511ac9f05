/*
 * Shows one progress row: a title, a percentage label, a progress bar and a valid icon. When the
 * item is highlighted, the bar is tinted with a lightened primary colour from the theme.
 */
package chat.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.text.inflateView
import app.text.toColorStateList
import app.ui.adapter.BaseViewHolder
import chat.model.ProgressItem as ViewItem
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import androidx.core.graphics.ColorUtils
import theme.Coloring

class ProgressViewHolder private constructor(view: View) : BaseViewHolder<ViewItem>(view) {

    private val progressBar: ProgressBar = view.findViewById(ChatViewIds.progressBar)
    private val titleView: TextView = view.findViewById(ChatViewIds.progressLabel)
    private val percentageView: TextView = view.findViewById(ChatViewIds.percentage)
    private val iconView: ImageView = view.findViewById(ChatViewIds.validIcon)

    /**
     * The percentage text is built by string concatenation, which the lint check flags.
     */
    @SuppressLint("SetTextI18n")
    override fun bind(item: ViewItem, coloring: Coloring) {
        titleView.text = item.title
        percentageView.text = "${item.percentage}%"
        // A null percentage draws a full bar, and the label is hidden further down in that case.
        progressBar.progress = item.percentage ?: 100
        // A null tint clears any earlier tint, so a recycled holder drops the highlight of the
        // item it showed before.
        val progressTint = if (item.highlighted) tintColor(coloring.primary) else null
        updateProgressColor(progressTint)

        iconView.visibility = if (item.valid) View.VISIBLE else View.GONE
        percentageView.visibility = if (item.percentage == null) View.GONE else View.VISIBLE
    }

    private fun updateProgressColor(color: Int?) {
        val progressBarDrawable = progressBar.progressDrawable
        val layerDrawable = progressBarDrawable as? LayerDrawable
        // Only layer 1 of a LayerDrawable is tinted; any other kind of progress drawable is left
        // unchanged.
        layerDrawable?.getDrawable(1)?.setTintList(color?.toColorStateList())
    }

    private fun tintColor(color: Int): Int {
        // Mixes half and half with white. For example, 0xFFFF0000 becomes 0xFFFF7F7F, because each
        // channel is averaged and truncated.
        return ColorUtils.blendARGB(color, Color.WHITE, 0.5f)
    }

    companion object {
        fun create(parent: ViewGroup): ProgressViewHolder {
            return ProgressViewHolder(parent.inflateView(LayoutResources.progressItem))
        }
    }
}
