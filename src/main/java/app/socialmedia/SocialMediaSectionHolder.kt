/*
 * Displays a titled section that lists social profiles as wrapping icon buttons. The constructor
 * configures the shared section layout once: it hides the see-more button and wires up the
 * adapter, spacing and flexbox layout. Bind then just hands the list and coloring to the adapter.
 * Instances are meant to come from Factory.create, which inflates the layout this holder expects.
 */
package app.socialmedia

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.text.inflateView
import app.text.itemContext
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.SpacingItemDecoration
import com.google.android.flexbox.FlexboxLayoutManager
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

class SocialMediaSectionHolder(view: View) : BaseViewHolder<List<SocialMedia>>(view) {

    private val titleText = view.findViewById<TextView>(R.id.title_text)
    private val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)

    private val adapter = SocialMediaAdapter()

    init {
        val seeMoreButton = view.findViewById<ButtonUnderlined>(R.id.see_more_button)
        // The shared section layout includes a see-more button that this section does not use.
        seeMoreButton.visibility = View.GONE

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpacingItemDecoration(itemContext, right = 16f))
        // Flexbox wraps the buttons onto further rows when they exceed the available width.
        recyclerView.layoutManager = FlexboxLayoutManager(itemContext)

        titleText.setText(R.string.social_media_section)
    }

    override fun bind(item: List<SocialMedia>, coloring: Coloring) {
        adapter.setItems(item)
        adapter.coloring = coloring
    }

    companion object Factory {

        fun create(parent: ViewGroup): SocialMediaSectionHolder {
            return SocialMediaSectionHolder(
                parent.inflateView(R.layout.section_with_recycler_view_and_button)
            )
        }
    }
}
