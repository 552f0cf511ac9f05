/*
 * Shows TextTag items, inflating each holder from layoutId and binding it with the adapter's
 * coloring. The clickable flag decides whether holders forward taps back to this adapter.
 */
package app.ui.tags

import android.view.ViewGroup
import app.text.inflate
import app.ui.adapter.BaseListAdapter
import com.dravono.apps.core.ui.adapter.tags.TextTag
import res.LayoutRes

class TextTagAdapter(
    private val layoutId: Int = LayoutRes.item_text_tag,
    private val clickable: Boolean = true
) : BaseListAdapter<TextTag, TextTagViewHolder>() {

    override fun onBindViewHolder(holder: TextTagViewHolder, position: Int) {
        // Bind reads from items at bind time, so items must already hold position before binding.
        holder.bind(items[position], coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextTagViewHolder {
        return TextTagViewHolder(parent.inflate(layoutId), this, clickable)
    }
}
