/*
 * Typed lookups of the questions layout's views by id, each offered in an Activity, a Fragment and
 * a View form. The ids come from the chat feature's R, not the app's. Every read runs findViewById
 * again on the tree, so code that touches a view many times in one method may keep its own
 * reference.
 */
@file:Suppress("UsePropertyAccessSyntax")

package kotlinx.android.synthetic.main.fragment_questions

import android.app.Activity
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.widget.DravonoLoader
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.MessageInputEditText

// The views of layout fragment_questions, as the synthetic-views plugin gave them.

val Activity.textMessage: MessageInputEditText get() = findViewById(R.id.textMessage)
/**
 * Reads through requireView, which throws when the fragment has no view, so use it only between
 * onCreateView and onDestroyView.
 */
val Fragment.textMessage: MessageInputEditText get() = requireView().findViewById(R.id.textMessage)
val View.textMessage: MessageInputEditText get() = findViewById(R.id.textMessage)

val Activity.sendButton: ImageButton get() = findViewById(R.id.sendButton)
val Fragment.sendButton: ImageButton get() = requireView().findViewById(R.id.sendButton)
val View.sendButton: ImageButton get() = findViewById(R.id.sendButton)

val Activity.loader: DravonoLoader get() = findViewById(R.id.loader)
val Fragment.loader: DravonoLoader get() = requireView().findViewById(R.id.loader)
val View.loader: DravonoLoader get() = findViewById(R.id.loader)

/**
 * Typed as a plain View, so only View methods, such as visibility, are available on it without a
 * cast.
 */
val Activity.emptyGroup: View get() = findViewById(R.id.emptyGroup)
val Fragment.emptyGroup: View get() = requireView().findViewById(R.id.emptyGroup)
val View.emptyGroup: View get() = findViewById(R.id.emptyGroup)

val Activity.emptyText: TextView get() = findViewById(R.id.emptyText)
val Fragment.emptyText: TextView get() = requireView().findViewById(R.id.emptyText)
val View.emptyText: TextView get() = findViewById(R.id.emptyText)

val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val Fragment.recyclerView: RecyclerView get() = requireView().findViewById(R.id.recyclerView)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
