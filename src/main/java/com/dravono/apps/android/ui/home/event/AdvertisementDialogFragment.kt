/*
 * Shows one advertisement as a full-screen dialog and reports how the user leaves it. The fragment
 * is built through newInstance, which stores the advertisement and event id in its arguments; both
 * are read lazily from there. When the view is created, the image loads, the call-to-action and
 * skip buttons slide in after one second, and a five-second timer is started to close the dialog.
 * Every exit path reports to EventTracker how long the ad was visible. Clicking the image or the
 * call-to-action then either opens the ad's link or starts BravanoActivity for its exhibitor.
 */
package com.dravono.apps.android.ui.home.event

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView

import androidx.core.os.bundleOf
import androidx.transition.Slide
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.dravono.apps.android.mining.R
import com.dravono.apps.core.ui.base.AbstractViewModelFragment
import com.dravono.apps.feature.bravano.ExhibitorFragmentFactory
import com.dravono.apps.feature.bravano.BravanoActivity
import com.dravono.apps.tracking.EventTracker
import com.dravono.apps.tracking.event.AdvertisementEventSource

import app.bravano.Exhibitor
import app.text.DeepLinkHandler
import app.text.getColorCompat
import app.text.loadWhenLaidOut
import theme.Coloring

import eventcontent.Advertisement

import javax.inject.Inject

class AdvertisementDialogFragment : AbstractViewModelFragment() {

    /**
     * Read from the arguments bundle written by newInstance on first use; if the entry is missing
     * or has another type, the cast throws at that point.
     */
    private val advertisement by lazy { requireArguments().get(KEY_ADVERTISEMENT) as Advertisement }

    /**
     * The non-null assertion throws on first use if the arguments hold no event id.
     */
    private val eventId by lazy { requireArguments().getString(KEY_EVENT_ID)!! }

    @Inject
    lateinit var dravonoAnalytics: EventTracker

