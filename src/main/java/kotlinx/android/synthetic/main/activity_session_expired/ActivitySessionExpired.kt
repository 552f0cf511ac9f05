@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.activity_session_expired

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.dravono.apps.android.mining.R
import android.widget.Button

// The views of layout activity_session_expired, as the synthetic-views plugin gave them.

val Activity.loginButton: Button get() = findViewById(R.id.loginButton)
val Fragment.loginButton: Button get() = requireView().findViewById(R.id.loginButton)
val View.loginButton: Button get() = findViewById(R.id.loginButton)
