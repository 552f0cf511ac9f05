package headerlist

import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import section.SectionHeader

/**
 * A list of sections: rows that are [SectionHeader]s head the rows after them. Rows are kept,
 * compared and clicked as in [BaseListAdapter].
 */
abstract class HeaderListAdapter<T : Any, VH : RecyclerView.ViewHolder> : BaseListAdapter<T, VH>() {

    /**
     * With [animate] the change to the new rows is diffed and animated; without, every row is
     * rebound (the base's skipDiff, turned round).
     */
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    override fun setItems(items: List<T>, animate: Boolean) = super.setItems(items, !animate)

    fun isHeader(position: Int) = items.getOrNull(position) is SectionHeader
}
