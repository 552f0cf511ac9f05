package navigation

import com.dravono.feature.sessions.R

/**
 * The session page's navigation actions, by their ids in the nav_program_carousel graph.
 */
object ActionIds {
    const val actionAttendees = R.id.action_programDetails_to_attendees
    const val actionSpeakers = R.id.action_programDetails_to_speakers
    const val actionLinkedBravano = R.id.action_programDetails_to_linkedBravano
    const val actionLinkedPrograms = R.id.action_programDetails_to_linkedPrograms
    const val actionLiveDiscussion = R.id.action_programDetails_to_liveDiscussion
}
