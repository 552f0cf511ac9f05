/*
 * Shows a single-choice form row: the shared header plus one radio button per option in a
 * RadioGroup. Every bind rebuilds the buttons, using each option's index as its view id. It
 * restores the preselected option while the listener is detached, then reattaches the listener. A
 * user choice then sends a copy of the item with exactly that option checked through the form
 * callbacks.
 */
package chat.view

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import app.text.getColorCompat
import app.text.inflateView
import app.text.itemContext
import chat.model.FormOption
import chat.model.RadioFormItem as MaskedPersonCommunicator
import chat.view.FormViewHolder.FormCallbacks
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.ColorResources
import com.dravono.apps.feature.chat.LayoutResources
import androidx.core.graphics.ColorUtils
import theme.Coloring

class RadioFormViewHolder private constructor(
    view: View,
    formCallbacks: FormCallbacks,
) : FormViewHolder<MaskedPersonCommunicator>(view, formCallbacks) {

    /**
     * Unchecked background tint for every button.
     */
    private val accentColor = itemContext.getColorCompat(ColorResources.optionBackground)
    private val radioGroup: RadioGroup = view.findViewById(ChatViewIds.radioGroup)

    companion object {
        fun create(parent: ViewGroup, callbacks: FormCallbacks): RadioFormViewHolder {
            val view = FormViewHolder.inflate(parent, LayoutResources.radioFormContent)
            return RadioFormViewHolder(view, callbacks)
        }
    }

    override fun bind(item: MaskedPersonCommunicator, coloring: Coloring) {
        bindForm(item, coloring)
        
        // Detached first, so rebuilding and preselecting never report a change for the previous
        // item or the current one.
        radioGroup.setOnCheckedChangeListener(null)

        // Buttons are never reused; each bind inflates a fresh set.
        radioGroup.removeAllViews()
        item.options.forEachIndexed { index, option ->
            bindRadioButton(option, index, coloring)
        }

        // The option whose option.checked is set is shown preselected. The listener is attached
        // only afterwards, so this never fires it. clearCheck comes first: removeAllViews keeps the
        // group's checked id, and check() ignores an id equal to it.
        radioGroup.clearCheck()
        // Only the first option marked checked is preselected; with none, the result is -1 and
        // nothing is selected.
        val checkedIndex = item.options.indexOfFirst { it.checked }
        if (checkedIndex >= 0) radioGroup.check(checkedIndex)
        radioGroup.setOnCheckedChangeListener { g, i ->
            onRadioChanged(item, g, i)
        }
    }

    private fun bindRadioButton(option: FormOption, index: Int, coloring: Coloring) {
        val radioButton = radioGroup.inflateView(LayoutResources.radioOption) as RadioButton
        radioButton.text = option.label
        // The index doubles as the view id, which lets check(index) and the listener's checkedId
        // map straight back to an option.
        radioButton.id = index

        // The first matching row wins, and the empty last row matches any state, so it serves as
        // the default for unchecked, unpressed buttons.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf()
        )

        val neutralBg = itemContext.getColorCompat(ColorResources.optionBlendBase)
        val primaryBg = ColorUtils.blendARGB(coloring.primary, neutralBg, 0.84f)
        val primaryPressedBg = ColorUtils.blendARGB(coloring.primary, neutralBg, 0.94f)
        val baseBg = accentColor

        radioButton.backgroundTintList = ColorStateList(
            states,
            intArrayOf(
                primaryBg,
                primaryBg,
                primaryPressedBg,
                baseBg
            )
        )

        // Unlike the checkbox form, a pressed unchecked button already shows the primary colour;
        // only the default state uses the text colour.
        radioButton.buttonTintList = ColorStateList(
            states,
            intArrayOf(coloring.primary, coloring.primary, coloring.primary, radioButton.currentTextColor)
        )

        radioGroup.addView(radioButton)
    }

    /**
     * group is unused, and checkedId is the option index because the ids were set from indexes.
     */
    private fun onRadioChanged(item: MaskedPersonCommunicator, group: RadioGroup, checkedId: Int) {
        selectOption(item, checkedId)
    }

    private fun selectOption(item: MaskedPersonCommunicator, checkedIndex: Int) {
        // Only the chosen option is set checked. Others are set unchecked.
        val updatedOptions = item.options.mapIndexed { index, option ->
            option.copy(checked = index == checkedIndex)
        }
        // For example, 3 options with checkedIndex 1 are sent with checked values false, true,
        // false.
        callbacks.onFormChanged(item.copy(options = updatedOptions))
    }
}
