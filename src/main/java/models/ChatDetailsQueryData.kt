package models

import com.dravono.apps.android.chatapi.PublicChannelDetailsQuery
import com.dravono.apps.android.coreapi.PlanningsQuery

/**
 * A live-stream channel's details with the sessions it is linked to and its event's title.
 */
data class ChatDetailsQueryData(
    val details: PublicChannelDetailsQuery.Data,
    val plannings: PlanningsQuery.Data,
    val title: String
)
