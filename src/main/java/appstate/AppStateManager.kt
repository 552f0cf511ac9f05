package appstate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable
import java.lang.ref.WeakReference

/**
 * Whether the app is in the foreground (some activity of it started) and whether the device has
 * a network. Visibility is followed from onAppCreate on.
 */
class AppStateManager(private val context: Context) {

    private val visibilityRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    private var startedActivities = 0
    private var currentActivityRef: WeakReference<Activity>? = null

    /** The activity last started and not yet stopped, if any. */
    val currentActivity: Activity?
        get() = currentActivityRef?.get()

    val isAppInForeground: Boolean
        get() = visibilityRelay.value == true

    fun onAppCreate(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
                currentActivityRef = WeakReference(activity)
                visibilityRelay.accept(true)
            }

            override fun onActivityStopped(activity: Activity) {
                startedActivities--
                if (currentActivity === activity) currentActivityRef = null
                // Turning the screen round stops and starts the activity: still visible then.
                if (startedActivities == 0 && !activity.isChangingConfigurations) {
                    visibilityRelay.accept(false)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    /**
     * True while the app is in the foreground; emits the current state first, then each change.
     */
    fun appVisibility(): Observable<Boolean> = visibilityRelay.distinctUntilChanged()

    fun isNetworkAvailable(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /** Same as isNetworkAvailable: whether a request can reach the server now. */
    fun isOnline(): Boolean = isNetworkAvailable()
}
