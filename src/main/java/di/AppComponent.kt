package di

import com.dravono.apps.android.DravonoApp
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.ScanRepository
import datasource.DataManager
import date.AdjustedDateFormatter
import com.dravono.apps.tracking.EventTracker
import com.google.firebase.analytics.FirebaseAnalytics
import theme.Coloring
import theme.ColoringManager

/**
 * The app graph: one instance of each shared object for the app's life. DravonoApp gets its
 * fields from [inject]; screens get theirs through the DispatchingAndroidInjector it holds.
 */
interface AppComponent {

    fun inject(app: DravonoApp)

    fun dataManager(): DataManager?

    fun dateFormatter(): AdjustedDateFormatter

    fun scanRepository(): ScanRepository

    fun authRepository(): AuthRepository

    fun themeComponent(): ThemeComponent

    /** The shared objects the base screens get injected, for code that holds the graph itself. */
    fun coloringManager(): ColoringManager

    fun eventTracker(): EventTracker

    fun firebaseAnalytics(): FirebaseAnalytics

    /** The colouring the app currently shows. */
    interface ThemeComponent {
        fun coloring(): Coloring
    }
}
