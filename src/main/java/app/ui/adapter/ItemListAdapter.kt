package app.ui.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter over mixed rows (items, headers, strips). Rows are kept and compared as in
 * [BaseListAdapter]; subclasses pick the holder per row type.
 */
abstract class ItemListAdapter<T : Any, VH : RecyclerView.ViewHolder> : BaseListAdapter<T, VH>()
