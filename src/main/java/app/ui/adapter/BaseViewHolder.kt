/*
 * Provides a view holder base that stores its bound item and reads the date formatter from the
 * application context when it is built. Subclasses call bind to set item before reading it;
 * BaseListAdapter calls onViewDetached when the view leaves the window.
 */
package app.ui.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.text.SetupProvider
import app.text.getItemContext
import app.text.getSetupProvider
import date.AdjustedDateFormatter
import theme.Coloring
import time.DateTime

abstract class BaseViewHolder<T : Any>(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException.
     */
    lateinit var item: T

    protected var dependencies: AdjustedDateFormatter =
        (getItemContext().applicationContext as SetupProvider).dateFormatter

    /**
     * The default coloring is read from the item context again on each call that omits it.
     */
    open fun bind(item: T, coloring: Coloring = getItemContext().getSetupProvider()) {
        this.item = item
    }

    /**
     * Takes the current time from the formatter's date provider.
     */
    protected fun getCurrentDate(): DateTime = dependencies.formatter.dateProvider.now()

    // Called when view is detached from window (override if needed)
    open fun onViewDetached() {}
}
