package model

import androidx.annotation.ColorInt
import com.dravono.apps.core.ui.base.Identifiable

/**
 * A product category as the category strip shows it: its name, colour bar and icon.
 */
data class Category(
    override val id: String,
    val title: String,
    @ColorInt val color: Int,
    val iconUrl: String?
) : Identifiable
