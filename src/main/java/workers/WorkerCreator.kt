package workers

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

/**
 * Builds one kind of worker with its dependencies; ScanWorkerFactory picks the creator by the
 * worker's class.
 */
interface WorkerCreator {
    fun createWorker(appContext: Context, params: WorkerParameters): ListenableWorker
}
