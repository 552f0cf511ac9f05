package app.people

import androidx.annotation.DrawableRes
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
