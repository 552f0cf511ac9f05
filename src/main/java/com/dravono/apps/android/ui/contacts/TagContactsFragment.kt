/*
 * Shows the contacts carrying one tag, which is taken from the navigation arguments, in a vertical
 * list. onAttach passes the tag to ContactsByTagViewModel and starts the load, and each rendered
 * ListState replaces the adapter's items. Selecting a person opens PeopleCarouselActivity at that
 * position in the current list. The adapter lives as long as the fragment, so it is detached from
 * the RecyclerView in onDestroyView.
 */
package com.dravono.apps.android.ui.contacts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.list.ListState
import com.dravono.apps.feature.people.PeopleCarouselActivity
import app.navigation.ViewIds
import app.contact.view.Person
import app.people.PeopleListAdapter

class TagContactsFragment : ViewModelFragment<ListState<Person>, ContactsByTagViewModel>(),
		ToolbarProvider, PeopleListAdapter.ListCallbacks {

	/**
	 * One adapter per fragment instance; it is kept across view recreation and reattached in
	 * onViewCreated.
	 */
	private val adapter = PeopleListAdapter(this)


	override fun findToolbar(): Toolbar? = view?.findViewById(R.id.toolbarView)


	override fun createViewModel(): ContactsByTagViewModel =
			ViewModelProvider(this, viewModelFactory)[ContactsByTagViewModel::class.java]

	override fun renderViewState(state: ListState<Person>) {
		adapter.setItems(state.items)
	}

	/**
	 * Passes the whole list together with the index, so the carousel opens on the chosen person.
	 */
	override fun onPeopleReordered(person: Person, people: List<Person>, position: Int) {
		startActivity(PeopleCarouselActivity.createIntent(requireContext(), people, position, null))
	}


	override fun onAttach(context: Context) {
		super.onAttach(context)
		// requireArguments throws if the fragment has no arguments; the tag must be set before
		// loadUsers runs.
		val tag = TagContactsFragmentArgs.fromBundle(requireArguments()).tag
		viewModel.tag = tag
		viewModel.loadUsers()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.fragment_tag_contacts, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
		view.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(view.context)
	}

	override fun onDestroyView() {
		// Clearing the adapter releases the old view hierarchy, which the longer-lived adapter
		// would otherwise keep referenced.
		view?.findViewById<RecyclerView>(ViewIds.recyclerView)?.adapter = null
		super.onDestroyView()
	}
}
