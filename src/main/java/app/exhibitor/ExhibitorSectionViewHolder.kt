/*
 * Shows one ExhibitorListSection as an optional header, a nested RecyclerView fed by an
 * ExhibitorAdapter, and a see-all button. The nested list is wired once in init. After that, each
 * bind pushes the section's items and coloring into the same adapter and rebinds the button's
 * visibility, label and click.
 */
package app.exhibitor

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.bravano.Exhibitor
import app.bravano.ExhibitorAdapter
import res.IdRes
import res.LayoutRes
import res.StringRes
import app.text.formatNumber
import app.text.inflateView
import app.text.itemContext
import app.text.setPressedTextColor
import app.text.setTextOrHide
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.adapter.exhibitor.BravanoLayoutManager
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import theme.Coloring

class ExhibitorSectionViewHolder private constructor(
    view: View,
    private val callbacks: ExhibitorSectionCallbacks,
    decorate: Boolean,
    keepDecoratedSize: Boolean
) : BaseViewHolder<ExhibitorListSection>(view) {

  /**
   * keepDecoratedSize reaches the adapter as showBorders. This one adapter instance is reused for
   * every section this holder binds.
   */
  private val adapter = ExhibitorAdapter(callbacks, decorate, showBorders = keepDecoratedSize)
  private val recyclerView: RecyclerView = itemView.findViewById(IdRes.recyclerView)
  private val header: TextView = itemView.findViewById(IdRes.header)
  private val seeAllButton: ButtonUnderlined = itemView.findViewById(IdRes.seeAllButton)

  @SuppressLint("SetTextI18n")
  override fun bind(item: ExhibitorListSection, coloring: Coloring) {
    super.bind(item, coloring)
    header.setTextOrHide(item.title)
    adapter.setItems(item.items)
    // Counts only Exhibitor entries and ignores other ListItem kinds. For example, totalCount 12
    // with 5 bravano shows the button, and 5 with 5 hides it.
    seeAllButton.isVisible = item.totalCount > item.items.filterIsInstance<Exhibitor>().size
    // The label shows the see_all string followed by the formatted totalCount in parentheses, not
    // the number of items shown. For example, 12 total with 5 shown still reads 12.
    seeAllButton.text = "${itemContext.getString(StringRes.see_all)} (${item.totalCount.formatNumber(itemContext)})"
    // The listener captures this bind's item, so a recycled holder reports the section it
    // currently shows.
    seeAllButton.setOnClickListener { callbacks.onSeeAllClicked(item) }
    adapter.coloring = coloring
    seeAllButton.setPressedTextColor(coloring.primaryColor)
  }

  /**
   * Runs after the property initializers above it, so adapter and recyclerView already exist here.
   * The layout manager receives the same adapter instance that the list uses.
   */
  init {
    recyclerView.layoutManager = BravanoLayoutManager(itemContext, adapter)
    recyclerView.adapter = adapter
    (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
  }

  companion object Factory {

    /**
     * With the defaults, the adapter gets decorate false and showBorders false.
     */
    fun create(
        parent: ViewGroup,
        callbacks: ExhibitorSectionCallbacks,
        decorate: Boolean = false,
        keepDecoratedSize: Boolean = false
    ): ExhibitorSectionViewHolder {
      return ExhibitorSectionViewHolder(parent.inflateView(LayoutRes.exhibitor_list_section), callbacks, decorate, keepDecoratedSize)
    }

  }

  /**
   * Extends the adapter callbacks, so one object serves both the nested exhibitor list and the
   * see-all button.
   */
  interface ExhibitorSectionCallbacks : ExhibitorAdapter.Callbacks {
    fun onSeeAllClicked(section: ExhibitorListSection)
  }

}
