package contact

import com.dravono.apps.android.coreapi.fragment.UserInfo

enum class ConnectionStatus {
    NOT_CONNECTED,
    PENDING,
    INVITED,
    CONNECTED,
    SELF,
    RECORD;

    companion object {
        /** The status a stored record names (an enum constant's name); null when it names none. */
        fun fromStatus(status: String?): ConnectionStatus? = values().firstOrNull { it.name == status }

        // Returns null when the info does not describe a user
        fun fromUserInfo(info: UserInfo): ConnectionStatus? {
            // The order of checks settles overlaps, so a user with both request flags maps to
            // INVITED. RECORD is never returned here.
            return when {
                !info.isUser -> null
                info.isSelf -> SELF
                info.isConnected -> CONNECTED
                info.hasReceivedRequest -> INVITED
                info.hasSentRequest -> PENDING
                else -> NOT_CONNECTED
            }
        }
    }
}
