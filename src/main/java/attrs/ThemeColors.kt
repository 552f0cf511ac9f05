package attrs

import com.dravono.apps.android.mining.R

/**
 * The theme's colour resources that ColoringManager starts from; backgroundColor has a night
 * variant, so it tells whether the preferred mode is dark.
 */
object ThemeColors {
    const val primaryColor = R.color.themePrimaryColor
    const val secondaryColor = R.color.themeSecondaryColor
    const val textColor = R.color.themeTextColor
    const val backgroundColor = R.color.themeBackgroundColor
}
