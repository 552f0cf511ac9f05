/*
 * Three typed lookups, a participants list, a button and a text field, on Activity, Fragment and
 * View receivers; every read runs findViewById again. Ids come from
 * com.dravono.apps.feature.chat.R, the only lookups here not using the app's R class.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_group_chat_details

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.feature.chat.R

// The views of layout fragment_group_chat_details, as the synthetic-views plugin gave them.

val Activity.participantsList: RecyclerView get() = findViewById(R.id.participantsList)
/**
 * Throws IllegalStateException via requireView outside the span in which the fragment has a view.
 */
val Fragment.participantsList: RecyclerView get() = requireView().findViewById(R.id.participantsList)
val View.participantsList: RecyclerView get() = findViewById(R.id.participantsList)

val Activity.leaveMessageButton: Button get() = findViewById(R.id.leaveMessageButton)
val Fragment.leaveMessageButton: Button get() = requireView().findViewById(R.id.leaveMessageButton)
val View.leaveMessageButton: Button get() = findViewById(R.id.leaveMessageButton)

val Activity.groupNameEditText: EditText get() = findViewById(R.id.groupNameEditText)
val Fragment.groupNameEditText: EditText get() = requireView().findViewById(R.id.groupNameEditText)
/**
 * Searches only the receiver and its descendants.
 */
val View.groupNameEditText: EditText get() = findViewById(R.id.groupNameEditText)
