/*
 * Shows a long-text field in an expandable layout whose text appearance is set once at creation,
 * while each bind renders the item's HTML text and applies the coloring's text, link and see-more
 * colors.
 */
package app.customfields

import android.view.View
import app.text.fromHtml
import com.dravono.apps.core.ui.widget.ExpandableTextLayout
import res.IdRes
import res.Styles
import theme.Coloring

class LongTextViewHolder(
    view: View
) : CustomFieldViewHolder<LongTextCustomField>(view) {

  private val expandableText: ExpandableTextLayout = view.findViewById(IdRes.expandableText)

  init {
    expandableText.setTextAppearance(Styles.longTextAppearance)
  }

  override fun bind(item: LongTextCustomField, coloring: Coloring) {
    super.bind(item, coloring)
    // HTML is parsed before trimming, so whitespace at the ends of the rendered text is dropped.
    expandableText.text = item.text.fromHtml().trim()
    expandableText.setTextColors(
        normal = coloring.textColor,
        link = coloring.accentColor
    )
    expandableText.setSeeMorePressedColor(coloring.accentColor)
  }

}
