package appbootstrap

import android.app.Application
import app.config.AppConfig2

/**
 * Makes the input of the app graph. One instance for the process.
 */
class ComponentFactory private constructor() {

    fun create(config: AppConfig2, application: Application): AppBootstrap =
        AppBootstrap(config, application)

    companion object {
        private val instance = ComponentFactory()

        @JvmStatic
        fun getInstance(): ComponentFactory = instance
    }
}
