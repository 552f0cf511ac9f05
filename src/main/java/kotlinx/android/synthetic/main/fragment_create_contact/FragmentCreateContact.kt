/*
 * Six typed lookups, a button, a loader and four text fields, offered only on Fragment receivers.
 * Each read calls requireView().findViewById again, so none may be used before the fragment's view
 * is created or after it is destroyed.
 */
package kotlinx.android.synthetic.main.fragment_create_contact

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.DravonoLoader

// The views of layout fragment_create_contact, as the synthetic-views plugin gave them.

val Fragment.saveButton: Button get() = requireView().findViewById(R.id.saveButton)
val Fragment.loader: DravonoLoader get() = requireView().findViewById(R.id.loader)
val Fragment.firstNameInput: EditText get() = requireView().findViewById(R.id.firstNameInput)
val Fragment.lastNameInput: EditText get() = requireView().findViewById(R.id.lastNameInput)
val Fragment.emailInput: EditText get() = requireView().findViewById(R.id.emailInput)
val Fragment.companyInput: EditText get() = requireView().findViewById(R.id.companyInput)
