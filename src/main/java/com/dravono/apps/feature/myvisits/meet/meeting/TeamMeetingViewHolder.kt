/*
 * Binds a TeamMeetings row by showing its meeting count as an orange badge on the team button and
 * reporting a tap on that button with the row's URL. The badge view is created on the first bind
 * and reused afterwards, so rebinding a recycled holder only changes the number. Holders are built
 * through create, which inflates the layout and wraps it in its binding.
 */
package com.dravono.apps.feature.myvisits.meet.meeting

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.text.getColorCompat
import app.text.inflateView
import app.text.itemContext
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.feature.myvisits.R
import databinding.TeamMeetingsBinding
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView
import theme.Coloring

internal class TeamMeetingViewHolder(
    binding: TeamMeetingsBinding,
    private val callbacks: TeamMeetingCallbacks
) : BaseViewHolder<TeamMeetings>(binding.root) {
    private val teamButton: Button = binding.teamButton
    /**
     * Null until the first showBadge call, then kept for the holder's lifetime.
     */
    private var badgeView: Badge? = null

    interface TeamMeetingCallbacks {
        fun onMeetingsUrlClicked(url : String?)
    }

    private fun showBadge(view : View, number: Int) {
        // The badge is built once on the target view, and later binds only update its number.
        badgeView?.let {
            it.setBadgeNumber(number)
            return
        }
        badgeView = QBadgeView(itemContext)
            .setBadgeNumber(number)
            .setGravityOffset(40f, 16f, true)
            .setBadgeBackgroundColor(itemContext.getColorCompat(R.color.orange))
            .bindTarget(view)
            .setShowShadow(false)
    }

    override fun bind(item: TeamMeetings, coloring: Coloring) {
        super.bind(item, coloring)

        showBadge(teamButton, item.meetingsCount)
        // The listener is set again on each bind so a tap reports the item currently bound, not
        // one from an earlier bind.
        teamButton.setOnClickListener { view ->
            onButtonClicked(item, view)
        }
        teamButton.setTextColor(coloring.buttonColor)
    }

    private fun onButtonClicked(item: TeamMeetings, view: View) = callbacks.onMeetingsUrlClicked(item.meetingsUrl)


    companion object {
        fun create(parent: ViewGroup, callbacks: TeamMeetingCallbacks): TeamMeetingViewHolder {
            val view = parent.inflateView(R.layout.item_team_meetings)
            val binding = TeamMeetingsBinding.bind(view)

            return TeamMeetingViewHolder(binding, callbacks)
        }
    }
}
