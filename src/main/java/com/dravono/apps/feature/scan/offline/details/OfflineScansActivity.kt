/*
 * Hosts the offline scans navigation graph and passes the launching intent's extras to it as nav
 * arguments. Callers build that intent through the companion, which stores a ScansFragmentFactory
 * under "factory" and the start index under "startPosition", the keys ScansCarouselFragment reads
 * through its args.
 */
package com.dravono.apps.feature.scan.offline.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.core.data.db.room.model.OfflineScan
import resources.R

class OfflineScansActivity : ToolbarActivity<ViewState, DefaultViewModel>() {

    override fun getNavGraphRes(): Int = R.navigation.activity_offline_scans

    /**
     * Lazy so the intent is read only after creation; the !! throws if the activity was started
     * without extras, as happens when it is not launched through createIntent.
     */
    private val extras by lazy { intent.extras!! }

    override fun createViewModel(): DefaultViewModel {
        return ViewModelProviders.of(this, viewModelFactory)
            .get(DefaultViewModel::class.java)
    }

    override fun renderViewState(state: ViewState) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = getString(R.string.scan_connection_cell_title)
        onTextChanged(title)
        initNavHost()
    }

    override fun getNavArgs(): Bundle? = extras

    companion object {
        fun createIntent(
            context: Context,
            scans: List<OfflineScan>,
            startPosition: Int
        ): Intent {
            // Both builders share one path; the array is turned back into a list inside.
            return createIntentWithArray(context, scans.toTypedArray(), startPosition)
        }

        fun createIntentWithArray(
            context: Context,
            scans: Array<OfflineScan>, startPosition: Int = 0
        ): Intent {
            val intent = Intent(context, OfflineScansActivity::class.java)
            intent.putExtras(
                bundleOf(
                    "factory" to ScansFragmentFactory(scans.toList()),
                    "startPosition" to startPosition
                )
            )
            return intent
        }
    }
}
