/*
 * Shows one tab per scanner over a child container holding the scanner of the presenter's mode. A
 * tab tap goes to the presenter as a mode, and each mode the presenter emits selects its tab and
 * swaps the child scanner. Modes set elsewhere, by the activity or the contact form, take the same
 * path as a tap. The subscription lives from onViewCreated to onDestroyView. The event id and name
 * from the arguments are handed to the scanner that is created.
 */
package com.dravono.apps.feature.scan.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.feature.scan.R
import com.dravono.apps.feature.scan.card.ScanCardFragment
import com.dravono.apps.feature.scan.qrcode.QrCodeScanFragment
import com.google.android.material.tabs.TabLayout
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.disposables.Disposable
import scan.NoOpTabListener

/**
 * The scan screen's first page: one tab per scanner (business card, QR code) over the scanner of
 * the presenter's mode. Its arguments are the scan screen's extras.
 */
class ScanSwitcherFragment : Fragment(), ToolbarProvider {

    /**
     * Must be set before onViewCreated, which both feeds it and observes it.
     */
    lateinit var presenter: ScanPresenter

    /**
     * Made again on each onViewCreated and disposed in onDestroyView, so one view holds at most
     * one subscription.
     */
    private var modeDisposable: Disposable? = null

    /**
     * Read on first use, which throws if the fragment has no arguments; a missing key gives null.
     */
    private val eventId: String? by lazy { requireArguments().getString(ScanActivity.EXTRA_EVENT_ID) }
    private val eventName: String? by lazy { requireArguments().getString(ScanActivity.EXTRA_EVENT_NAME) }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so presenter is set before any later callback
        // reads it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbar)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scan_switcher, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the generic scan title when the screen was opened without an event name.
        findToolbar()?.title = eventName ?: getString(R.string.scan_title)

        val tabs = view.findViewById<TabLayout>(R.id.tabs)
        // Tab positions follow ScanMode's order: card, then QR code.
        tabs.addTab(tabs.newTab().setText(R.string.scan_tab_card), false)
        // Both tabs are added unselected, so the first mode emitted selects one. Selecting it
        // fires the listener below, which sets the same mode again.
        tabs.addTab(tabs.newTab().setText(R.string.scan_tab_qr_code), false)
        tabs.addOnTabSelectedListener(object : NoOpTabListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Position 0 is CARD and 1 is QR_CODE. When a tab is selected programmatically,
                // its mode is set a second time, and observeMode's distinctUntilChanged drops that
                // repeat.
                presenter.selectMode(ScanMode.values()[tab.position])
            }
        })

        // The relay replays its current mode on subscription, so a rebuilt view shows its scanner
        // at once. If no mode has been set yet, no scanner shows until one is.
        modeDisposable = presenter.observeMode().subscribe { mode ->
            tabs.getTabAt(mode.ordinal)?.takeIf { !it.isSelected }?.select()
            // Runs on every emission, even when the tab was already selected by a tap.
            showScanner(mode)
        }
    }

    override fun onDestroyView() {
        // Stops emissions from reaching the destroyed view's tabs and child fragments.
        modeDisposable?.dispose()
        super.onDestroyView()
    }

    /** Replaces the scanner shown unless it already is the one of [mode]. */
    private fun showScanner(mode: ScanMode) {
        // The tag is the mode's name, for example "CARD". A scanner the child manager restored
        // after recreation is kept rather than replaced by a new instance.
        if (childFragmentManager.findFragmentByTag(mode.name) != null) return
        val scanner = when (mode) {
            ScanMode.CARD -> ScanCardFragment.newInstance(eventId)
            ScanMode.QR_CODE -> QrCodeScanFragment.newInstance(eventId, eventName)
        }
        // replace removes the other mode's scanner from the container.
        childFragmentManager.beginTransaction()
            .replace(R.id.scanContainer, scanner, mode.name)
            .commit()
    }
}
