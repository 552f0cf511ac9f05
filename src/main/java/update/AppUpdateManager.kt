package update

import android.app.Activity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import io.reactivex.rxjava3.core.Maybe
import com.google.android.play.core.appupdate.AppUpdateManager as PlayUpdateManager

/**
 * Play's in-app updates as a stream: asks Play whether a newer version is available and, when an
 * immediate update is allowed, starts it over [Activity].
 */
class AppUpdateManager(private val playUpdateManager: PlayUpdateManager) {

    /**
     * Emits the update info once the update flow has started; completes when there is no update
     * to install.
     */
    fun requestUpdateIfAvailable(activity: Activity): Maybe<AppUpdateInfo> =
        Maybe.create { emitter ->
            playUpdateManager.appUpdateInfo
                .addOnSuccessListener { info ->
                    if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    ) {
                        playUpdateManager.startUpdateFlowForResult(
                            info, AppUpdateType.IMMEDIATE, activity, REQUEST_CODE
                        )
                        emitter.onSuccess(info)
                    } else {
                        emitter.onComplete()
                    }
                }
                .addOnFailureListener { emitter.tryOnError(it) }
        }

    companion object {
        const val REQUEST_CODE = 4210
    }
}
