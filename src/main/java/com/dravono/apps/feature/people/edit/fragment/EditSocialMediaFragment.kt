/*
 * Edit page for a person's social media handles. On view creation it fills one text field per
 * supported network from the profile held by `communicator`. It then attaches debounced listeners
 * to every EditText, so each pause in typing rebuilds the whole list and emits a new copy of the
 * profile. The navigation buttons show the titles passed as arguments and forward clicks to
 * `presenter`. Coloring changes re-tint every edit field and both navigation buttons.
 */
package com.dravono.apps.feature.people.edit.fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.socialmedia.SocialMedia
import app.socialmedia.SocialMediaType
import app.text.addDebouncedTextListener
import app.text.colorEditText
import app.text.getAllChildViews
import app.text.setPressedTextColor
import app.util.nullIfBlank
import app.util.nullIfEmptyCollection
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.core.ui.base.viewBinding
import com.dravono.apps.core.ui.widget.ButtonUnderlined
import com.dravono.apps.feature.people.R
import com.dravono.apps.feature.people.databinding.FragmentEditSocialMediaBinding
import com.dravono.apps.feature.people.edit.ProfileCommunicator
import logging.Logger
import theme.Coloring

internal class EditSocialMediaFragment : ViewModelFragment2(), EditFragmentContract {

    companion object {
        /**
         * Blank titles are stored as null, so onViewCreated hides that button. For example, a
         * nextTitle of "  " gives no next button.
         */
        fun newInstance(prevTitle : String?, nextTitle: String?) : EditSocialMediaFragment {
            val fragment = EditSocialMediaFragment()
            fragment.arguments = bundleOf(
                "prev_page" to prevTitle.nullIfBlank(),
                "next_page" to nextTitle.nullIfBlank()
            )
            return fragment
        }
    }

    /**
     * Must be assigned before onViewCreated runs, because bindSocialLinks reads it there; reading
     * a lateinit before assignment throws.
     */
    lateinit var communicator: ProfileCommunicator
    private val binding by viewBinding(FragmentEditSocialMediaBinding::bind)
    override var presenter: EditGeneralInfoPresenter? = null

    /**
     * Copies each stored entry's profileId into the field for its type. Types with no field are
     * logged and skipped. If the list holds two entries of one type, the later one's text stays in
     * the field. A null list leaves every field as inflated.
     */
    private fun bindSocialLinks() {
        this.communicator.profile.socialMedia?.forEach { socialMedia ->
            val view: TextView? = when (socialMedia.type) {
                SocialMediaType.DRIBBBLE -> binding.dribbble
                SocialMediaType.FACEBOOK -> binding.facebook
                SocialMediaType.FLICKR -> binding.flickr
                SocialMediaType.FOURSQUARE -> binding.foursquare
                SocialMediaType.GITHUB -> binding.github
                SocialMediaType.INSTAGRAM -> binding.instagram
                SocialMediaType.LINKED_IN_PERSONAL -> binding.linkedin
                SocialMediaType.PINTEREST -> binding.pinterest
                SocialMediaType.SKYPE -> binding.skype
                SocialMediaType.SOUNDCLOUD -> binding.soundcloud
                SocialMediaType.TUMBLR -> binding.tumblr
                SocialMediaType.TWITTER -> binding.twitter
                SocialMediaType.VIMEO -> binding.vimeo
                SocialMediaType.YOUTUBE -> binding.youtube
                else -> {
                    Logger.w("Unsupported social network: $socialMedia")
                    null
                }
            }
            view?.text = socialMedia.profileId
        }
    }

    /**
     * Rebuilds the list from all fourteen fields in a fixed order. A blank field maps to null and
     * is dropped by listOfNotNull. Only these fourteen types can appear in the emitted list.
     */
    private fun saveSocialLinks() {
        val newSocialMedia = listOfNotNull(
            binding.dribbble.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.DRIBBBLE) },
            binding.facebook.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.FACEBOOK) },
            binding.flickr.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.FLICKR) },
            binding.foursquare.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.FOURSQUARE) },
            binding.github.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.GITHUB) },
            binding.instagram.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.INSTAGRAM) },
            binding.linkedin.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.LINKED_IN_PERSONAL) },
            binding.pinterest.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.PINTEREST) },
            binding.skype.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.SKYPE) },
            binding.soundcloud.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.SOUNDCLOUD) },
            binding.tumblr.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.TUMBLR) },
            binding.twitter.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.TWITTER) },
            binding.vimeo.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.VIMEO) },
            binding.youtube.textWithoutPrefix?.nullIfBlank()?.let { SocialMedia(it.toString(), SocialMediaType.YOUTUBE) }
        )
        // An empty result is stored as null. For example, clearing every field gives socialMedia =
        // null.
        val newProfile = communicator.profile.copy(
            socialMedia = newSocialMedia.nullIfEmptyCollection()
        )
        communicator.emitProfile(newProfile)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        (view as? ViewGroup)?.getAllChildViews()?.forEach {
            if (it is EditText) {
                it.colorEditText(coloring)
            }
        }
        // The navigation buttons are not EditTexts, so they get the pressed text color here
        // instead.
        for (button in arrayOf<ButtonUnderlined>(binding.navNext, binding.navPrev)) {
            button.setPressedTextColor(coloring.pressedTextColor())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to the container; the viewBinding delegate binds to this
        // returned view.
        return inflater.inflate(
            R.layout.fragment_edit_social_media,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page navigation
        val nextTitle = requireArguments().getString("next_page")
        // A null title also hides the button, e.g. no "next_page" argument means no next
        // navigation.
        binding.navNext.text = nextTitle
        binding.navNext.isVisible = nextTitle != null
        binding.navNext.setOnClickListener { presenter?.onNext() }

        val prevTitle = requireArguments().getString("prev_page")
        binding.navPrev.text = prevTitle
        // isGone = true and isVisible = false both set GONE, so the two buttons follow the same
        // rule.
        binding.navPrev.isGone =  prevTitle == null
        binding.navPrev.setOnClickListener { presenter?.onPrevious() }

        // Fields are filled here, before the listener loop below runs.
        bindSocialLinks()
        // The no-argument Handler uses the current thread's looper. Listener attachment therefore
        // runs in a later message on that thread.
        Handler().post {
            (view as? ViewGroup)?.getAllChildViews()?.forEach {
                if (it is EditText) {
                    // Any field that stays quiet for 1000 ms triggers a full save. Because
                    // saveSocialLinks reads every field, it does not matter which field fired.
                    it.addDebouncedTextListener(delayMillis = 1000L) {
                        saveSocialLinks()
                    }
                }
            }
        }
    }

}
