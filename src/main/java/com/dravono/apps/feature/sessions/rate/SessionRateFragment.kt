/*
 * Lets the user change a session's star rating and feedback text and send both to the view model.
 * Typing and star changes update the rating and feedback fields and invalidate the options menu.
 * onPrepareOptionsMenu then compares those fields with the arguments, sets hasChanges and colors
 * the Save title to match. Tapping Save while hasChanges is true hides the keyboard and calls
 * submitRating. renderViewState then handles LOADING by showing the loading dialog, FAILURE by
 * dismissing it and toasting the error, and SUCCESS by popping back.
 */
package com.dravono.apps.feature.sessions.rate

import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.dravono.apps.core.ui.base.TextListener
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment
import com.dravono.apps.core.ui.base.generic.MessageDialogFragment
import com.dravono.apps.core.ui.base.viewBinding
import databinding.FragmentSessionRateBinding
import app.text.addDebouncedTextListener
import app.text.colorTaggedViews
import app.text.hideKeyboard
import app.text.showSoftKeyboard
import app.text.showToast
import resources.R
import theme.Coloring

/**
 * Edits a session's rating and feedback, and enables Save only once either differs from what the
 * server holds (the feedback and backendRate passed in the arguments).
 */
class SessionRateFragment : ViewModelFragment<SessionRateViewState, SessionRateViewModel>(), ToolbarProvider {

    /**
     * Parsed from the fragment arguments on first access; fromBundle throws
     * IllegalArgumentException if any required key is missing.
     */
    private val args: SessionRateFragmentArgs by lazy {
        SessionRateFragmentArgs.fromBundle(requireArguments())
    }

    /**
     * A single dialog instance, reused for every submission: it is shown on LOADING and dismissed
     * on FAILURE.
     */
    private val loadingDialog: MessageDialogFragment by lazy { MessageDialogFragment.createMinimal() }

    private val binding: FragmentSessionRateBinding by viewBinding(FragmentSessionRateBinding::bind)

    /**
     * Written only by onPrepareOptionsMenu, so a Save tap acts on the result of the most recent
     * menu preparation.
     */
    private var hasChanges = false
    /**
     * Current star value, where null means no stars; the rating bar listener stores a value of 0
     * as null.
     */
    private var rating: Float? = null
    /**
     * Current feedback text, kept in step with the field by the text listener added in
     * onViewCreated.
     */
    private var feedback: String? = null

    override fun findToolbar() = view?.findViewById<Toolbar>(R.id.toolbar)

    override fun createViewModel() =
        ViewModelProvider(this, viewModelFactory).get(SessionRateViewModel::class.java)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.session_rate, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.fragment_session_rate, container, false)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save stays in the menu but does nothing unless the last menu preparation found a
        // difference; the item still falls through to the superclass either way.
        if (item.itemId == R.id.action_save && hasChanges) {
            view?.hideKeyboard()
            viewModel.submitRating(args.sessionId, rating, feedback)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        val context = context ?: return
        // Recomputed on every menu preparation, so going back to what the server holds (the
        // feedback and backendRate passed) disables Save again.
        val colorRes = if (feedback == args.feedback && (rating ?: 0f) == args.backendRate) {
            // Reached when feedback equals the argument and the rating, with null read as 0f,
            // equals backendRate. For example, no stars against a backendRate of 0f with unchanged
            // feedback lands here, while 4f against 3f goes to the else branch.
            hasChanges = false
            R.color.text_disabled
        } else {
            hasChanges = true
            R.color.text_enabled
        }
        val saveColor = ContextCompat.getColor(context, colorRes)
        val text = SpannableString(getString(R.string.action_save))
        // The span covers the whole title, because color is the only signal of whether Save is
        // active; the menu item itself is never disabled.
        text.setSpan(ForegroundColorSpan(saveColor), 0, text.length, 0)
        menu.findItem(R.id.action_save).title = text
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Needed so onCreateOptionsMenu and onPrepareOptionsMenu run and the Save action appears.
        setHasOptionsMenu(true)

        (activity as? TextListener)?.run { onTextChanged(getString(R.string.program_give_your_feedback_title)) }

        // Starts from the stars the user may just have picked (rate), which count as a change when
        // they differ from backendRate.
        rating = args.rate
        // Feedback starts equal to its argument, so on first display only a rate that differs from
        // backendRate can make Save active.
        feedback = args.feedback

        binding.title.text = args.sessionName

        binding.feedbackText.setText(args.feedback)
        binding.feedbackText.requestFocus()
        binding.feedbackText.showSoftKeyboard()
        // Each change stores the text and invalidates the menu, so onPrepareOptionsMenu recomputes
        // hasChanges and the Save color.
        binding.feedbackText.addDebouncedTextListener {
            feedback = it.toString()
            activity?.invalidateOptionsMenu()
        }

        // Set before the listener is attached, so this initial value does not pass through the
        // listener.
        binding.ratingBar.rating = rating ?: 0f
        // A rating of 0 is stored as null, which the change check reads back as 0f; any positive
        // value is stored as is.
        binding.ratingBar.setOnRatingBarChangeListener { _, msg, _ ->
            rating = if (msg > 0) msg else null
            activity?.invalidateOptionsMenu()
        }
    }

    override fun renderViewState(state: SessionRateViewState) {
        when (state.state) {
            // Shown on the child fragment manager with no tag.
            SessionRateViewState.Status.LOADING -> loadingDialog.show(childFragmentManager, null)
            // The loading dialog shown for LOADING is closed before the error is shown.
            SessionRateViewState.Status.FAILURE -> {
                loadingDialog.dismiss()
                state.errorMessage?.let { context?.showToast(it) }
            }
            // On success the screen closes by popping this destination off the back stack.
            SessionRateViewState.Status.SUCCESS -> findNavController().popBackStack()
        }
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        (view as? ViewGroup)?.colorTaggedViews(coloring)
    }

    /**
     * Hides the keyboard opened in onViewCreated before leaving the back decision to the
     * superclass.
     */
    override fun isBackNavigationEnabled(): Boolean {
        view?.hideKeyboard()
        return super.isBackNavigationEnabled()
    }
}
