/*
 * Shows a dialog with a title, a message, a close button, an action button and an endlessly
 * looping animation. Factory.create stores the three strings in the arguments bundle, and
 * onViewCreated reads them back under the same keys, so the fragment must be built through create
 * or requireArguments throws. The animation is loaded from an asset in the background and handed
 * to onAnimationLoaded, which looks the view up again. Tapping close only dismisses; tapping the
 * action button dismisses and then calls listener, which is a plain field and is not stored in the
 * arguments.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.os.bundleOf
import app.config.AppConfig2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.dravono.apps.core.ui.base.AbstractViewModelFragment
import core.AppNavigator
import core.R

class MessageDialogFragment : AbstractViewModelFragment() {

    lateinit var appNavigator: AppNavigator
    lateinit var appConfig: AppConfig2
    /**
     * Set by the caller after create; when it is null, the action button still dismisses the
     * dialog.
     */
    var listener: ActionListener? = null

    fun interface ActionListener {
        fun onAction()
    }

    companion object Factory {
        const val KEY_TITLE = "key_title"
        const val KEY_MESSAGE = "key_message"
        const val KEY_ACTION_BUTTON = "key_action_button"

        /**
         * Bundles the three texts so they come back when the fragment is recreated, unlike
         * listener.
         */
        fun create(
            title: String,
            message: String,
            actionButtonText: String,
        ): MessageDialogFragment {
            val instance = MessageDialogFragment()
            instance.arguments = bundleOf(
                KEY_TITLE to title,
                KEY_MESSAGE to message,
                KEY_ACTION_BUTTON to actionButtonText
            )
            return instance
        }
    }

    private fun onDismissClick(view: View) {
        dismiss()
    }

    private fun onActionClick(view: View) {
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closing.
        dismiss()
        listener?.onAction()
    }

    // The composition loads asynchronously, so the view may already be gone.
    private fun onAnimationLoaded(composition: LottieComposition?) {
        // A null composition is ignored, and the view stays without an animation.
        if (composition != null) {
            view?.findViewById<LottieAnimationView>(R.id.animationView)?.setComposition(composition)
            view?.findViewById<LottieAnimationView>(R.id.animationView)?.playAnimation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.dialog_message,
            container,
            false,
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<Button>(R.id.closeButton).setOnClickListener { onDismissClick(it) }
        this.view!!.findViewById<Button>(R.id.selectSessionButton).setOnClickListener { onActionClick(it) }
        // Set before the composition arrives, so the playAnimation in onAnimationLoaded loops
        // endlessly.
        this.view!!.findViewById<LottieAnimationView>(R.id.animationView).repeatCount =
            LottieDrawable.INFINITE
        LottieComposition.Factory.fromAssetFileName(
            context,
            getString(R.string.live_check_in_animation)
        ) { onAnimationLoaded(it) }
        // Fills the texts saved by create; getString yields null for a missing key, which clears
        // the text.
        this.view!!.findViewById<TextView>(R.id.title).text = requireArguments().getString(KEY_TITLE)
        this.view!!.findViewById<TextView>(R.id.message).text =
            requireArguments().getString(KEY_MESSAGE)
        this.view!!.findViewById<Button>(R.id.selectSessionButton).text =
            requireArguments().getString(KEY_ACTION_BUTTON)
    }

}
