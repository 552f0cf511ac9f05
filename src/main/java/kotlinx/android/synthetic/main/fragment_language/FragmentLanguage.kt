/*
 * Two typed lookups, recyclerView and loader, on Activity, Fragment and View receivers; each read
 * repeats findViewById.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_language

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.widget.DravonoLoader

// The views of layout fragment_language, as the synthetic-views plugin gave them.

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
/**
 * Through requireView this throws IllegalStateException while the fragment has no view.
 */
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)

/**
 * Shares R.id.loader from the same R class with the fragment_general and fragment_create_contact
 * lookups.
 */
val Activity.loader: DravonoLoader get() = findViewById(R.id.loader)
val Fragment.loader: DravonoLoader get() = requireView().findViewById(R.id.loader)
val View.loader: DravonoLoader get() = findViewById(R.id.loader)
