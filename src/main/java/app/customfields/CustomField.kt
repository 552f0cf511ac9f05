package app.customfields

import com.dravono.apps.android.coreapi.fragment.FieldUnion
import com.dravono.apps.core.ui.base.Identifiable
import customfields.UrlCustomField
import dateparsing.parse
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

    companion object FACTORY {
        /**
         * The field the server sent, by its kind; null for a kind shown nowhere (tree fields).
         * Dates are written with [dateFormatter]; the placeholder is the hint.
         */
        fun fromFieldUnion(field: FieldUnion, dateFormatter: DateTimeFormatter): CustomField? {
            val base = field.fragments.fieldInterface
            val id = base.id
            val title = base.name.orEmpty()
            val editable = base.isEditable ?: false
            val f = field.fragments
            return when {
                f.textField != null -> f.textField.let {
                    TextCustomField2(id, title, editable, it.value?.text.orEmpty(),
                        it.definition?.placeholder.orEmpty(), it.definition?.maxCharacters ?: 0)
                }
                f.longTextField != null -> f.longTextField.let {
                    LongTextCustomField(id, title, editable, it.value?.longText.orEmpty(),
                        it.definition?.placeholder.orEmpty(), it.definition?.maxCharacters ?: 0)
                }
                f.numberField != null -> NumberCustomField(id, title, editable, f.numberField.value?.number, "")
                f.dateField != null -> f.dateField.value?.date.parse().let { date ->
                    DateCustomField(id, title, editable, date, date?.format(dateFormatter).orEmpty())
                }
                f.urlField != null -> UrlCustomField(id, title, editable, f.urlField.value?.url, "")
                f.mediaField != null -> ImageCustomField(id, title, editable, f.mediaField.value?.url)
                f.selectField != null -> f.selectField.let { select ->
                    val options = select.definition?.selectOptions.orEmpty()
                        .map { TextValue(it.value.orEmpty(), it.text.orEmpty()) }
                    val chosen = select.value?.value
                    SingleSelectCustomField(id, title, editable, options, options.indexOfFirst { it.id == chosen })
                }
                f.multipleSelectField != null -> f.multipleSelectField.let { select ->
                    val chosen = select.values.orEmpty().map { it.value }
                    val options = select.definition?.selectOptions.orEmpty().map {
                        SelectableTag(it.value.orEmpty(), it.text.orEmpty(), it.value in chosen)
                    }
                    MultiSelectCustomField(id, title, editable, options, select.definition?.maxChoices ?: 0, "")
                }
                f.multipleTextField != null -> f.multipleTextField.let { texts ->
                    MultipleTextCustomField(id, title, editable, texts.values.orEmpty().mapNotNull { it.text },
                        texts.definition?.maxCharacters ?: 0, texts.definition?.maxChoices ?: 0)
                }
                else -> null
            }
        }
    }
}
