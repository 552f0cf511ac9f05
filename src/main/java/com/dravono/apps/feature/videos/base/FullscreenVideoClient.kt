/*
 * Shows a WebView's fullscreen video inside a full-screen Dialog with its own player controls, and
 * passes control taps back to the host through PlayerCallbacks. The host pushes player state in
 * through emitPlaying, emitProgress and emitMute. Each of these feeds a BehaviorRelay that
 * onShowCustomView subscribes to while the dialog is open, so the latest value is replayed as soon
 * as the dialog appears. onHideCustomView clears those subscriptions and drops the dialog.
 * Dismissing the dialog also routes through onHideCustomView, so a new fullscreen session can
 * start afterwards.
 */
package com.dravono.apps.feature.videos.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxrelay3.BehaviorRelay
import com.dravono.apps.core.ui.model.VideoPlayerType
import logging.Logger
import app.text.findActivity
import app.text.toColorStateList
import io.reactivex.rxjava3.core.Observable
import com.dravono.apps.feature.videos.R
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.disposables.CompositeDisposable
import theme.Coloring

/**
 * Custom WebChromeClient responsible for handling the video fullscreen mode
 * as well as the player's controls.
 */
class FullscreenVideoClient(
    private val callbacks: PlayerCallbacks,
    private val simpleControls: Boolean,
    private val playerType: VideoPlayerType
) : WebChromeClient() {

    /**
     * onSeek gets the raw SeekBar value when the user drags, or 0 when playback reaches its end.
     * onPlayingChanged gets the last emitted playing state, not a toggled one.
     */
    interface PlayerCallbacks {
        fun onSeek(progress: Int)
        fun onPlayingChanged(isPlaying: Boolean)
        fun onSoundChanged(soundOn: Boolean)
        fun onLiveToggled()
        fun onClose()
    }

    private var fullscreenDialog: Dialog? = null
    private var customView: View? = null
    /**
     * Stays null until the first emitPlaying arrives, and play/pause taps are ignored until then.
     */
    private var isPlaying: Boolean? = null
    /**
     * Kept across dialog sessions because onHideCustomView does not reset it, so the sound icon
     * starts from the last known state.
     */
    private var soundOn: Boolean = true

    /**
     * These relays outlive each dialog, so a value emitted while no dialog is shown is held and
     * replayed on the next show.
     */
    private val progressRelay = BehaviorRelay.create<Int>()
    private val isPlayingRelay = BehaviorRelay.create<Boolean>()
    private val isMuteRelay = BehaviorRelay.create<Boolean>()

    private val progress: Observable<Int> get() = progressRelay
    private val isPlayingState: Observable<Boolean> get() = isPlayingRelay
    private val isMuteState: Observable<Boolean> get() = isMuteRelay

    /**
     * Cleared rather than disposed in onHideCustomView, which lets the same container collect
     * subscriptions again on the next show.
     */
    private val disposables = CompositeDisposable()

    /**
     * isLive, duration and rotationDisabled are read only when onShowCustomView runs, so they must
     * be set before fullscreen starts.
     */
    var isLive: Boolean = false
    var duration: Int = 0
    var rotationDisabled: Boolean = false
    /**
     * Read in onShowCustomView, so it must be assigned before fullscreen is entered or the
     * property access throws.
     */
    lateinit var coloring: Coloring

    /**
     * Drops the hours part when it is zero: 125 gives "02:05" and 3725 gives "1:02:05".
     */
    private fun formatTime(totalSeconds: Int): String {
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours == 0)
            String.format("%02d:%02d", minutes, seconds)
        else
            String.format("%d:%02d:%02d", hours, minutes, seconds)
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A second show while one is active is refused right away, and the new view is handed back
        // through its callback.
        if (fullscreenDialog != null && customView != null) {
            callback?.onCustomViewHidden()
            return
        }

        // Any view that is not a FrameLayout is ignored without notifying the callback.
        val customFrame = view as? FrameLayout ?: return
        customView = customFrame

        // If no activity is found from the context, the metrics stay at their zero defaults, and
        // the rotation offsets below come out as zero.
        val displayMetrics = DisplayMetrics()
        customFrame.context
            ?.findActivity()
            ?.windowManager
            ?.defaultDisplay
            ?.getMetrics(displayMetrics)
        val height = displayMetrics.heightPixels
        val width = displayMetrics.widthPixels

        fullscreenDialog = Dialog(
            customFrame.context,
            android.R.style.Theme_Material_NoActionBar_Fullscreen
        )

        val dialogView = LayoutInflater
            .from(customFrame.context)
            .inflate(R.layout.layout_fullscreen_video, null)

        val videoContainer = dialogView.findViewById<FrameLayout>(R.id.videoContainer)
        val closeButton = dialogView.findViewById<ImageView>(R.id.closeButton)
        val liveText = dialogView.findViewById<TextView>(R.id.liveText)
        val playPauseButton = dialogView.findViewById<ImageView>(R.id.playPauseButton)
        val seekBar = dialogView.findViewById<SeekBar>(R.id.seekBar)
        val linearLayout = dialogView.findViewById<LinearLayout>(R.id.linearLayout)
        val timeElapsedText = dialogView.findViewById<TextView>(R.id.timeElapsedText)
        val controlsLayout = dialogView.findViewById<View>(R.id.controlsLayout)
        val simpleControlsLayout = dialogView.findViewById<View>(R.id.simpleControlsLayout)
        // Declared as var because the tap handler below replaces it, and Handler() binds to the
        // looper of the calling thread.
        var handler = Handler()
        val hideRunnable = Runnable { controlsLayout.visibility = View.GONE }

        closeButton.setImageResource(R.drawable.ic_close)
        simpleControlsLayout.findViewById<ImageView>(R.id.closeButton)
            .setImageResource(R.drawable.ic_close)
        simpleControlsLayout.findViewById<ImageView>(R.id.soundButton)
            .setImageResource(
                if (soundOn) R.drawable.ic_sound_on
                else R.drawable.ic_sound_off
            )

        videoContainer.addView(customView)
        liveText.visibility = if (isLive) View.VISIBLE else View.GONE
        seekBar.visibility = if (!isLive) View.VISIBLE else View.GONE
        timeElapsedText.visibility = if (!isLive) View.VISIBLE else View.GONE
        // IFRAME players get no custom controls at all. Otherwise simpleControls picks which of
        // the two control sets is shown.
        controlsLayout.visibility =
            if (!simpleControls && playerType != VideoPlayerType.IFRAME) View.VISIBLE else View.GONE
        simpleControlsLayout.visibility =
            if (simpleControls && playerType != VideoPlayerType.IFRAME) View.VISIBLE else View.GONE
        linearLayout.visibility = if (playerType != VideoPlayerType.IFRAME) View.VISIBLE else View.GONE
        playPauseButton.imageTintList = ColorStateList.valueOf(
            coloring.mainColor()
        )
        seekBar.thumbTintList = ColorStateList.valueOf(
            coloring.mainColor()
        )

        // The controls fade to transparent after 3000 ms over a 300 ms animation. They are then
        // set to GONE at 3300 ms, so invisible buttons stop taking taps.
        if (!simpleControls && playerType != VideoPlayerType.IFRAME) {
            controlsLayout.visibility = View.VISIBLE
            controlsLayout.alpha = 1f
            controlsLayout.animate().alpha(0f).setDuration(300).setStartDelay(3000)
            handler.postDelayed(hideRunnable, 3000 + 300)
        }

        fullscreenDialog?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(
                customFrame.context,
                R.color.statusBar
            )
        }

        playPauseButton.setOnClickListener {
            val isPlaying = isPlaying ?: return@setOnClickListener
            callbacks.onPlayingChanged(isPlaying)
        }

        closeButton.setOnClickListener {
            callbacks.onClose()
        }

        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The fromUser check keeps programmatic progress updates from the subscription below
            // from being echoed back as seeks.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    callbacks.onSeek(progress)
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {}
            override fun onStopTrackingTouch(p0: SeekBar?) {}
        })

        // Restarts the fade timer. The pending hide is removed from the current handler before it
        // is replaced, so an earlier timer cannot hide freshly shown controls.
        linearLayout.setOnClickListener {
            if (simpleControls) return@setOnClickListener

            handler.removeCallbacks(hideRunnable)
            controlsLayout.visibility = View.VISIBLE
            controlsLayout.alpha = 1f
            controlsLayout.animate().alpha(0f).setDuration(300).setStartDelay(3000)

            customFrame.context?.findActivity()?.runOnUiThread {
                handler = Handler()
                handler.postDelayed(hideRunnable, 3000 + 300)
            }
        }

        // The badge's own tint stands for its state. A tap only switches it back to active when it
        // is tinted inactive and the video is playing.
        liveText?.setOnClickListener {
            val isInactive = liveText.backgroundTintList == ContextCompat.getColor(
                customFrame.context,
                R.color.liveInactive
            ).toColorStateList()
            val isActive = isPlaying == true

            if (isInactive && isActive) {
                liveText.backgroundTintList = ContextCompat.getColor(
                    customFrame.context,
                    R.color.liveActive
                ).toColorStateList()
                callbacks.onLiveToggled()
            }
        }

        // Maps seconds to SeekBar units. For example, with duration 200, progress 50 and a max of
        // 100, the bar is set to 25. When progress reaches duration minus one, the bar and the
        // player are rewound to 0.
        disposables += progress.subscribeBy(
            onError = { Logger.logError(it) },
            onNext = { progressValue ->
                seekBar.progress = ((progressValue.toFloat() / duration) * seekBar.max).toInt()
                timeElapsedText.text = "${formatTime(progressValue)} / ${formatTime(duration)}"

                if (progressValue + 1 == duration) {
                    seekBar.progress = 0
                    callbacks.onSeek(0)
                }
            }
        )

        // Pausing also tints the live badge inactive, which is the state the badge's tap handler
        // needs in order to re-enable live.
        disposables += isPlayingState.subscribeBy(
            onError = { Logger.logError(it) },
            onNext = { playing ->
                isPlaying = playing
                if (playing == false) {
                    playPauseButton.setImageDrawable(ContextCompat.getDrawable(customFrame.context, R.drawable.ic_play))
                    liveText.backgroundTintList = ContextCompat.getColor(
                        customFrame.context,
                        R.color.liveInactive
                    ).toColorStateList()
                } else if (playing == true) {
                    playPauseButton.setImageDrawable(ContextCompat.getDrawable(customFrame.context, R.drawable.ic_pause))
                }
            }
        )

        // Reflects mute changes pushed by the host, as opposed to the sound button, which changes
        // soundOn locally first.
        disposables += isMuteState.subscribeBy(
            onError = { Logger.logErrorMessage(it, "Error while getting player's mute state.") },
            onNext = { isMute ->
                soundOn = !isMute
                simpleControlsLayout.findViewById<ImageView>(R.id.soundButton)
                    .setImageResource(
                        if (soundOn) R.drawable.ic_sound_on
                        else R.drawable.ic_sound_off
                    )
            }
        )

        // Updates the icon right away instead of waiting for the host to emit the new mute state.
        simpleControlsLayout.findViewById<ImageView>(R.id.soundButton).setOnClickListener {
            soundOn = !soundOn
            callbacks.onSoundChanged(soundOn)
            simpleControlsLayout.findViewById<ImageView>(R.id.soundButton)
                .setImageResource(
                    if (soundOn) R.drawable.ic_sound_on
                    else R.drawable.ic_sound_off
                )
        }

        simpleControlsLayout.findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            callbacks.onClose()
        }

        // All listeners and subscriptions are in place before the view becomes the dialog's
        // content and the dialog is shown.
        fullscreenDialog?.setContentView(dialogView)

        // Rotates the content 90 degrees to fill a portrait window in landscape. With width 1080
        // and height 2340, translationX is -630 and translationY is 630. The container is then
        // laid out as 2340 wide by 1080 tall, so it stays centred after rotation.
        if (!rotationDisabled) {
            val container = fullscreenDialog?.window?.decorView
                ?.findViewById<FrameLayout>(android.R.id.content)

            container?.rotation = 90f
            container?.translationX = ((width - height) / 2).toFloat()
            container?.translationY = ((height - width) / 2).toFloat()
            container?.layoutParams?.height = width
            container?.layoutParams?.width = height
            container?.requestLayout()
        }

        // Any dismissal, including the back key, notifies the WebView's callback and resets this
        // client's state through onHideCustomView.
        fullscreenDialog?.setOnDismissListener {
            callback?.onCustomViewHidden()
            onHideCustomView()
        }
        fullscreenDialog?.window?.attributes?.windowAnimations = R.style.VideoDialogAnimation
        fullscreenDialog?.show()
    }

    /**
     * Clears subscriptions before dropping the dialog, so relay values emitted later do not reach
     * views of a closed dialog.
     */
    override fun onHideCustomView() {
        super.onHideCustomView()
        disposables.clear()
        customView = null
        fullscreenDialog?.dismiss()
        fullscreenDialog = null
    }

    /**
     * Grants only protected media identification, whatever resources the request actually asked
     * for.
     */
    override fun onPermissionRequest(request: PermissionRequest?) {
        request?.grant(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID))
    }

    /**
     * Safe to call before or after fullscreen, because the relay keeps only the latest value for
     * the next subscriber.
     */
    fun emitPlaying(isPlaying: Boolean) {
        isPlayingRelay.accept(isPlaying)
    }

    fun emitProgress(progress: Int) {
        progressRelay.accept(progress)
    }

    fun emitMute(isMute: Boolean) {
        isMuteRelay.accept(isMute)
    }
}
