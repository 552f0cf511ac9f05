/*
 * Shows a web-based video player in a WebView and lays native controls over it. loadStream builds
 * HTML from an asset template chosen by PlayerType, loads it, and wires the control listeners. The
 * page reports back through a VideoEventBridge registered under "PlayerProxy", whose callbacks
 * update the seek bar, time text and buttons. Native controls drive the page by running JavaScript
 * functions such as playVideo, pauseVideo, seekTo and mute. Duration, progress, playing and mute
 * state are also pushed to a FullscreenVideoClient, which is lateinit, so loadStream must run
 * before resumePlayback, enterFullscreen or onDuration.
 */
package com.dravono.apps.feature.videos.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import app.player.bridge.VideoEventBridge
import app.text.dpToPx
import app.text.findActivity
import app.text.inflateView
import app.text.loadImage
import app.text.loadThumbnail
import app.text.toColorStateList
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import com.dravono.apps.core.ui.model.PlayerType
import com.dravono.apps.core.ui.widget.DravonoLoader
import com.dravono.apps.feature.videos.R
import theme.Coloring
import java.util.Locale

/**
 * One view is both the target of the web player's events and the touch listener. It is also the
 * callback receiver for the fullscreen chrome client. Taps are handled through
 * GestureDetector.OnGestureListener, fed from onInterceptTouchEvent.
 */
