package ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import app.text.getSetupProvider
import theme.Coloring

/**
 * A dialog drawn in the app's colours: once its view exists, applyColoring gets the current
 * coloring.
 */
abstract class ColoredDialogFragment : DialogFragment() {

    open fun applyColoring(coloring: Coloring) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        applyColoring(view.context.getSetupProvider())
    }
}
