/*
 * Binds a system message as a divider row built with view binding instead of the shared message
 * layout; the spaces above and below appear only at the start and end of a group, matching the
 * message rows' spacing.
 */
package chat.ui

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.chat.model.SystemMessage
import app.text.getLayoutInflater
import databinding.DividerBinding

class DividerViewHolder(
	private val binding: DividerBinding
) : RecyclerView.ViewHolder(binding.root) {
	fun bind(message: SystemMessage) {
		binding.text.text = message.message
		binding.topSpace.isVisible = message.position.isFirstInGroup
		binding.bottomSpace.isVisible = message.position.isLastInGroup
	}

	companion object Factory {
		fun create(parent: ViewGroup): DividerViewHolder {
			val binding = DividerBinding.inflate(parent.getLayoutInflater(), parent, false)
			return DividerViewHolder(binding)
		}
	}
}
