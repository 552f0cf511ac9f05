/*
 * Typed lookups of the settings layout's views by id, in Activity, Fragment and View forms. Every
 * read runs findViewById again, so repeated reads in one method search the view tree each time.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_settings

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.SwapSwitch

// The views of layout fragment_settings, as the synthetic-views plugin gave them.

val Activity.languageButton: Button get() = findViewById(R.id.languageButton)
/**
 * The Fragment forms go through requireView and throw outside the lifetime of the fragment's view.
 */
val Fragment.languageButton: Button get() = requireView().findViewById(R.id.languageButton)
val View.languageButton: Button get() = findViewById(R.id.languageButton)

/**
 * SwapSwitch comes from the shared core UI package, while the ids come from the mining app's R.
 */
val Activity.onlineStatusSwitch: SwapSwitch get() = findViewById(R.id.onlineStatusSwitch)
val Fragment.onlineStatusSwitch: SwapSwitch get() = requireView().findViewById(R.id.onlineStatusSwitch)
val View.onlineStatusSwitch: SwapSwitch get() = findViewById(R.id.onlineStatusSwitch)

val Activity.webSettingsButton: Button get() = findViewById(R.id.webSettingsButton)
val Fragment.webSettingsButton: Button get() = requireView().findViewById(R.id.webSettingsButton)
val View.webSettingsButton: Button get() = findViewById(R.id.webSettingsButton)

val Activity.themeRadioGroup: RadioGroup get() = findViewById(R.id.themeRadioGroup)
val Fragment.themeRadioGroup: RadioGroup get() = requireView().findViewById(R.id.themeRadioGroup)
val View.themeRadioGroup: RadioGroup get() = findViewById(R.id.themeRadioGroup)
