/*
 * Shows each social profile as an icon button in a list; tapping a button passes the item and its
 * position to the adapter's click listener, which defaults to opening the profile link.
 */
package app.socialmedia

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.text.inflateView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import theme.Coloring

class SocialMediaAdapter : BaseListAdapter<SocialMedia, SocialMediaAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflateView(R.layout.item_social_media))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], coloring)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        // A listener set before attaching is kept; otherwise the link opener is installed, using
        // the RecyclerView's context to start activities.
        if (itemClickListener == null) {
            itemClickListener = SocialMediaLinkOpener(recyclerView.context)
        }
    }

    inner class ViewHolder(view: View) : BaseViewHolder<SocialMedia>(view) {

        private val imageButton = view.findViewById<ImageButton>(R.id.image_button)

        override fun bind(item: SocialMedia, coloring: Coloring) {
            imageButton.setImageResource(item.type.drawableRes)
            // The listener is read at click time, so a listener set after binding still takes
            // effect.
            imageButton.setOnClickListener { itemClickListener?.invoke(item, adapterPosition) }
        }
    }
}
