/*
 * Row for a connection notification. It reuses the base row binding, then shows the person's info
 * and an accent-tinted action button. That button selects the person and reports the item as
 * viewed, separately from the row's own tap. The details text is formatted with the person's first
 * name.
 */
package notification

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.SmallUserInfoView
import app.navigation.ViewIds
import app.text.getItemContext
import app.text.inflate
import app.activities.Connection as ConnectionItem
import notification.ActivityViewHolder.ActivityCallbacks
import theme.Coloring

class ConnectionViewHolder(
        view: View,
        callbacks: ActivityCallbacks
) : ActivityViewHolder<ConnectionItem>(view, callbacks) {

    companion object ConnectionFactory {
        fun create(parent: ViewGroup, callbacks: ActivityCallbacks): ConnectionViewHolder {
            return ConnectionViewHolder(parent.inflate(R.layout.item_notif_activity_connection), callbacks)
        }
    }

    private val userInfoView: SmallUserInfoView = view.findViewById<SmallUserInfoView>(ViewIds.USER_INFO)
    private val actionButton: ImageButton = view.findViewById<ImageButton>(ViewIds.ACTION_BUTTON)

    override fun bind(item: ConnectionItem, coloring: Coloring) {
        super.bind(item, coloring)

        userInfoView.bind(item.person())
        userInfoView.applyColoring(coloring)

        actionButton.imageTintList = ColorStateList.valueOf(coloring.accentColor())

        // This child view has its own listener, so a tap on the button fires this handler and not
        // the row click set in super.bind.
        actionButton.setOnClickListener {
            getCallbacks().onUserSelected(item.person())
            getCallbacks().onItemViewed(item)
        }
    }


    override fun getDetails(activity: ConnectionItem): String {
        // The details resource is used as a format string, and the first name fills its
        // placeholder.
        return getItemContext().getString(activity.details, activity.person().firstName)
    }
}
