/*
 * Screen listing the four contact sort modes as buttons, with a check mark on the mode stored in
 * SortModeRepository. Tapping a button navigates up and then saves that mode, which also pushes it
 * to the repository's sortModeState. The check mark is drawn when the view is created and redrawn
 * whenever the coloring changes, tinted with the current primary colour.
 */
package com.dravono.apps.android.ui.contacts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment2
import app.text.colorTaggedViews
import app.text.setDrawables
import app.navigation.ViewIds
import theme.Coloring
import javax.inject.Inject

class SortModeFragment : ViewModelFragment2(), ToolbarProvider {

	/**
	 * lateinit: this must be injected before onViewCreated, which reads it immediately.
	 */
	@Inject
	lateinit var communicator: SortModeRepository


	override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
			inflater.inflate(R.layout.fragment_sort_mode, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		updateCheckmark(communicator.sortMode)

		view.findViewById<Button>(ViewIds.nameButton).setOnClickListener { selectSortMode(ContactsSortMode.NAME) }
		view.findViewById<Button>(ViewIds.lastNameButton).setOnClickListener { selectSortMode(ContactsSortMode.LAST_NAME) }
		view.findViewById<Button>(ViewIds.companyButton).setOnClickListener { selectSortMode(ContactsSortMode.COMPANY) }
		view.findViewById<Button>(ViewIds.dateButton).setOnClickListener { selectSortMode(ContactsSortMode.DATE) }
	}

	override fun onColoringChanged(coloring: Coloring) {
		super.onColoringChanged(coloring)
		(view as? ViewGroup?)?.colorTaggedViews(coloring)
		// Redrawn so the check's tint follows the new primary colour.
		updateCheckmark(communicator.sortMode)
	}


	/**
	 * The result of navigateUp is ignored, so the mode is saved even when there is nothing to
	 * navigate up to.
	 */
	private fun selectSortMode(sortMode: ContactsSortMode) {
		findNavController().navigateUp()
		communicator.setSortMode(sortMode)
	}

	/**
	 * Puts the check drawable at the end of the button that matches sortMode, for example DATE
	 * marks dateButton. It must only run while the view exists, because the !! throws otherwise.
	 */
	private fun updateCheckmark(sortMode: ContactsSortMode) {
		val color = appColoringManager.coloring.primaryColor
		when (sortMode) {
			ContactsSortMode.NAME -> view?.findViewById<Button>(ViewIds.nameButton)
			ContactsSortMode.LAST_NAME -> view?.findViewById<Button>(ViewIds.lastNameButton)
			ContactsSortMode.COMPANY -> view?.findViewById<Button>(ViewIds.companyButton)
			ContactsSortMode.DATE -> view?.findViewById<Button>(ViewIds.dateButton)
		}!!.setDrawables(end = R.drawable.ic_check_small, tintColor = color)
	}
}
