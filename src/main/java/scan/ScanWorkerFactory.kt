package scan

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import javax.inject.Provider
import workers.WorkerCreator

/**
 * The WorkerFactory given to WorkManager: each worker class named in a work request is built by
 * the creator bound for it. A class with no creator returns null, so WorkManager builds it itself.
 */
class ScanWorkerFactory(
    private val creators: Map<Class<out ListenableWorker>, Provider<WorkerCreator>>
) : WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        val creator = creators.entries.firstOrNull { it.key.name == workerClassName }?.value ?: return null
        return creator.get().createWorker(appContext, workerParameters)
    }
}
