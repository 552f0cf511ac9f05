/*
 * Shows a multi-choice form row: the shared form header from the base holder, one checkbox per
 * option, and a submit button that appears only while at least one box is ticked. bind reuses
 * existing boxes by position and inflates any that are missing. Each tick change re-checks whether
 * submit should show. Submit reads the ticked boxes back into a copy of the item and sends it
 * through the form callbacks.
 */
package chat.view

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import app.text.getColorCompat
import app.text.inflateView
import app.text.itemContext
import chat.model.CheckboxFormItem
import chat.model.FormOption
import chat.view.FormViewHolder.FormCallbacks
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.ColorResources
import com.dravono.apps.feature.chat.LayoutResources
import androidx.core.graphics.ColorUtils
import theme.Coloring
import androidx.transition.TransitionManager

class CheckboxFormViewHolder private constructor(
    view: View,
    formCallbacks: FormCallbacks,
) : FormViewHolder<CheckboxFormItem>(view, formCallbacks) {

    /**
     * Read once per holder and used as the unchecked background tint of every box.
     */
    private val accentColor = itemContext.getColorCompat(ColorResources.optionBackground)
    private val checkGroup: LinearLayout = view.findViewById(ChatViewIds.checkGroup)

    override fun bind(item: CheckboxFormItem, coloring: Coloring) {
        bindForm(item, coloring)

        // Boxes are reused by position, so a group with more children than options is cleared and
        // rebuilt. For example, 5 boxes for 3 options are all removed and 3 are inflated, while 2
        // boxes for 3 options are kept and one is added.
        if (checkGroup.childCount > item.options.size) checkGroup.removeAllViews()

        item.options.forEachIndexed { index, option ->
            bindCheckbox(option, index, coloring)
        }

        // Recomputed from the boxes just bound, without animation, so a recycled row does not
        // animate its submit button while scrolling.
        updateSubmitVisibility(false)

        // Replaced on every bind so a click submits the item currently shown.
        submitButton.setOnClickListener { view ->
            handleSubmitClick(item, view)
        }
    }

    private fun handleSubmitClick(item: CheckboxFormItem, view: View) {
        submitSelection(item)
    }

    private fun bindCheckbox(option: FormOption, index: Int, coloring: Coloring) {
        // getChildAt returns null past the last child, so an index beyond the existing boxes falls
        // through to inflating a new one, which is added at the end of this method.
        val checkBox = (checkGroup.getChildAt(index) as? CheckBox)
            ?: checkGroup.inflateView(LayoutResources.checkboxOption) as CheckBox

        checkBox.text = option.label

        // ColorStateList takes the first row that matches, so order matters: checked, pressed or
        // not, wins over pressed, and the last row catches every remaining unchecked state.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked, android.R.attr.state_pressed),
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_checked)
        )

        val neutralBg = itemContext.getColorCompat(ColorResources.optionBlendBase)
        // blendARGB moves by ratio toward its second colour, so the checked background is 16%
        // primary and 84% neutral, and the pressed one keeps only 6% primary.
        val primaryBg = ColorUtils.blendARGB(coloring.primary, neutralBg, 0.84f)
        val primaryPressedBg = ColorUtils.blendARGB(coloring.primary, neutralBg, 0.94f)
        val baseBg = accentColor

        checkBox.backgroundTintList = ColorStateList(
            states,
            intArrayOf(
                primaryBg,
                primaryBg,
                primaryPressedBg,
                baseBg
            )
        )

        // The mark uses the primary colour while checked and the box's own text colour otherwise,
        // pressed or not.
        checkBox.buttonTintList = ColorStateList(
            states,
            intArrayOf(
                coloring.primary,
                coloring.primary,
                checkBox.currentTextColor,
                checkBox.currentTextColor
            )
        )

        checkBox.isChecked = option.checked

        checkBox.setOnCheckedChangeListener { cb, b ->
            onCheckChanged(cb, b)
        }

        // Only newly inflated boxes lack a parent, while reused ones are already in the group.
        if (checkBox.parent == null) {
            checkGroup.addView(checkBox)
        }
    }

    private fun onCheckChanged(button: CompoundButton, isChecked: Boolean) {
        // Show or hide the submit button, animating the change
        updateSubmitVisibility(true)
    }

    private fun updateSubmitVisibility(animate: Boolean) {
        // True if any box in the group is ticked; children that are not checkboxes count as
        // unticked.
        val hasSelection = (0 until checkGroup.childCount).any { index ->
            val cb = checkGroup.getChildAt(index) as? CheckBox
            cb?.isChecked == true
        }

        val currentlyVisible = submitButton.visibility == View.VISIBLE
        // The visibility already matches, so no transition is started.
        if (currentlyVisible == hasSelection) return

        // The transition is begun on the row's parent list, so the row's height change when submit
        // appears or goes is animated as well.
        val parent = itemView.parent as? ViewGroup
        if (parent != null && animate) {
            TransitionManager.beginDelayedTransition(parent)
        }

        submitButton.visibility = if (hasSelection) View.VISIBLE else View.GONE
    }

    private fun submitSelection(item: CheckboxFormItem) {
        // Box i stands for option i, since bind lays them out in the same order.
        val selectedIndexes = mutableListOf<Int>()
        (0 until checkGroup.childCount).forEach { index ->
            val cb = checkGroup.getChildAt(index) as? CheckBox
            if (cb != null && cb.isChecked) selectedIndexes.add(index)
        }

        // Each option's checked value is set from its box. An unticked option is reported as
        // unchecked.
        val updatedOptions = item.options.mapIndexed { index, option ->
            option.copy(checked = index in selectedIndexes)
        }

        // With nothing ticked, no callback is made.
        if (updatedOptions.any { it.checked }) {
            callbacks.onFormChanged(item.copy(options = updatedOptions))
        }
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: FormCallbacks): CheckboxFormViewHolder {
            val view = FormViewHolder.inflate(parent, LayoutResources.checkboxFormContent)
            return CheckboxFormViewHolder(view, callbacks)
        }
    }
}
