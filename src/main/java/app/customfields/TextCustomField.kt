package app.customfields

/**
 * Base for fields shown as one text string; subclasses share this package.
 */
sealed class TextCustomField : CustomField() {
  abstract val text: String
}