@SuppressLint("SetJavaScriptEnabled")
class PlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr),
    VideoEventBridge.VideoEventCallbacks, FullscreenVideoClient.PlayerCallbacks, GestureDetector.OnGestureListener {

    /**
     * Host hooks for start, pause and play-request events. Null means the events are dropped.
     */
    var callbacks: PlayerCallbacks? = null

    var videoStream: VideoStream? = null
    private var autoPlay: Boolean = false
    private var playing: Boolean = false
    private lateinit var webChromeClient: FullscreenVideoClient
    private var thumbnailUrl: String? = null
    /**
     * Set by taps in onSingleTapUp for IFRAME streams so that onPlaybackStarted fires once.
     * Cleared again by stop and onPause.
     */
    var streamStarted: Boolean = false
    /**
     * -1 means no onDuration has arrived yet. startIfReady checks this before it starts playback.
     */
    private var duration = -1
    private var soundOn: Boolean = true
    private lateinit var gestureDetector: GestureDetectorCompat
    /**
     * Built when the view is created, so it posts to that thread's looper. hideRunnable and the
     * autoplay delay both run through it.
     */
    private var handler: Handler = Handler()
    /**
     * A single shared instance, so removeCallbacks in showControls and fadeOutControls can cancel
     * a hide that is already pending.
     */
    private val hideRunnable = Runnable { hideControls() }

    /**
     * The last position seen by onProgress. A later value that is not larger marks the player as
     * not playing.
     */
    private var lastProgress = 0
    /**
     * Set only by startIfReady. Together with autoPlay, it lets onDuration start playback when the
     * host becomes ready first.
     */
    private var streamReady = false

    init {
        // The detector reports to this view's OnGestureListener overrides. It is fed only from
        // onInterceptTouchEvent.
        gestureDetector = GestureDetectorCompat(context, this)
        inflateView(R.layout.view_player, true)
    }

    fun isPlaying(): Boolean = playing

    fun setPlaying(playing: Boolean) {
        this.playing = playing
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun loadStream(videoStream: VideoStream, thumbnailUrl: String? = null, autoPlay: Boolean = false, fullscreenAllowed: Boolean = true) {
        // These fields are stored first because buildHtml reads autoPlay for the loop flag and
        // onError reloads with the stored thumbnailUrl.
        this.videoStream = videoStream
        this.thumbnailUrl = thumbnailUrl
        this.autoPlay = autoPlay

        // Clear
        findViewById<WebView>(R.id.videoPlayerWv).clearHistory()
        // The WebView may still hold the previous stream, so its history, cache and pending load
        // are cleared before the new page goes in.
        findViewById<WebView>(R.id.videoPlayerWv).clearCache(true)
        findViewById<WebView>(R.id.videoPlayerWv).stopLoading()

        // Setup web view
        findViewById<WebView>(R.id.videoPlayerWv).settings.javaScriptEnabled = true
        // The page starts playback from script through playVideo, so playback must not wait for a
        // user gesture.
        findViewById<WebView>(R.id.videoPlayerWv).settings.mediaPlaybackRequiresUserGesture = false

        // Controls visibilities
        findViewById<ImageView>(R.id.playerThumbnail).loadImage(thumbnailUrl, R.drawable.ic_video_placeholder)
        findViewById<Button>(R.id.playButton).visibility = View.GONE
        findViewById<DravonoLoader>(R.id.loader).visibility = View.GONE
        // For IFRAME streams, the native overlay and thumbnail are hidden and the embedded page
        // shows its own UI. Taps on it are caught in onSingleTapUp.
        findViewById<LinearLayout>(R.id.linearLayout).isVisible = videoStream.playerType != PlayerType.IFRAME
        findViewById<ImageView>(R.id.playerThumbnail).isVisible = videoStream.playerType != PlayerType.IFRAME
        findViewById<View>(R.id.playerChromeControlsGroup).visibility = View.INVISIBLE
        // The small volume and fullscreen bar appears only for autoplaying streams that are not
        // IFRAME. The fullscreen button in it also requires fullscreenAllowed.
        findViewById<View>(R.id.simpleControlsLayout).isVisible = autoPlay && videoStream.playerType != PlayerType.IFRAME
        findViewById<View>(R.id.simpleControlsLayout).findViewById<ImageView>(R.id.fullScreenButton).isVisible =
            fullscreenAllowed && autoPlay && videoStream.playerType != PlayerType.IFRAME

        // Init Webview bridge
        findViewById<WebView>(R.id.videoPlayerWv).addJavascriptInterface(VideoEventBridge(this), "PlayerProxy")
        // A new client is created on each load, carrying that load's autoPlay and player type. Any
        // coloring set earlier through applyColoring is not copied to it.
        webChromeClient = FullscreenVideoClient(this, autoPlay, videoStream.playerType)
        findViewById<WebView>(R.id.videoPlayerWv).webChromeClient = webChromeClient

        // Build the html content with assets
        val (html, baseData) = buildHtml(videoStream)
        // The first element is the player type's baseUrl and is passed below as the history URL.
        // The second is the type's urlFormat filled with src, or null for IFRAME.
        val (mimeType, baseUrl) = baseData

        // Always set the initial thumbnail if provided
        thumbnailUrl?.let {
            // A given thumbnail replaces the placeholder image set above.
            findViewById<ImageView>(R.id.playerThumbnail).loadImage(it)
        } ?: run {
            // Without a thumbnail, load the YouTube one or hide the view for Vimeo
            if (videoStream.playerType == PlayerType.YOUTUBE) {
                // The formatted URL from buildHtml is used as the thumbnail source.
                findViewById<ImageView>(R.id.playerThumbnail).loadThumbnail(baseUrl)
            } else if (videoStream.playerType == PlayerType.VIMEO) {
                findViewById<ImageView>(R.id.playerThumbnail).visibility = View.GONE
            }
        }

        // Load inside web view
        findViewById<WebView>(R.id.videoPlayerWv).loadDataWithBaseURL(
            videoStream.baseUrl,
            html,
            "text/html",
            "UTF-8",
            mimeType
        )

        // Listeners
        findViewById<ImageView>(R.id.fullScreenButton).setOnClickListener {
            // The current seek bar position goes to the client before the page is asked to go
            // fullscreen.
            webChromeClient.emitProgress(findViewById<SeekBar>(R.id.playerControlsSb).progress)
            enterFullscreen(false)
        }
        findViewById<ImageView>(R.id.playerControlsPlayIv).setOnClickListener {
            // The icon's action follows the playing flag, which onProgress and onPlaying update.
            if (isPlaying()) pausePlayback() else resumePlayback()
        }
        findViewById<SeekBar>(R.id.playerControlsSb).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek. Programmatic updates from updateProgress pass fromUser
                // false and do not loop back into the page.
                if (fromUser) seekTo2(progress)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        findViewById<TextView>(R.id.playerControlsEndedText).setOnClickListener {
            // Acts only while the tint is the inactive one, which pausePlayback sets, and only
            // while playing. It then marks the indicator active and jumps to the end.
            if (it.backgroundTintList == ContextCompat.getColor(it.context, R.color.live_indicator_inactive).toColorStateList() &&
                isPlaying()
            ) {
                findViewById<TextView>(R.id.playerControlsEndedText).backgroundTintList =
                    ContextCompat.getColor(it.context, R.color.live_indicator_active).toColorStateList()
                seekToEnd2()
            }
        }
        findViewById<LinearLayout>(R.id.linearLayout).setOnClickListener {
            // Tapping the overlay restarts the fade timer, but only after the play button is gone,
            // that is, once playback was requested.
            if (findViewById<Button>(R.id.playButton).isVisible.not()) fadeOutControls()
        }
        // setOnClickListener keeps one listener. If the first fullScreenButton found in the tree
        // is this one, this listener replaces the one set above.
        findViewById<View>(R.id.simpleControlsLayout).findViewById<ImageView>(R.id.fullScreenButton).setOnClickListener {
            // The current mute state is passed to the client before entering fullscreen.
            webChromeClient.emitMute(!soundOn)
            enterFullscreen(false)
        }
        findViewById<View>(R.id.simpleControlsLayout).findViewById<ImageView>(R.id.playerControlsVolumeIv).setOnClickListener {
            // The flag flips first, then the page and the icon follow it. onSoundChanged keeps
            // this flag in step when the page changes the sound.
            soundOn = !soundOn
            setMuted(!soundOn)
            setVolumeIcon(!soundOn)
        }
    }

    /**
     * Keeps the text after the last slash, for example "a/b/123" gives "123". A src with no slash
     * is returned whole.
     */
    private fun videoIdFromSrc(src: String): String =
        src.substringAfterLast("/")

    /**
     * For example, 125 gives "02:05" and 3725 gives 1 h, 2 m, 5 s, shown as "1:02:05". Hours
     * appear only when non-zero.
     */
    private fun formatTime(seconds: Int): String {
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        return if (h == 0) {
            String.format("%02d:%02d", m, s)
        } else {
            String.format("%d:%02d:%02d", h, m, s)
        }
    }

    /**
     * The result is html paired with the type's baseUrl and the formatted stream URL. Any type
     * other than YOUTUBE or VIMEO takes the IFRAME template.
     */
    private fun buildHtml(stream: VideoStream): Pair<String, Pair<String, String?>> =
        when (stream.playerType) {
            PlayerType.YOUTUBE -> {
                val template = context!!.assets.open(PlayerType.YOUTUBE.htmlFile)
                    .bufferedReader().use { it.readText() }
                // The template is a format string with a slot for the HTML-encoded src. Locale.US
                // keeps number formatting independent of the device locale.
                val html = String.format(Locale.US, template, TextUtils.htmlEncode(stream.src))
                val baseData = String.format(PlayerType.YOUTUBE.urlFormat, stream.src)
                html to (PlayerType.YOUTUBE.baseUrl to baseData)
            }
            PlayerType.VIMEO -> {
                // autoPlay must already be set by loadStream. It is turned into the page's loop
                // flag, "1" or "0".
                val loop = if (autoPlay) "1" else "0"
                val template = context!!.assets.open(PlayerType.VIMEO.htmlFile)
                    .bufferedReader().use { it.readText() }
                val html = template
                    .replace("\$VIDEO_ID\$", TextUtils.htmlEncode(videoIdFromSrc(stream.src)))
                    .replace("\$LOOP\$", loop)
                val baseData = String.format(PlayerType.VIMEO.urlFormat, stream.src)
                html to (PlayerType.VIMEO.baseUrl to baseData)
            }
            else -> {
                val template = context!!.assets.open(PlayerType.IFRAME.htmlFile)
                    .bufferedReader().use { it.readText() }
                val html = template.replace("\$SRC\$", TextUtils.htmlEncode(stream.src))
                html to (PlayerType.IFRAME.baseUrl to null)
            }
        }

    private fun fadeOutControls() {
        // Autoplaying streams use the simple controls, so the fade timer is skipped for them.
        if (autoPlay) return
        val hide = hideRunnable
        handler.removeCallbacks(hide)
        // Fade the controls out after a delay, then hide them once the fade is over
        findViewById<View>(R.id.playerChromeControlsGroup)?.animate()?.alpha(0f)?.setDuration(300)?.setStartDelay(3000)
        context?.findActivity()?.runOnUiThread {
            showControls(hide)
        }
    }

    private fun hideControls() {
        findViewById<View>(R.id.playerChromeControlsGroup)?.visibility = View.GONE
    }

    private fun showControls(hide: Runnable) {
        findViewById<View>(R.id.playerChromeControlsGroup)?.visibility = View.VISIBLE
        // The controls are shown at full opacity right away, and the delayed animation fades them
        // later.
        findViewById<View>(R.id.playerChromeControlsGroup)?.alpha = 1f
        // Each call drops the pending hide before posting it again.
        handler.removeCallbacks(hide)
        // Repeated calls keep pushing the hide 3300 ms further out.
        handler.postDelayed(hide, 3300)
    }

    private fun setMuted(isMute: Boolean) {
        // Runs the page's mute or unMute function through a javascript: URL.
        findViewById<WebView>(R.id.videoPlayerWv).loadUrl(if (isMute) "javascript:mute();" else "javascript:unMute();")
    }

    private fun updateControlsVisibility(isLive: Boolean) {
        // A live stream shows the live indicator in place of the seek bar and time text.
        findViewById<TextView>(R.id.playerControlsEndedText)?.isVisible = isLive
        findViewById<SeekBar>(R.id.playerControlsSb)?.isVisible =
            !isLive
        findViewById<TextView>(R.id.playerControlsTimeText)?.isVisible =
            !isLive
        // This is the only place besides resetControls and showLoading where the play button is
        // shown, and only when not autoplaying.
        findViewById<Button>(R.id.playButton).isVisible =
            !autoPlay
    }

    private fun onPlayButtonClick() {
        // The host is told first, then the loader replaces the play button until onPlaying hides
        // it.
        callbacks?.onPlayRequested()
        findViewById<Button>(R.id.playButton)?.visibility = View.GONE
        findViewById<DravonoLoader>(R.id.loader)?.visibility = View.VISIBLE
        resumePlayback()
    }

    private fun playAfterDelay() {
        resumePlayback()
    }

    private fun resetControls() {
        findViewById<ImageView>(R.id.playerThumbnail)?.visibility = View.VISIBLE
        findViewById<Button>(R.id.playButton)?.isVisible =
            !autoPlay
        findViewById<SeekBar>(R.id.playerControlsSb)?.progress = 0
    }

    private fun showLoading() {
        findViewById<ImageView>(R.id.playerThumbnail)?.visibility = View.VISIBLE
        findViewById<DravonoLoader>(R.id.loader)?.isVisible =
            !autoPlay
        findViewById<Button>(R.id.playButton)?.isVisible =
            !autoPlay
        findViewById<ImageView>(R.id.playerControlsPlayIv)?.visibility = View.VISIBLE
    }

    private fun updateProgress(progress: Int) {
        findViewById<SeekBar>(R.id.playerControlsSb)?.progress =
            (progress.toFloat() / duration * findViewById<SeekBar>(R.id.playerControlsSb).max).toInt()
        findViewById<TextView>(R.id.playerControlsTimeText)?.text =
            "${formatTime(progress)} / ${formatTime(duration)}"
    }

    private fun hideAllControls() {
        findViewById<DravonoLoader>(R.id.loader)?.visibility = View.GONE
        findViewById<ImageView>(R.id.playerThumbnail)?.visibility = View.GONE
        findViewById<Button>(R.id.playButton)?.visibility = View.GONE
    }

    private fun pausePlayback() {
        val activity = context ?: return
        findViewById<WebView>(R.id.videoPlayerWv).evaluateJavascript("pauseVideo();", null)
        // The client may not exist yet, because pauseExternally and stop can be called before any
        // loadStream.
        if (::webChromeClient.isInitialized) webChromeClient.emitPlaying(false)
        findViewById<TextView>(R.id.playerControlsEndedText)?.backgroundTintList =
            ContextCompat.getColor(activity, R.color.live_indicator_inactive).toColorStateList()
        val playIcon = ContextCompat.getDrawable(activity, R.drawable.ic_play)
        findViewById<ImageView>(R.id.playerControlsPlayIv)?.setImageDrawable(playIcon)
    }

    private fun resumePlayback() {
        val activity = context ?: return

        val playWithSound = if (autoPlay) 1 else 0
        // The page's playVideo gets 1 when autoplaying and 0 otherwise.
        findViewById<WebView>(R.id.videoPlayerWv).evaluateJavascript("playVideo($playWithSound);", null)
        // No initialization check here, so this requires loadStream to have run.
        webChromeClient.emitPlaying(true)

        val pauseIcon = ContextCompat.getDrawable(activity, R.drawable.ic_pause)
        findViewById<ImageView>(R.id.playerControlsPlayIv)?.setImageDrawable(pauseIcon)

        // The host is told on every resume, including resumes from autoplay and from
        // onPlayingChanged.
        callbacks?.onPlaybackStarted()
    }

    private fun seekTo2(progress: Int) {
        // Passes the raw seek bar value to the page's seekTo.
        findViewById<WebView>(R.id.videoPlayerWv).evaluateJavascript("seekTo($progress);", null)
    }

    private fun seekToEnd2() {
        val activity = context ?: return

        findViewById<TextView>(R.id.playerControlsEndedText)?.backgroundTintList =
            ContextCompat.getColor(activity, R.color.live_indicator_active).toColorStateList()
        findViewById<WebView>(R.id.videoPlayerWv).evaluateJavascript("seekToEnd();", null)
    }

    private fun updateVolumeIcon(isMuted: Boolean, playerView: PlayerView) {
        val controlsOnPlaying = playerView.findViewById<View>(R.id.simpleControlsLayout)
        // Returns quietly if the layout has no simple controls bar or volume icon in it.
        val volumeIv = controlsOnPlaying?.findViewById<ImageView>(R.id.playerControlsVolumeIv) ?: return
        volumeIv.setImageResource(if (isMuted) R.drawable.ic_volume_off else R.drawable.ic_volume_on)
    }

    private fun setVolumeIcon(isMuted: Boolean) {
        // Callbacks can arrive off the main thread, so the icon change is posted to the activity's
        // UI thread.
        val activity = context?.findActivity() ?: return
        activity.runOnUiThread {
            updateVolumeIcon(isMuted, this)
        }
    }

    fun applyColoring(coloring: Coloring) {
        // This applies only to the current client, so it must be called again after each
        // loadStream.
        if (::webChromeClient.isInitialized) webChromeClient.coloring = coloring

        findViewById<Button>(R.id.playButton)?.backgroundTintList =
            ColorStateList.valueOf(coloring.color)

        findViewById<DravonoLoader>(R.id.loader)?.applyColoring(coloring)

        findViewById<ImageView>(R.id.playerControlsPlayIv)?.imageTintList =
            ColorStateList.valueOf(coloring.color)

        findViewById<SeekBar>(R.id.playerControlsSb)?.thumbTintList =
            ColorStateList.valueOf(coloring.color)
    }

    fun exitFullscreen2() {
        findViewById<WebView>(R.id.videoPlayerWv).loadUrl("javascript:exitFullscreen();")
    }

    fun enterFullscreen(rotationIsDisabled: Boolean) {
        // The flag is set before the page's fullscreen script runs so the client sees it when it
        // handles the request.
        webChromeClient.rotationDisabled = rotationIsDisabled
        findViewById<WebView>(R.id.videoPlayerWv).loadUrl("javascript:fullscreen();")
    }

    // Callbacks from the web player
    override fun onPlaying() {
        // The flag is set immediately. The UI changes are posted to the UI thread.
        playing = true
        context?.findActivity()?.runOnUiThread {
            hideAllControls()
        }
        fadeOutControls()
    }

    override fun onEnded() {
        // Autoplaying streams keep their state. Others get back the thumbnail, the play button and
        // a zero seek bar.
        if (autoPlay.not()) context?.findActivity()?.runOnUiThread {
            resetControls()
        }
        callbacks?.onPlaybackPaused()
    }

    @SuppressLint("SetTextI18n")
    override fun onProgress(progress: Int) {
        // Zero progress and an unknown-zero duration are ignored.
        if (progress == 0 || duration == 0) return
        if (autoPlay) return

        context?.findActivity()?.runOnUiThread {
            updateProgress(progress)
        }
        webChromeClient.emitProgress(progress)

        // Playing is inferred from movement. The same position twice, such as 42 then 42, marks
        // the player as paused.
        playing = progress > lastProgress
        if (playing) webChromeClient.emitPlaying(true)
        lastProgress = progress
    }

    override fun onPlayingChanged(isPlaying: Boolean) {
        if (isPlaying) {
            // A true flag means the player is playing, so it pauses; a false flag resumes
            // playback.
            pausePlayback()
        } else {
            resumePlayback()
        }
    }

    override fun onSeek(progress: Int) {
        seekTo2(progress)
    }

    override fun onLiveToggled() {
        seekToEnd2()
    }

    override fun onDuration(total: Int, isLive: Boolean) {
        // The value is stored here and on the client. This call replaces the -1 that startIfReady
        // waits on.
        this.duration = total
        webChromeClient.duration = total
        webChromeClient.isLive = isLive
        context?.findActivity()?.runOnUiThread {
            updateControlsVisibility(isLive)
        }
        // The play button is wired only once the duration is known, so taps before that do
        // nothing.
        findViewById<Button>(R.id.playButton).setOnClickListener {
            onPlayButtonClick()
        }
        // If startIfReady already ran, playback starts 500 ms later. Otherwise startIfReady starts
        // it when it is called.
        if (streamReady && autoPlay) {
            handler.postDelayed({ playAfterDelay() }, 500)
        }
    }

    override fun onClose() {
        exitFullscreen2()
    }

    override fun onError() {
        context?.findActivity()?.runOnUiThread {
            showLoading()
            // The reload uses loadStream's defaults, so autoPlay becomes false and
            // fullscreenAllowed becomes true.
            videoStream?.let { loadStream(it, thumbnailUrl) }
        }
    }

    override fun onSoundChanged(soundOn: Boolean) {
        // The page reports the state, and the field, mute call and icon are brought in line with
        // it.
        this.soundOn = soundOn
        setMuted(!soundOn)
        setVolumeIcon(!soundOn)
    }

    override fun onDown(motionEvent: MotionEvent) = false
    override fun onShowPress(motionEvent: MotionEvent) {}
    override fun onSingleTapUp(motionEvent: MotionEvent?): Boolean {
        if (motionEvent == null) return false

        val webView = motionEvent.getAxisValue(MotionEvent.AXIS_X).toInt()
        val webViewY = motionEvent.getAxisValue(MotionEvent.AXIS_Y).toInt()
        val centerY = height / 2
        val centerX = width / 2
        // The tap zone spans 40 dp on each side of the centre, in pixels.
        val span = context.dpToPx(40.0f)
        val rectangleX = width / 5
        val rectangleY = height / 4

        // Vimeo iframes start from their bottom-left play control
        if (videoStream?.src?.contains("vimeo.com") == true && videoStream?.playerType == PlayerType.IFRAME) {
            // For example, with a 1000 by 600 view, a tap with x below 200 and y above 450 counts
            // as the first play.
            if (webView < rectangleX && webViewY > height - rectangleY && streamStarted.not()) {
                callbacks?.onPlaybackStarted()
                streamStarted = true
                return true
            }
        }

        // when clicking on the video in the center of view
        return if (webViewY < centerY + span && webViewY > centerY - span &&
            webView < centerX + span && webView > centerX - span &&
            streamStarted.not() &&
            videoStream?.playerType == PlayerType.IFRAME
        ) {
            callbacks?.onPlaybackStarted()
            streamStarted = true
            true
        } else {
            false
        }
    }

    override fun onFling(
        motionEvent: MotionEvent?,
        motionEvent1: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ) = false

    fun startIfReady() {
        streamReady = true
        // Starts playback only if onDuration has already arrived. Otherwise onDuration does it
        // once streamReady is set.
        if (autoPlay && duration != -1 && playing.not()) {
            resumePlayback()
        }
    }

    fun pauseExternally() {
        pausePlayback()
    }

    /**
     * Stops playback for good (the page is left): the player is paused and the controls go back to
     * their state before the first play, so a later tap starts afresh.
     */
    fun stop() {
        pausePlayback()
        playing = false
        streamStarted = false
        lastProgress = 0
        resetControls()
    }

    /**
     * Fills the window with the video (picture-in-picture) or returns it to its place on the page.
     */
    fun setFullScreen(enabled: Boolean) {
        // Both paths go through the WebView page, and enterFullscreen writes to the lateinit
        // client, so nothing happens before loadStream.
        if (!::webChromeClient.isInitialized) return
        if (enabled) enterFullscreen(rotationIsDisabled = true) else exitFullscreen2()
    }

    override fun onScroll(
        motionEvent: MotionEvent?,
        motionEvent1: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ) = false

    override fun onLongPress(motionEvent: MotionEvent) {}

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Every touch passes through the detector first. The view intercepts only when the
        // detector reports the tap as handled.
        return gestureDetector.onTouchEvent(ev) || super.onInterceptTouchEvent(ev)
    }

    override fun onPause() {
        // The flags are cleared so the next central tap on an IFRAME stream reports a start again.
        playing = false
        streamStarted = false
        callbacks?.onPlaybackPaused()
    }

    interface PlayerCallbacks {
        fun onPlaybackStarted()
        fun onPlaybackPaused()
        fun onPlayRequested()
    }
}