    /**
     * Recolours the call-to-action button with the current primary colour, applied as a tint in
     * SRC_OVER mode over its background.
     */
    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)
        requireView().findViewById<Button>(R.id.call_to_action)
              .backgroundTintList = ColorStateList.valueOf(coloring.primary)
        requireView().findViewById<Button>(R.id.call_to_action)
              .backgroundTintMode = PorterDuff.Mode.SRC_OVER
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_advertisement, container, false)
        // The window animation is set here, while the view is created, so it is already in place
        // when the dialog window appears.
        dialog?.window?.attributes?.windowAnimations = R.style.SlidingDialogAnimation
        return view
    }

    override fun onStart() {
        super.onStart()
        val context = context ?: return
        // Stretches the window to fill the screen and stops a tap outside from closing it. It then
        // paints the window with ad_background and clears the fullscreen flag.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(context.getColorCompat(R.color.ad_background)))
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only the two call-to-action subtypes carry an image URL; any other subtype passes null
        // to the loader.
        requireView().findViewById<ImageView>(R.id.image).loadWhenLaidOut((advertisement as? Advertisement.CallToAction)?.imageUrl
              ?: (advertisement as? Advertisement.ExhibitorCallToAction)?.imageUrl)

        // The slide only targets the two buttons, so the image stays still while the buttons rise
        // from the bottom over 600 ms.
        val transition: Transition = Slide(Gravity.BOTTOM)
        transition.setDuration(600)
        transition.addTarget(requireView().findViewById<View>(R.id.call_to_action))
        transition.addTarget(requireView().findViewById<View>(R.id.skip))

        // The buttons first become visible one second after the view is created, through
        // runTransition.
        Handler().postDelayed({
            runTransition(transition)
        }, 1_000)


        // Each handler reports the time since this moment; for example, a skip 2,300 ms later
        // reports 2300.
        val shownAt = System.currentTimeMillis()
        requireView().findViewById<Button>(R.id.call_to_action).setOnClickListener {
            onLearnMoreClicked(shownAt, it)
        }

        requireView().findViewById<ImageView>(R.id.image).setOnClickListener {
            onImageClicked(shownAt, it)
        }

        requireView().findViewById<Button>(R.id.skip).setOnClickListener {
            onSkipClicked(shownAt, it)
        }

        // Dismiss the advertisement automatically if it is still showing
        Handler().postDelayed({
            // Fires five seconds after view creation, whether or not the user has already acted.
            onAutoExpire()
        }, 5_000)
    }

    private fun runTransition(transition: Transition) {
        // Returns without effect if the view has gone before the delayed post runs.
        val container = view?.findViewById<ViewGroup>(R.id.vg_container) ?: return
        // Starting the delayed transition before the visibility changes is what turns those
        // changes into the slide animation.
        TransitionManager.beginDelayedTransition(container, transition)
        view?.findViewById<Button>(R.id.call_to_action)?.visibility = View.VISIBLE
        view?.findViewById<Button>(R.id.skip)?.visibility = View.VISIBLE
    }

    private fun onLearnMoreClicked(shownAt: Long, view: View) {
        val now = System.currentTimeMillis()
        // Learn more logs both an open event and a show event, then hands off to the ad's action.
        dravonoAnalytics.openAdvertisement(eventId, advertisement.id, AdvertisementEventSource.LEARN_MORE)
        dravonoAnalytics.showAdvertisement(eventId, advertisement.id, AdvertisementEventSource.LEARN_MORE, now - shownAt)
        openAdvertisementAction()
    }

    private fun onImageClicked(shownAt: Long, view: View) {
        val now = System.currentTimeMillis()
        dravonoAnalytics.openAdvertisement(eventId, advertisement.id, AdvertisementEventSource.IMAGE)
        dravonoAnalytics.showAdvertisement(eventId, advertisement.id, AdvertisementEventSource.IMAGE, now - shownAt)
        openAdvertisementAction()
    }

    private fun onSkipClicked(shownAt: Long, view: View) {
        val now = System.currentTimeMillis()
        // Skip logs only the show event, with the measured duration, and closes the dialog without
        // opening anything.
        dravonoAnalytics.showAdvertisement(eventId, advertisement.id, AdvertisementEventSource.SKIP, now - shownAt)
        dialog?.dismiss()
    }

    private fun onAutoExpire() {
        // The check keeps an expiry after a skip or click from logging a second show event. The
        // reported duration is the fixed 5,000 ms, not a measured time.
        if (dialog?.isShowing == true) {
            dravonoAnalytics.showAdvertisement(eventId, advertisement.id, AdvertisementEventSource.EXPIRED, 5_000L)
            dialog?.dismiss()
        }
    }

    /**
     * Returns before dismissing if the fragment has no context.
     */
    private fun openAdvertisementAction() {
        val context = context ?: return
        // A CallToAction with a null URL, or any other subtype, opens nothing, but the dialog is
        // still dismissed below.
        when (val advertisement = advertisement) {
            is Advertisement.CallToAction -> advertisement.advertisementUrl?.let { DeepLinkHandler.openLinkInFragment(this, it) }
            is Advertisement.ExhibitorCallToAction -> openBravano(context, advertisement.exhibitor)
            else -> {
            }
        }
        dismiss()
    }

    private fun openBravano(context: Context, exhibitor: Exhibitor) {
        // The exhibitor screen is opened with a one-entry stack, and the 0 passed below selects
        // that entry.
        val exhibitorStack = listOf(exhibitor.id)

        startActivity(BravanoActivity.createIntent(
              context,
              BravanoActivity.createBundle(
                    ExhibitorFragmentFactory.fromExhibitorIds(eventId, exhibitorStack),
                    0),
              appColoringManager.coloring.primaryColor))
    }

    companion object {

        private const val KEY_ADVERTISEMENT = "key_advertisement"

        private const val KEY_EVENT_ID = "key_event_id"

        /**
         * This is the way to create the dialog, because the lazy properties depend on exactly
         * these two argument keys.
         */
        fun newInstance(advertisement: Advertisement, eventId: String): AdvertisementDialogFragment {
            return AdvertisementDialogFragment().apply {
                arguments = bundleOf(
                      KEY_ADVERTISEMENT to advertisement,
                      KEY_EVENT_ID to eventId)
            }
        }
    }

}
