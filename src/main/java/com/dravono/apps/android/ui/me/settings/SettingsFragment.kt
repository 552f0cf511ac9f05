/*
 * Shows the settings screen and passes its inputs to SettingsViewModel. Each time the screen
 * resumes, the view model refreshes login state, profile and config. renderViewState then updates
 * the online-status switch from the result. Theme choices are saved in PreferencesManager, applied
 * app-wide and followed by a fresh MainActivity. The language button navigates to the language
 * screen. Web settings opens a web view only after the config has loaded.
 */
package com.dravono.apps.android.ui.me.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_NO
import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.main.MainActivity
import com.dravono.apps.core.data.PreferencesManager
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.web.web.WebViewActivity
import kotlinx.android.synthetic.main.fragment_settings.*
import theme.Coloring
import java.util.Locale
import javax.inject.Inject

class SettingsFragment : ViewModelFragment<SettingsViewState, SettingsViewModel>(), ToolbarProvider {

    @Inject
    lateinit var preferencesManager: PreferencesManager


    override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    /**
     * Runs on every resume, so returning from the language or web screens refetches the state.
     */
    override fun onResume() {
        super.onResume()
        viewModel.fetchData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The label is the device locale's language name, not a value from the view model.
        languageButton.apply {
            text = Locale.getDefault().displayLanguage
            setOnClickListener(this@SettingsFragment::onLanguageClicked)
        }
        // Each user toggle goes to the view model. renderViewState detaches this listener while it
        // sets the switch from state.
        onlineStatusSwitch.setOnCheckedChangeListener(this::onOnlineStatusToggled)
        webSettingsButton.setOnClickListener(this::onWebSettingsClicked)
        // Any stored mode other than NO or YES, including FOLLOW_SYSTEM, selects the automatic
        // button.
        themeRadioGroup.check(
            when (preferencesManager.themeMode) {
                MODE_NIGHT_NO -> R.id.themeLight
                MODE_NIGHT_YES -> R.id.themeDark
                else -> R.id.themeAutomatic
            }
        )
        // This is attached after check(), so the initial selection does not trigger
        // onThemeSelected and restart MainActivity.
        themeRadioGroup.setOnCheckedChangeListener(this::onThemeSelected)
    }

    override fun createViewModel(): SettingsViewModel {
        return ViewModelProvider(this, viewModelFactory).get(SettingsViewModel::class.java)
    }

    override fun renderViewState(state: SettingsViewState) {
        onlineStatusSwitch.apply {
            // The listener is off while a state is shown: otherwise the switch flipped back after
            // a refused change toggles again, without end.
            setOnCheckedChangeListener(null)
            isChecked = state.onlineStatusShowing
            setOnCheckedChangeListener(this@SettingsFragment::onOnlineStatusToggled)
            // The switch is hidden whenever the state says the user is logged out.
            isVisible = state.isLoggedIn
        }
    }

    private fun onLanguageClicked(view: View) {
        val action = SettingsFragmentDirections.actionLanguage()
        findNavController().navigate(action)
    }

    private fun onOnlineStatusToggled(compoundButton: CompoundButton, isChecked: Boolean) {
        viewModel.updateOnlineStatus(isChecked)
    }

    private fun onWebSettingsClicked(view: View) {
        // Returns with no feedback if the config has not arrived from the asynchronous fetch, or
        // if it has no web domain.
        val appConfig = viewModel.getAppConfig() ?: return
        val baseUrl = appConfig.appWebDomain ?: return
        // Plain string concatenation: no separator is added or trimmed between the domain and the
        // path.
        val url = baseUrl + "/settings"
        val intent = WebViewActivity.createIntent(
            requireContext(),
            url,
            null
        )
        startActivity(intent)
    }

    private fun onThemeSelected(group: RadioGroup, checkedId: Int) {
        // An id that is not one of the three theme buttons leaves the theme untouched.
        val mode = when (checkedId) {
            R.id.themeDark -> MODE_NIGHT_YES
            R.id.themeLight -> MODE_NIGHT_NO
            R.id.themeAutomatic -> MODE_NIGHT_FOLLOW_SYSTEM
            else -> return
        }
        // The mode is saved before MainActivity starts. A rebuilt screen therefore reads it back
        // at onViewCreated and checks the matching button.
        applyThemeMode(mode)
        openMainActivity()
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        // Recolours the switch in addition to the base class's handling.
        onlineStatusSwitch.applyColoring(coloring)
    }

    private fun applyThemeMode(mode: Int) {
        preferencesManager.themeMode = mode
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    private fun openMainActivity() {
        val intent = MainActivity.createIntent(requireContext())
        startActivity(intent)
    }
}
