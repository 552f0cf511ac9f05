/*
 * Returns the WorkManager instance for the given context.
 */
package app.injection

import android.content.Context
import androidx.work.WorkManager

class WorkManagerProvider {

    fun provideWorkManager(context: Context): WorkManager {
        return WorkManager.getInstance(context)
    }
}
