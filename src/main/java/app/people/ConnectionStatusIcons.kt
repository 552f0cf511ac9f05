package app.people

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.R
import contact.ConnectionStatus

/** The icon a person row shows for the connection status with the signed-in user. */
@DrawableRes
fun ConnectionStatus.iconRes(): Int = when (this) {
    ConnectionStatus.NOT_CONNECTED -> R.drawable.ic_status_not_connected
    ConnectionStatus.PENDING -> R.drawable.ic_status_pending
    ConnectionStatus.INVITED -> R.drawable.ic_status_invited
    ConnectionStatus.CONNECTED -> R.drawable.ic_status_connected
    ConnectionStatus.SELF -> R.drawable.ic_status_self
    ConnectionStatus.RECORD -> R.drawable.ic_status_record
}

/** The label a profile shows beside the connection status icon. */
@StringRes
fun ConnectionStatus.labelRes(): Int = when (this) {
    ConnectionStatus.NOT_CONNECTED -> R.string.status_label_not_connected_people
    ConnectionStatus.PENDING -> R.string.status_label_pending_people
    ConnectionStatus.INVITED -> R.string.status_label_invited_people
    ConnectionStatus.CONNECTED -> R.string.status_label_connected_people
    ConnectionStatus.SELF -> R.string.status_label_self_people
    ConnectionStatus.RECORD -> R.string.status_label_record_people
}
