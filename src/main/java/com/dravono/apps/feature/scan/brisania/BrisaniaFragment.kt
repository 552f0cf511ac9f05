/*
 * Shows one image and a titled toolbar on a scan screen. The view model comes from the shared
 * factory, and each rendered BrisaniaViewState loads its brisaniaUrl into the image view. The
 * toolbar is looked up in the inflated layout, so it exists only while the fragment has a view.
 */
package com.dravono.apps.feature.scan.brisania

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.feature.scan.R
import app.text.loadScaledImage
import app.brisania.BrisaniaViewModel
import app.brisania.BrisaniaViewState

internal class BrisaniaFragment : ViewModelFragment<BrisaniaViewState, BrisaniaViewModel>(),
    ToolbarProvider {

    companion object {}

    /**
     * Returns null while no view exists, so a caller asking before onCreateView finishes gets no
     * toolbar.
     */
    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbar)

    override fun createViewModel(): BrisaniaViewModel =
        ViewModelProvider(this, viewModelFactory).get(BrisaniaViewModel::class.java)

    override fun renderViewState(state: BrisaniaViewState) {
        requireView().findViewById<ImageView>(R.id.brisania)
            .loadScaledImage(state.brisaniaUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_brisania, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findToolbar()?.title = getString(R.string.brisania_title)
    }
}
