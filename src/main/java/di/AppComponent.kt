package di

import com.dravono.apps.android.DravonoApp
import com.dravono.apps.core.data.AuthRepository
import com.dravono.apps.core.data.ScanRepository
import datasource.DataManager
import date.AdjustedDateFormatter
import theme.Coloring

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

    /** The colouring the app currently shows. */
    interface ThemeComponent {
        fun coloring(): Coloring
    }
}
