/*
 * Shows a fixed dialog: onCreateView inflates its layout, then onViewCreated, once the views
 * exist, puts the app's name in the title and makes the close button dismiss the dialog.
 */
package info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.appname.getAppName
import com.dravono.apps.android.mining.R

/**
 * The Me tab's "About" dialog: the app's name and what it is for, closed by its button.
 */
class InfoDialogFragment : DialogFragment() {

    /**
     * Not attached here (false), because the fragment attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_dialog_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title comes from the app's name at run time rather than from the layout.
        view.findViewById<TextView>(R.id.title).text = requireContext().getAppName()
        view.findViewById<Button>(R.id.closeButton).setOnClickListener { dismiss() }
    }
}
