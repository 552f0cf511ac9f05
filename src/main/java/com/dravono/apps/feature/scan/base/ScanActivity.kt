package com.dravono.apps.feature.scan.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarLessNavActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.feature.scan.R

/**
 * The scan screen: the switcher between the card and QR code scanners, and the pages a scan leads
 * to. The extras (mode, eventName, eventId) are the switcher's arguments.
 */
class ScanActivity : ToolbarLessNavActivity<ViewState, DefaultViewModel>() {

    lateinit var presenter: ScanPresenter

    private val extras by lazy { intent.extras ?: Bundle() }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
        // A screen recreated after a tab change keeps the scanner the user chose.
        if (presenter.mode == null) {
            presenter.selectMode(extras.getSerializable(EXTRA_MODE) as? ScanMode ?: ScanMode.QR_CODE)
        }
    }

    override fun onToolbarSet(toolbar: Toolbar?) {
        super.onToolbarSet(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onSupportNavigateUp(): Boolean = getNavController().navigateUp() || run { finish(); true }

    override fun getNavGraph(): Int = R.navigation.nav_scan

    override fun getStartDestinationArgs(): Bundle = extras

    override fun createViewModel(): DefaultViewModel =
        ViewModelProviders.of(this, viewModelFactory).get(DefaultViewModel::class.java)

    override fun renderViewState(state: ViewState) {
    }

    companion object {
        const val EXTRA_MODE = "mode"
        const val EXTRA_EVENT_NAME = "eventName"
        const val EXTRA_EVENT_ID = "eventId"

        /** The scan screen on the scanner of [mode]; a scanned badge is sent for the event, if any. */
        fun createIntent(context: Context, mode: ScanMode, eventName: String?, eventId: String?): Intent =
            Intent(context, ScanActivity::class.java).putExtras(
                bundleOf(EXTRA_MODE to mode, EXTRA_EVENT_NAME to eventName, EXTRA_EVENT_ID to eventId)
            )

        fun newIntent(context: Context, mode: ScanMode, eventName: String?, eventId: String?): Intent =
            createIntent(context, mode, eventName, eventId)
    }
}
