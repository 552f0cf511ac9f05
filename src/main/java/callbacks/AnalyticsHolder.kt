package callbacks

import analyticsapi.AnalyticsListener

/**
 * The one registered analytics listener.
 */
object AnalyticsHolder {
    var listener: AnalyticsListener? = null
}
