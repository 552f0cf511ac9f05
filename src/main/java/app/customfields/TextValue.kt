/*
 * Holds one option's id and display text. Serializable allows Java serialization.
 */
package app.customfields

import com.dravono.apps.core.ui.base.Identifiable
import java.io.Serializable

data class TextValue(override val id: String, val text: String) : Identifiable, Serializable
