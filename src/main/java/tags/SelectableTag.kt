package tags

import com.dravono.apps.core.ui.base.Identifiable

/**
 * One option of a multiple choice: its id (sent to the server), the value shown, and whether it
 * is chosen.
 */
data class SelectableTag<T>(
    override val id: String,
    val value: T,
    val isSelected: Boolean = false
) : Identifiable
