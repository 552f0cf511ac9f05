package analyticsapi

/**
 * Receives the app's analytics; registered through [AnalyticsProvider].
 */
interface AnalyticsListener
