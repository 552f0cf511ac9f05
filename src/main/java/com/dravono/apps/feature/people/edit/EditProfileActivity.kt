/*
 * A paged profile editor. The companion's intent builders put the profile and a starting page into
 * the extras, and onCreate reads them back. It hands the profile to the shared communicator for
 * the view model to observe and builds one page per sorted custom field section. When a page is
 * selected, its fragment gets this activity as presenter, so it can move the pager with onNext and
 * onPrevious. Rendering the view model's state shows update progress in the toolbar and a retry
 * snackbar for failed saves.
 */
package com.dravono.apps.feature.people.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import app.text.findContentView
import app.text.getColorCompat
import app.text.makeSnackbar
import app.text.setSnackbarBackground
import com.google.android.material.snackbar.Snackbar
import com.dravono.apps.core.ui.base.ActivityViewBindingDelegate
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.ActivityEditProfileBinding
import com.dravono.apps.feature.people.edit.EditProfileViewState.EditProfileState
import com.dravono.apps.feature.people.edit.fragment.EditGeneralInfoPresenter

internal class EditProfileActivity: MvvmActivity<EditProfileViewState, EditProfileViewModel>(), ViewPager.OnPageChangeListener, EditGeneralInfoPresenter {
    companion object {
        // Pages from index 2 on come after one page per custom field section
        private fun computePageIndex(profile: EditableProfile, index: Int): Int {
            // No custom fields counts as zero extra pages. With three keys, index 2 maps to page
            // 5, while indices 0 and 1 stay as they are.
            val lastColumnFieldsPages = profile.customFields?.customFieldKeys?.size?: 0
            return if (index >= 2) {
                index + lastColumnFieldsPages
            } else {
                index
            }
        }

        private fun computeSectionPageIndex(profile: EditableProfile, section: String): Int {
            // A missing section, or a profile with no custom fields, opens page 0. Otherwise the
            // page is the key's position in the pager's sorted order plus 2, so the second key opens page 3.
            val index = profile.customFields?.customFieldKeys?.sorted()?.indexOf(section) ?: -1
            return if (index < 0) 0 else index + 2
        }

        /**
         * index is a logical page, shifted past the custom field pages by computePageIndex before
         * it is stored as the "page" extra.
         */
        fun createIntent(context: Context, profile: EditableProfile, index: Int): Intent {
            return Intent(context, EditProfileActivity::class.java)
                .putExtra("profile", profile)
                .putExtra("page", computePageIndex(profile, index))
        }

        fun createIntentForSection(context: Context, profile: EditableProfile, section: String): Intent {
            return Intent(context, EditProfileActivity::class.java)
                .putExtra("profile", profile)
                .putExtra("page", computeSectionPageIndex(profile, section))
        }
    }

    private val binding: ActivityEditProfileBinding by ActivityViewBindingDelegate(this, ActivityEditProfileBinding::inflate)

    private val adapter by lazy {
        EditPagerAdapter(applicationContext, supportFragmentManager)
    }

    /**
     * This must be assigned before onCreate runs, because onCreate uses it at once, and an
     * unassigned lateinit property throws on access.
     */
    lateinit var communicator: ProfileCommunicator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(getToolbar())
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast is to a non-null type, so an intent without a "profile" extra throws here;
        // start the activity through createIntent or createIntentForSection.
        val profile  = intent.getSerializableExtra("profile") as EditableProfile
        communicator.setProfile(profile)

        viewModel.observeChanges(communicator)

        // The sections are sorted, as in computeSectionPageIndex, so that a section's computed
        // page index matches its position in the adapter.
        adapter.setCustomSections(profile.customFields?.customFields?.keys?.toList()?.sorted()?: emptyList())
        binding.viewPager.adapter = adapter
        // Setting the limit to the page count keeps every page's fragment alive while it is off
        // screen.
        binding.viewPager.offscreenPageLimit = adapter.count
        binding.viewPager.addOnPageChangeListener(this)
        binding.viewPager.currentItem = intent.getIntExtra("page", 0)
        // The title stays blank until onPageSelected sets the selected page's title.
        title = ""

        // This is posted to run after onCreate returns. The pager sends no selection callback when
        // the start page is already current, such as page 0, so this call gives the first page its
        // presenter and title.
        Handler(Looper.getMainLooper()).post {
            this.onPageSelected(binding.viewPager.currentItem)
        }
    }

    override fun getToolbar(): Toolbar = binding.toolbar

    override fun onPageSelected(position: Int) {
        val fragment = adapter.getFragmentAt(position)
        // When the fragment at this position cannot be found, the presenter and the title are left
        // unchanged.
        if (fragment != null) {
            fragment.presenter = this
            title = adapter.getPageTitle(position)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onNext() {
        // ViewPager clamps the item to the page range, so on the last page this leaves the current
        // page in place.
        binding.viewPager.currentItem = binding.viewPager.currentItem + 1
    }

    override fun onPrevious() {
        binding.viewPager.currentItem = binding.viewPager.currentItem - 1
    }

    override fun createViewModel(): EditProfileViewModel =
        ViewModelProvider(this, viewModelFactory)[EditProfileViewModel::class.java]

    private var snackbar: Snackbar? = null

    // Removed by itself: the status text's handler is the window's, shared with every pending
    // post of the pages (such as a field's debounced edit).
    private val hideStatus = Runnable {
        TransitionManager.beginDelayedTransition(binding.toolbar)
        binding.statusText.visibility = View.GONE
    }

    override fun renderViewState(state: EditProfileViewState) {
        TransitionManager.beginDelayedTransition(binding.toolbar)
        // The status text shows only while an update is in progress or has just succeeded. Every
        // other state hides it at once.
        binding.statusText.visibility =
            if (state.state in listOf(EditProfileState.UPDATING, EditProfileState.UPDATED))
                View.VISIBLE
            else
                View.GONE

        if (state.state == EditProfileState.UPDATING) {
            // This cancels a pending hide, so that a new save started within three seconds of a
            // success is not hidden partway through.
            binding.statusText.removeCallbacks(hideStatus)
            binding.statusText.text = getString(R.string.pl_profile_update_progress)
        } else if (state.state == EditProfileState.UPDATED) {
            binding.statusText.text = getString(R.string.pl_profile_update_success)
            binding.statusText.removeCallbacks(hideStatus)
            // The success message stays for 3000 ms before fading out. Removing the callback first
            // makes repeated successes restart the timer instead of stacking hides.
            binding.statusText.postDelayed(hideStatus, 3000)
        }

        if (state.state == EditProfileState.UPDATE_ERROR) {
            // An indefinite snackbar stays up until its retry action calls saveProfile or a later
            // non-error state dismisses it.
            snackbar = makeSnackbar(
                view = findContentView(),
                message = R.string.error_update_profile,
                duration = Snackbar.LENGTH_INDEFINITE
            ).setAction(R.string.common_retry) { viewModel.saveProfile() }
                .setSnackbarBackground(getColorCompat(R.color.pl_edit_profile_snackbar))

            snackbar?.show()
        } else {
            // Any non-error state, such as UPDATING after a retry, dismisses the snackbar.
            snackbar?.dismiss()
        }
    }
}
