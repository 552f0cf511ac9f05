/*
 * Renders a RecyclerView list of question rows and loading placeholders. getItemViewType maps each
 * item to a view type, onCreateViewHolder builds the matching holder, and onBindViewHolder binds
 * it with the current coloring. The casts in onBindViewHolder rely on the view type that was
 * chosen for the same position.
 */
package com.dravono.apps.feature.chat.chatroom.question

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.ShimmerViewHolder
import com.dravono.apps.feature.chat.R
import app.text.inflateView

class QuestionsAdapter(
	private val callbacks: QuestionViewHolder.QuestionCallbacks
) : BaseListAdapter<QuestionListItem, RecyclerView.ViewHolder>() {
	companion object {
		private const val VIEW_TYPE_ITEM = 0
		private const val VIEW_TYPE_DEFAULT_MODEL = -1
	}

	override fun getItemViewType(position: Int): Int {
		val item = items[position]

		// This `when` is an expression with no else, so the compiler requires it to cover every
		// QuestionListItem subtype. A new subtype needs a branch here and a view type.
		return when (item) {
			is QuestionItem -> VIEW_TYPE_ITEM
			is LoadingItem -> VIEW_TYPE_DEFAULT_MODEL
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]

		when (item) {
			is QuestionItem -> (holder as QuestionViewHolder)
				.bind(item.wrapped, coloring)
			is LoadingItem -> (holder as ShimmerViewHolder)
				.bind(coloring)
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (viewType) {
			VIEW_TYPE_ITEM -> QuestionViewHolder.Factory.create(parent, callbacks)
			VIEW_TYPE_DEFAULT_MODEL -> createShimmerViewHolder(parent)
			else -> throw IllegalArgumentException("Unsupported viewType=$viewType")
		}
	}

	private fun createShimmerViewHolder(parent: ViewGroup): ShimmerViewHolder {
		val itemView = parent.inflateView(R.layout.item_shimmer)
		return ShimmerViewHolder(itemView)
	}
}
