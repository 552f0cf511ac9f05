package analyticsapi

/**
 * Implemented by the application: where an analytics listener is registered.
 */
interface AnalyticsProvider {
    fun setAnalyticsListener(listener: AnalyticsListener)
}
