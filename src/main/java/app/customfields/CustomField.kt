/*
 * Models a custom field for display and editing, and turns a server field union into the matching
 * concrete field. The factory reads the shared interface fragment for id, name and editability,
 * then checks the kind fragments in a fixed order and builds from the first one present.
 */
package app.customfields

import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.core.ui.base.Identifiable
import customfields.UrlCustomField
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import tags.SelectableTag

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

    /**
     * Named companion, so the factory can be reached as CustomField.fromFieldUnion or through
     * CustomField.FACTORY.
     */
    companion object FACTORY {
        /**
         * The read-only field a server field union describes, its title from the field (else its
         * definition), or null for a kind this app does not show. Dates are shown with [dateFormatter].
         */
        fun fromFieldUnion(field: FieldUnion, dateFormatter: DateTimeFormatter): CustomField? {
            val f = field.fragments
            val info = f.fieldInterface
            val id = info.id
            // A field the server leaves without an editable flag is treated as not editable.
            val editable = info.isEditable ?: false
            // The field's own name wins over its definition's: with no name and a definition named
            // Company, the title is Company; with neither it is empty.
            fun title(definitionName: String?) = info.name ?: definitionName ?: ""
            // Kinds are tried in this order and the first fragment present decides, so a union
            // carrying two kinds gives the earlier one.
            return when {
                f.textField != null -> f.textField.let {
                    TextCustomField2(id, title(it.definition?.fragments?.fieldDefinition?.name), editable,
                        it.value?.text.orEmpty(), it.definition?.placeholder.orEmpty(), it.definition?.maxCharacters ?: 0)
                }
                f.longTextField != null -> f.longTextField.let {
                    LongTextCustomField(id, title(it.definition?.fragments?.fieldDefinition?.name), editable,
                        it.value?.longText.orEmpty(), it.definition?.placeholder.orEmpty(), it.definition?.maxCharacters ?: 0)
                }
                f.numberField != null -> f.numberField.let {
                    val definition = it.definition?.fragments?.fieldDefinition
                    NumberCustomField(id, title(definition?.name), editable, it.value?.number, definition?.placeholder.orEmpty())
                }
                f.dateField != null -> f.dateField.let {
                    // ZonedDateTime.parse takes ISO text with an offset; text in another form
                    // throws, and the exception leaves this method. With no date the shown text is
                    // empty.
                    val date = it.value?.date?.let { d -> ZonedDateTime.parse(d) }
                    DateCustomField(id, title(it.definition?.fragments?.fieldDefinition?.name), editable, date,
                        date?.format(dateFormatter).orEmpty())
                }
                f.urlField != null -> f.urlField.let {
                    val definition = it.definition?.fragments?.fieldDefinition
                    UrlCustomField(id, title(definition?.name), editable, it.value?.url, definition?.placeholder.orEmpty())
                }
                f.mediaField != null -> f.mediaField.let {
                    ImageCustomField(id, title(it.definition?.fragments?.fieldDefinition?.name), editable, it.value?.url)
                }
                f.selectField != null -> f.selectField.let {
                    val options = it.definition?.selectOptions.orEmpty()
                        .map { o -> TextValue(o.value.orEmpty(), o.text.orEmpty()) }
                    // The selected index is that of the first option whose value equals the
                    // field's; with options a and b and value b it is 1, and with no value or no
                    // match it is -1.
                    SingleSelectCustomField(id, title(it.definition?.fragments?.fieldDefinition?.name), editable,
                        options, options.indexOfFirst { o -> o.id == it.value?.value })
                }
                f.multipleSelectField != null -> f.multipleSelectField.let {
                    // Selected values go into a set, so duplicates collapse and null entries are
                    // dropped; each option is then marked by membership.
                    val selected = it.values.orEmpty().mapNotNull { v -> v.value }.toSet()
                    val definition = it.definition
                    MultiSelectCustomField(id, title(definition?.fragments?.fieldDefinition?.name), editable,
                        definition?.selectOptions.orEmpty().map { o ->
                            SelectableTag(o.value.orEmpty(), o.text.orEmpty(), o.value in selected)
                        },
                        definition?.maxChoices ?: 0, definition?.fragments?.fieldDefinition?.placeholder.orEmpty())
                }
                f.multipleTextField != null -> f.multipleTextField.let {
                    // Null texts are dropped from the values; a missing limit becomes 0.
                    MultipleTextCustomField(id, title(it.definition?.fragments?.fieldDefinition?.name), editable,
                        it.values.orEmpty().mapNotNull { v -> v.text }, it.definition?.maxCharacters ?: 0,
                        it.definition?.maxChoices ?: 0)
                }
                else -> null
            }
        }
    }
}
