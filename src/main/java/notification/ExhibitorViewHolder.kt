/*
 * Row for an exhibitor notification. After the base binding it shows the exhibitor's image, name
 * and optional group. When there is no image, a text placeholder with the name's first letter is
 * shown instead. The name and group take the theme's text colour.
 */
package notification

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dravono.apps.android.mining.R
import app.navigation.ViewIds
import app.text.inflate
import app.text.loadImage
import app.activities.Exhibitor as ExhibitorItem
import notification.ActivityViewHolder.ActivityCallbacks
import theme.Coloring

class ExhibitorViewHolder(
        view: View,
        callbacks: ActivityCallbacks
) : ActivityViewHolder<ExhibitorItem>(view, callbacks) {

    companion object ExhibitorFactory {
        fun create(parent: ViewGroup, callbacks: ActivityCallbacks): ExhibitorViewHolder {
            return ExhibitorViewHolder(parent.inflate(R.layout.item_notif_activity_exhibitor), callbacks)
        }
    }

    private val imageView: ImageView = view.findViewById<ImageView>(ViewIds.IMAGE)
    private val titleView2: TextView = view.findViewById<TextView>(ViewIds.TITLE2)
    private val subtitleView: TextView = view.findViewById<TextView>(ViewIds.SUBTITLE)
    private val placeholderView: TextView = view.findViewById<TextView>(ViewIds.PLACEHOLDER)

    override fun bind(item: ExhibitorItem, coloring: Coloring) {
        super.bind(item, coloring)

        imageView.loadImage(item.exhibitor().image)
        titleView2.text = item.exhibitor().name
        subtitleView.text = item.exhibitor().group

        // Without a logo, a text placeholder is shown instead
        placeholderView.visibility = if (item.exhibitor().image == null) { View.VISIBLE } else { View.GONE }
        // first() throws on an empty name, so the name must be non-empty; the text is set even
        // when the placeholder is hidden.
        placeholderView.text = item.exhibitor().name.first().toString()

        // Only a null group hides the subtitle; an empty group stays visible. Both states are set
        // because rows are recycled.
        if (item.exhibitor().group == null) {
            subtitleView.visibility = View.GONE
        } else {
            subtitleView.visibility = View.VISIBLE
        }

        // Applied on every bind, overriding whatever colour the layout gives these views.
        arrayOf<TextView>(titleView2, subtitleView).forEach {
            it.setTextColor(coloring.textColor())
        }
    }
}
