/*
 * Shows the language list from LanguageViewModel, tracks the user's pick, and saves it through the
 * view model from a Save menu action. Rendered view states refresh the adapter and keep the
 * current items. Once a state asks to apply the language, the fragment either restarts
 * MainActivity in a cleared task or, when the default locale is vi_VN, asks the user to close the
 * app. Save stays hidden until a pick differs from the default locale.
 */
package com.dravono.apps.android.ui.me.language

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.ui.base.StyledAlertDialogBuilder
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import kotlinx.android.synthetic.main.fragment_language.*
import theme.Coloring
import java.util.Locale
import kotlin.system.exitProcess

class LanguageFragment : ViewModelFragment<LanguageViewState, LanguageViewModel>(), ToolbarProvider {

    /**
     * Drives Save visibility in onPrepareOptionsMenu and is recomputed on each list click.
     */
    private var hasChanges: Boolean = false
    /**
     * Starts from the current locale, and clicks that carry no LanguageItem fall back to it.
     */
    private var selectedLanguage: String = Locale.getDefault().language
    private var selectedCountry: String = Locale.getDefault().country
    /**
     * Holds the latest list from renderViewState, which is handed back to the view model on each
     * selection.
     */
    private var items: List<ViewItem>? = null
    private val adapter = LanguageAdapter()

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        adapter.coloring = coloring
    }

    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        viewModel.loadLanguages()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_fragment_language, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_language, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionSave) {
            viewModel.saveLanguage(selectedLanguage, selectedCountry)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Evaluated again whenever the click handler calls invalidateOptionsMenu.
        menu.findItem(R.id.actionSave).isVisible = hasChanges
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)

        adapter.setOnItemClickListener { v, _ ->
            val country = Locale.getDefault().country
            val languageItemCountry = (v as? LanguageItem)?.languageEnum?.languageCountry
            // With default en_US, tapping FR_CA differs by country and gives true, while tapping
            // EN_US matches both parts and gives false.
            hasChanges =
                if (country == languageItemCountry)
                    Locale.getDefault().language != (v as? LanguageItem)?.languageEnum?.languageCode
                else
                    true
            activity?.invalidateOptionsMenu()
            // The view model receives the current list and the picked item, and the adapter is
            // then redrawn in full.
            viewModel.onLanguageSelected(items, v as? LanguageItem)
            adapter.notifyDataSetChanged()
            selectedLanguage = (v as? LanguageItem)?.languageEnum?.languageCode
                    ?: Locale.getDefault().language
            selectedCountry = (v as? LanguageItem)?.languageEnum?.languageCountry
                    ?: Locale.getDefault().country
        }
    }

    override fun createViewModel(): LanguageViewModel =
            ViewModelProviders.of(this, viewModelFactory)[LanguageViewModel::class.java]

    override fun renderViewState(viewState: LanguageViewState) {
        loader.visibility = if (viewState.isLoading) View.VISIBLE else View.GONE
        items = viewState.items
        adapter.updateItems(viewState.items)

        // The new language is applied only when the view state flags it.
        if (viewState.shouldApplyLanguage) {
            applyLanguage()
        }
    }

    private fun applyLanguage() {
        val languageName: String
        // Stops here if the fragment is no longer attached to a context.
        val context = context ?: return
        if (Locale.getDefault().language == "vi" && Locale.getDefault().country == "VN") {
            languageName = requireContext().getString(AppLanguage.VI_VN.languageName)
            showRestartDialog(languageName)
        } else {
            // NEW_TASK with CLEAR_TASK drops the current activity stack, so every screen is
            // rebuilt from MainActivity.
            startActivity(MainActivity.createIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    private fun showRestartDialog(vnLanguage: String) {
        val dialog = StyledAlertDialogBuilder(requireContext())
                .setTitle(R.string.common_restart_required)
                .setMessage(String.format(requireContext().getString(R.string.change_language_prompt), vnLanguage))
                .setPositiveButton(R.string.common_change_and_close_app) { _, _ -> exitApp() }
                .setNeutralButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .create()
        dialog.show()
    }

    private fun exitApp() {
        // Kills the whole process with exit status 0 rather than finishing activities.
        exitProcess(0)
    }
}
