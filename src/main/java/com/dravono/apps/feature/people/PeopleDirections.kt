/*
 * Each function packs its arguments into a Bundle under string keys and pairs that bundle with a
 * navigation action id. Actions with no arguments use ActionOnlyNavDirections, which carries an
 * empty bundle. The keys must match the names the destinations read, so renaming a key on one side
 * alone breaks that destination. The people list's bundle is built by PeopleListArgsBuilder, whose
 * fromBundle reads the same keys back.
 */
package com.dravono.apps.feature.people

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dravono.apps.core.ui.model.Company
import com.dravono.apps.feature.myvisits.meet.SlotsGroup
import com.dravono.apps.feature.people.list.list.PeopleListArgsBuilder
import com.dravono.apps.feature.people.mask.ProfileMask

/**
 * The navigation actions of the people screens (profile carousel, people list) and of the
 * contacts tab, with their arguments under the keys the destinations' Args read.
 */
object PeopleDirections {

    /**
     * Bundle does not override equals, so two instances of this class are equal only when they
     * hold the same Bundle object.
     */
    private data class Directions(private val actionId: Int, private val arguments: Bundle) : NavDirections {
        override fun getActionId(): Int = actionId
        override fun getArguments(): Bundle = arguments
    }

    /**
     * eventId and slots may be null; the key is still put, with a null value.
     */
    fun toMeetingRequest(userId: String, userName: String, eventId: String?, slots: SlotsGroup?): NavDirections =
        Directions(R.id.action_to_meeting_request, Bundle().apply {
            putString("userId", userId)
            putString("userName", userName)
            putString("eventId", eventId)
            putSerializable("slots", slots)
        })

    fun toContactCard(userId: String, eventId: String?): NavDirections =
        Directions(R.id.action_to_contact_card, Bundle().apply {
            putString("userId", userId)
            putString("eventId", eventId)
        })

    fun toCompany(company: Company): NavDirections =
        Directions(R.id.action_to_company, Bundle().apply { putSerializable("company", company) })

    fun toNewCompany(): NavDirections = ActionOnlyNavDirections(R.id.action_to_new_company)

    /**
     * Both masks travel as Serializable values, so the receiving screen reads them back under
     * these two keys.
     */
    fun toMaskedProfile(userProfile: ProfileMask, eventProfile: ProfileMask): NavDirections =
        Directions(R.id.action_to_masked_profile, Bundle().apply {
            putSerializable("userProfile", userProfile)
            putSerializable("eventProfile", eventProfile)
        })

    fun toSelectSlot(): NavDirections = ActionOnlyNavDirections(R.id.action_select_slot)

    /**
     * The builder takes viewId before eventId, the opposite of this function's parameter order, so
     * the arguments are passed by position with care.
     */
    fun actionToPeople(eventId: String, viewId: String, eventName: String, title: String, color: Int): NavDirections =
        Directions(R.id.action_to_people, PeopleListArgsBuilder(viewId, eventId, eventName, title, color).build())

    fun actionToCriteria(): NavDirections = ActionOnlyNavDirections(R.id.action_to_criteria)

    /** The matchmaking help of a people list view, named by the list's [title]. */
    fun actionToHelp(viewId: String, title: String): NavDirections =
        Directions(R.id.action_to_help, Bundle().apply {
            // PeopleHelpFragmentArgs.fromBundle throws if "viewId" is missing or null, and it does
            // not read "title".
            putString("viewId", viewId)
            putString("title", title)
        })

    /**
     * OnlinePeopleViewModel pages by the view id, which has to be set on it before its first page
     * is asked for.
     */
    fun actionToOnline(eventId: String, viewId: String): NavDirections =
        Directions(R.id.action_to_online, Bundle().apply {
            putString("eventId", eventId)
            putString("viewId", viewId)
        })

    fun actionOpenOfflineScans(): NavDirections = ActionOnlyNavDirections(R.id.action_open_offline_scans)

    fun actionSortMode(): NavDirections = ActionOnlyNavDirections(R.id.action_sort_mode)

    fun actionTagContacts(tag: String): NavDirections =
        Directions(R.id.action_tag_contacts, Bundle().apply { putString("tag", tag) })
}
