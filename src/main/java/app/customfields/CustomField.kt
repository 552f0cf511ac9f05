package app.customfields

import com.dravono.apps.core.ui.base.Identifiable

/**
 * One custom field of a profile, session or exhibitor: shown read-only in the details, edited in
 * the profile editor. hasValue tells whether the field has something to show or send.
 */
abstract class CustomField : Identifiable {
    abstract override val id: String
    abstract val title: String
    abstract val isEditable: Boolean
    abstract val hasValue: Boolean

    /**
     * Most fields share a row with others; long ones take the whole width.
     */
    open val isFullWidth: Boolean = false
}
