package appbootstrap

import android.app.Application
import app.config.AppConfig2

/**
 * What the app graph is built from: the server configuration and the application it lives in.
 */
class AppBootstrap(
    val config: AppConfig2,
    val application: Application,
)
