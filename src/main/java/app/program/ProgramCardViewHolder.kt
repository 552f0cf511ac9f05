/*
 * Binds a program card: an optional header, a nested vertical list of its rows, and a see-more
 * button that shows the total count. The holder serves as the nested adapter's callbacks and
 * passes every event on unchanged to the callbacks it was created with. The only event it adds is
 * the see-more click, which carries the whole card.
 */
package app.program

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.R
import app.bravano.Exhibitor
import app.text.formatNumber
import app.text.inflate
import app.text.itemContext
import app.text.setPressedTextColor
import app.text.setTextResOrHide
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import date.DateFormatStyle
import theme.Coloring

class ProgramCardViewHolder private constructor(
    view: View,
    private val callbacks: ProgramCardViewHolderCallbacks
) : BaseViewHolder<ProgramCard>(view), ProgramAdapter.ProgramAdapterCallbacks {

    private val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
    private val header = view.findViewById<TextView>(R.id.header)
    private val seeMoreButton = view.findViewById<ButtonUnderlined>(R.id.seeMoreButton)

    init {
        // Change animations are off, so rows updated in place redraw without the default
        // cross-fade.
        recyclerView.layoutManager = LinearLayoutManager(itemContext)

        // Disable change animations
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /**
     * Each override here forwards its arguments exactly as received; the position is not remapped.
     */
    override fun onItemClicked(exhibitor: Exhibitor, allBravano: List<Exhibitor>, position: Int) {
        callbacks.onItemClicked(exhibitor, allBravano, position)
    }

    override fun onSessionToggled(program: Program) {
        callbacks.onSessionToggled(program)
    }

    override fun onSessionClicked(program: Program) {
        callbacks.onSessionClicked(program)
    }

    override fun onProgramClicked(program: Program, allProgram: List<Program>, position: Int) {
        callbacks.onProgramClicked(program, allProgram, position)
    }

    override fun onScrollEnd() {
        callbacks.onScrollEnd()
    }

    override fun onBookmarkChanged(exhibitor: Exhibitor, bookmarked: Boolean) {
        callbacks.onBookmarkChanged(exhibitor, bookmarked)
    }

    override fun onScrollStart() {
        callbacks.onScrollStart()
    }

    override fun onBookmarkClick(program: Program) {
        callbacks.onBookmarkClick(program)
    }

    override fun onProgramClick(program: Program) {
        callbacks.onProgramClick(program)
    }

    override fun bind(item: ProgramCard, coloring: Coloring) {
        super.bind(item, coloring)

        header.setTextResOrHide(item.header)

        // A fresh adapter is made on every bind, so nothing from a previously bound card carries
        // over. It starts in UNKNOWN format, so setProgramFormat rebinds only when the card's
        // format differs.
        val adapter = ProgramAdapter(this, DateFormatStyle.DATE_FULL_YEAR)
        recyclerView.adapter = adapter
        adapter.setItems(item.program)
        adapter.setProgramFormat(item.programFormat)
        adapter.coloring = coloring

        // The text and click listener are still set when the button is hidden.
        seeMoreButton.visibility = if (item.hasMore) View.VISIBLE else View.GONE
        seeMoreButton.setPressedTextColor(coloring.primaryColor)
        // With totalCount 42, the label is the see_more text, a space, and 42 as formatted by
        // formatNumber, in parentheses.
        seeMoreButton.text = itemContext.getString(R.string.see_more) + " (${item.totalCount.formatNumber(itemContext)})"
        seeMoreButton.setOnClickListener { callbacks.onSeeMoreClicked(item) }
    }

    companion object {
        /**
         * This is the only way to build the holder, because the constructor is private; it
         * inflates item_program_card.
         */
        fun create(parent: ViewGroup, callbacks: ProgramCardViewHolderCallbacks): ProgramCardViewHolder {
            return ProgramCardViewHolder(parent.inflate(R.layout.item_program_card), callbacks)
        }
    }

    interface ProgramCardViewHolderCallbacks : ProgramAdapter.ProgramAdapterCallbacks {
        /**
         * Receives the whole bound card, not just its rows.
         */
        fun onSeeMoreClicked(program: ProgramCard)
    }
}
