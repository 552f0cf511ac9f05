/*
 * Shows a session's rating row: bind stores the section, fills and colours the star bar, and
 * registers this holder as the bar's listener, so both a star tap and a row tap end in
 * RatingCallbacks.onRate.
 */
package com.dravono.apps.feature.sessions.details.recycler

import app.ui.adapter.BaseViewHolder
import android.view.ViewGroup
import android.widget.TextView
import com.dravono.apps.core.ui.widget.SwapRatingBar
import com.dravono.apps.feature.sessions.details.RatingSection
import databinding.SectionProgramRateBinding
import app.text.colorRatingBar
import app.text.inflateView
import sessions.R
import theme.Coloring

class RatingViewHolder(binding: SectionProgramRateBinding, private val callbacks: RatingCallbacks) : BaseViewHolder<RatingSection>(binding.root), SwapRatingBar.OnRatingBarClickedListener {
    private val title: TextView = binding.title
    private val ratingBar: SwapRatingBar = binding.rating
    /**
     * Holds the last bound item so that a star click can report it with the new value.
     */
    private lateinit var ratingSection: RatingSection

    interface RatingCallbacks {
        fun onRate(section: RatingSection)
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: RatingCallbacks): RatingViewHolder {
            return RatingViewHolder(SectionProgramRateBinding.bind(parent.inflateView(R.layout.section_program_rate)), callbacks)
        }
    }

    override fun onRatingClicked(rating: Float) {
        // Sends a copy of the bound section with the clicked value. For example, a tap giving 4.0
        // sends rating = 4.0, and the other fields stay as bound.
        callbacks.onRate(ratingSection.copy(rating = rating))
    }

    override fun bind(item: RatingSection, coloring: Coloring) {
        super.bind(item, coloring)
        ratingSection = item
        // A null rating shows as an empty bar.
        ratingBar.rating = item.rating ?: 0f
        ratingBar.onRatingBarClickedListener = this
        // A row tap sends the item unchanged, with its stored rating.
        itemView.setOnClickListener { callbacks.onRate(item) }

        title.setTextColor(coloring.textColor)
        ratingBar.colorRatingBar(coloring)
    }
}
