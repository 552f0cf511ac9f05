package theme

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.ColorUtils
import app.text.NonNullLiveData
import app.text.formatColorHex
import app.text.getColorCompat
import attrs.ThemeColors
import com.dravono.apps.core.data.AppConfigRepository
import com.dravono.apps.core.data.PreferencesManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import logging.Logger

class ColoringManager(
    private val context: Context,
    private val configRepository: AppConfigRepository,
    private val preferencesManager: PreferencesManager
) {

    val coloringLiveData: NonNullLiveData<AppColoring> = NonNullLiveData(true)
    // The colours as given, before adjustColoring; defaultColoring gives them adjusted.
    private var baseColoring: AppColoring

    init {
        // Assigned before resetToDefault and observeAppConfig, because both read
        // defaultColoring, including for null config fields.
        baseColoring = AppColoring(
            context.getColorCompat(ThemeColors.primaryColor),
            context.getColorCompat(ThemeColors.secondaryColor),
            context.getColorCompat(ThemeColors.textColor)
        )
        resetToDefault()
        observeAppConfig()
    }

    private fun observeAppConfig() {
        // Any config color that is null falls back to the current default, field by field, taken
        // unadjusted like the config colours.
        configRepository.appConfigObservable
            .map { appConfig ->
                AppColoring(
                    appConfig.primaryColor ?: baseColoring.primaryColor,
                    appConfig.secondaryColor ?: baseColoring.secondaryColor,
                    appConfig.textColor ?: baseColoring.textColor
                )
            }
            // The config arrives on the fetching thread; the LiveData is set on the main thread only.
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onNewDefaultColoring(it) }
    }

    private fun onNewDefaultColoring(coloring: AppColoring) {
        Logger.log("Received new default coloring: $coloring")
        // Must be read before defaultColoring is replaced. It decides whether the current coloring
        // is still the default, so a coloring set through setColoring is not overwritten by a new
        // app config.
        val isMostRecentlySet = this.coloring == defaultColoring
        baseColoring = coloring
        if (isMostRecentlySet) {
            resetToDefault()
        }
    }

    /**
     * Stored adjusted once, so observers and coloring get the same colours; adjustColor is not
     * idempotent, so a stored colouring is never adjusted again.
     */
    fun setColoring(coloring: AppColoring) {
        coloringLiveData.setValue(adjustColoring(coloring))
    }

    fun resetToDefault() {
        Logger.log("Coloring reset to default: ${defaultColoring}")
        coloringLiveData.setValue(defaultColoring)
    }

    fun adjustColoring(coloring: AppColoring): AppColoring {
        return AppColoring(
            adjustColor(coloring.primaryColor),
            adjustColor(coloring.secondaryColor),
            adjustColor(coloring.textColor)
        )
    }

    // On a dark background, colors with too little contrast are replaced by white
    // (for black) or by a paler, lighter variant.
    fun adjustColor(color: Int): Int {
        var resultColor = color

        // Any theme mode other than explicit no/yes, such as follow-system, takes the
        // system's current night bits.
        val uiMode = when (preferencesManager.themeMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> Configuration.UI_MODE_NIGHT_NO
            AppCompatDelegate.MODE_NIGHT_YES -> Configuration.UI_MODE_NIGHT_YES
            else -> Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        }

        // A copy, so the app's own configuration keeps its mode; only the night bits change.
        val configuration = Configuration(context.resources.configuration).apply {
            this.uiMode = (this.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or uiMode
        }
        // The background is resolved under the preferred night mode, not under the context's
        // current configuration.
        val newContext = context.createConfigurationContext(configuration)
        val uiModeBackgroundColor = newContext.getColorCompat(ThemeColors.backgroundColor)

        // A light background (luminance above 0.5) keeps every color unchanged.
        if (ColorUtils.calculateLuminance(uiModeBackgroundColor) > 0.5) {
            return resultColor
        }

        // Contrast ratio below 1.7:1 against the dark background.
        if (ColorUtils.calculateContrast(resultColor, uiModeBackgroundColor) < 1.7) {
            resultColor = if (resultColor.formatColorHex() == Color.BLACK.formatColorHex()) {
                Color.WHITE
            } else {
                val hsl = FloatArray(3)
                ColorUtils.colorToHSL(resultColor, hsl)
                // Halves saturation and triples lightness. For example, S 0.8, L 0.2 becomes S
                // 0.4, L 0.6.
                hsl[1] /= 2f
                hsl[2] *= 3f
                ColorUtils.HSLToColor(hsl)
            }
        }

        return resultColor
    }

    /**
     * Before any value is set, this falls back to the default.
     */
    val coloring: AppColoring
        get() = if (coloringLiveData.hasValue()) {
            coloringLiveData.getValue()
        } else {
            defaultColoring
        }

    val defaultColoring: AppColoring
        get() = adjustColoring(baseColoring)
}
