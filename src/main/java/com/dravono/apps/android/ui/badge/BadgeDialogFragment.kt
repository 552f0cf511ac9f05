/*
 * Shows a bottom-sheet dialog with a badge image and a title passed in as arguments, together with
 * the current user's name and organization fetched through BadgeViewModel. newInstance stores
 * badge and title in the arguments bundle, and the lazy fields read them back when onViewCreated
 * fills the image and title views. The user load starts in onAttach, and the states it posts are
 * written into the inflated layout by renderViewState. onStart makes the bottom-sheet container
 * transparent so only the layout's own background shows.
 */
package com.dravono.apps.android.ui.badge

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ViewModelDialogFragment
import app.text.loadWhenLaidOut
import app.navigation.ViewIds

class BadgeDialogFragment : ViewModelDialogFragment<BadgeViewState, BadgeViewModel>() {

	/**
	 * Read once on first access; null when the fragment was created without arguments rather than
	 * through newInstance.
	 */
	private val badge by lazy { arguments?.getString(DATA_BADGE) }
	private val title by lazy { arguments?.getString(DATA_TITLE) }


	override fun createViewModel(): BadgeViewModel {
		return ViewModelProviders.of(this, viewModelFactory)[BadgeViewModel::class.java]
	}

	override fun renderViewState(state: BadgeViewState) {
		(view?.findViewById<View>(ViewIds.name) as TextView).text = state.name
		(view?.findViewById<View>(ViewIds.organization) as TextView).text = state.organization
	}


	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The fetch starts as soon as the fragment attaches, before any view has been inflated.
		viewModel.loadUser()
	}

	/**
	 * The fragment's theme is passed to the BottomSheetDialog, so it replaces the default dialog.
	 */
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = BottomSheetDialog(requireContext(), theme)

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
			inflater.inflate(R.layout.fragment_dialog_badge, container, false)

	override fun onStart() {
		super.onStart()
		// The lookup is null-safe at every step, so if the container is missing the background is
		// simply left unchanged.
		dialog?.window?.findViewById<View?>(R.id.design_bottom_sheet)?.setBackgroundColor(Color.TRANSPARENT)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<ImageView>(ViewIds.badge).loadWhenLaidOut(badge)
		view.findViewById<TextView>(ViewIds.title).text = title
	}


	companion object {

		private const val DATA_BADGE = "badge"
		private const val DATA_TITLE = "title"

		/**
		 * The only way shown to supply badge and title; both keys are later read back by the lazy
		 * fields.
		 */
		fun newInstance(badge: String, title: String): BadgeDialogFragment =
				BadgeDialogFragment().apply {
					arguments = Bundle().apply {
						putString(DATA_BADGE, badge)
						putString(DATA_TITLE, title)
					}
				}
	}

}
