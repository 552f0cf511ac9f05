/*
 * Supplies the My visits pager with one fragment per entry of the tab list, in list order, each
 * built for the event id and, for some tab types, the event name as well. FragmentStateAdapter
 * creates pages on demand, so the coloring in force when a page is created decides the primary
 * color given to the schedule page.
 */
package com.dravono.apps.feature.myvisits

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.text.getSetupProvider
import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType
import com.dravono.apps.feature.myvisits.exhibitor.BookmarkedBravanoFragment
import com.dravono.apps.feature.myvisits.meet.meeting.MyMeetingsFragment
import com.dravono.apps.feature.myvisits.product.MyProductsFragment
import com.dravono.apps.feature.myvisits.schedule.MyScheduleFragment
import com.dravono.apps.feature.myvisits.video.MyVideosFragment
import people.MyPeopleFragment
import theme.Coloring

/**
 * Adapter for the pager between the tabs of My Visits screen.
 */
class MyVisitsPagerAdapter(
    context: Context,
    fm: FragmentManager,
    lifecycle: Lifecycle,
    private val eventId: String,
    private val eventName: String,
    private val tabs: List<MyVisitTabType>
) : FragmentStateAdapter(
    fm, lifecycle
) {

    /**
     * The activity replaces this when the coloring changes; it is read only in createFragment.
     */
    var coloring: Coloring = context.getSetupProvider()

    override fun createFragment(position: Int): Fragment {
        // Exhaustive over the enum, so every tab type maps to a page.
        return when (tabs[position]) {
            MyVisitTabType.SCHEDULE -> {
                MyScheduleFragment.newInstance(eventId, eventName, coloring.primaryColor)
            }
            MyVisitTabType.BRAVANO -> {
                BookmarkedBravanoFragment.newInstance(eventId)
            }
            MyVisitTabType.PEOPLE -> {
                MyPeopleFragment.newInstance(eventId)
            }
            MyVisitTabType.MEETINGS -> {
                MyMeetingsFragment.newInstance(eventId, eventName)
            }
            MyVisitTabType.PRODUCTS -> {
                MyProductsFragment.newInstance(eventId)
            }
            MyVisitTabType.MY_VIDEOS -> {
                MyVideosFragment.newInstance(eventId, eventName)
            }
        }
    }

    override fun getItemCount(): Int {
        // The page count equals the tab count, and the activity's icon loop and swipe-fade guard
        // rely on this.
        return tabs.size
    }

    /**
     * Returns the first matching index, or -1 when the tab is absent.
     */
    fun indexOfTab(tab: MyVisitTabType) = tabs.indexOf(tab)
}
