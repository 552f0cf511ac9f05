/*
 * Binds a session rating row made of a rating bar and a loader. While the item is loading, the bar
 * is hidden and the loader shown. When a touch on the bar ends, the new rating and a viewed event
 * go to the callbacks after the bar itself has handled the touch.
 */
package notification

import app.activities.RatingItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRatingBar
import app.navigation.ViewIds
import app.text.colorRatingBar
import app.text.inflateView
import app.text.itemContext
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.DravonoLoader
import theme.Coloring

class SessionRateHolder(
    view: View,
    callbacks: ActivityCallbacks
) : ActivityViewHolder<RatingItem>(view, callbacks) {
    private val ratingBar: AppCompatRatingBar = view.findViewById(ViewIds.rating)
    private val loaderView: DravonoLoader = view.findViewById(ViewIds.loader)

    /**
     * The details resource is formatted with the session name.
     */
    override fun getDetails(activity: RatingItem) =
        itemContext.getString(activity.details, activity.sessionInfo.name)

    public override fun bind(item: RatingItem, coloring: Coloring) {
        super.bind(item, coloring)
        // A null rating shows as zero stars.
        ratingBar.rating = item.rating ?: 0F
        ratingBar.colorRatingBar(coloring)
        // INVISIBLE keeps the bar's space while loading, so the row does not change height; the
        // loader's animation is started whether or not it is visible.
        ratingBar.visibility = if (item.isLoading) View.INVISIBLE else View.VISIBLE
        loaderView.applyColoring(coloring)
        loaderView.visibility = if (item.isLoading) View.VISIBLE else View.GONE
        loaderView.startAnimation()

        // Send the rating once the touch ends
        ratingBar.setOnTouchListener(View.OnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Posting defers the callbacks until view.onTouchEvent below has handled
                // ACTION_UP, so ratingBar.rating already holds the released value.
                ratingBar.post {
                    getCallbacks().onProgressChanged(item, ratingBar.rating)
                    getCallbacks().onItemViewed(item)
                }
            }
            // Passing every event to the bar's own handler keeps dragging working, and its result
            // becomes the listener's result.
            view.onTouchEvent(event)
        })
    }

    companion object FACTORY6 {
        fun create(parent: ViewGroup, callbacks: ActivityCallbacks): SessionRateHolder {
            return SessionRateHolder(
                parent.inflateView(R.layout.item_notif_activity_session_rate), callbacks)
        }
    }
}
