package helper

import android.content.Context
import app.text.SetupProvider

/**
 * App-wide actions that are not tied to one screen.
 */
class AppHelper private constructor() {

    companion object {
        private val instance = AppHelper()

        @JvmStatic
        fun instance(): AppHelper = instance

        /**
         * After the session ends, the task is replaced by the welcome screen (its intent clears
         * the task).
         */
        @JvmStatic
        fun disconnect(context: Context) {
            val setup = context.applicationContext as SetupProvider
            context.startActivity(setup.getWelcomeIntent(context))
        }
    }
}
