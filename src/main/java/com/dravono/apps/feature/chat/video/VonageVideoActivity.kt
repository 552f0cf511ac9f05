/*
 * Hosts the screen for a video call or an audio roundtable. onCreate sets up the toolbar, the
 * theme and the button handlers, then picks a renderer fragment by room type. onStart connects
 * through the view model and asks for permissions; the call starts only once they are granted, and
 * a denial closes the screen. onStop disconnects, so each start and stop cycle reconnects. View
 * states drive the controls, the menu, the reconnect banner and the renderer, and pressing back or
 * leaving the app tries picture-in-picture first.
 */
package com.dravono.apps.feature.chat.video

import android.Manifest.permission
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Rational
import android.view.Menu
import android.view.MenuItem
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.view.isVisible
import androidx.fragment.app.commit
import androidx.lifecycle.ViewModelProvider
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.base.ActivityViewBindingDelegate
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.ChatRoomActivity
import com.dravono.apps.feature.chat.databinding.ActivityVonageVideoBinding
import com.dravono.apps.feature.chat.video.client.RoomType
import app.text.clearLightStatusBar
import app.text.fadeOut
import app.text.getColorCompat
import app.text.loadImage
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.kotlin.subscribeBy
import logging.Logger
import app.chat.model.VonageCallRoom
import chat.video.ui.AudioRoundtableFragment
import chat.video.ui.ChatVideoView
import rendering.VideoCallFragment
import theme.Coloring
import java.util.concurrent.TimeUnit

internal class VonageVideoActivity : MvvmActivity<VideoState, VonageVideoViewModel>() {

    private val binding by ActivityViewBindingDelegate(this, ActivityVonageVideoBinding::inflate)

    /**
     * Set in attachRenderer during onCreate, and it must exist before renderViewState runs, which
     * calls it without a check.
     */
    private lateinit var renderer: ChatVideoView
    /**
     * Must be assigned before onStart, since connectCall passes it to the view model; this class
     * never assigns it.
     */
    lateinit var communicator: ParticipantsCommunicator

    /**
     * Latest discussion from the view state; while it is null the open-chat item is hidden and
     * openChatRoom does nothing.
     */
    private var discussion: Discussion? = null

    @Suppress("MagicNumber")
    private fun connectCall() {
        // The connection is made before the permission request, but the call itself starts only in
        // onPermissionsGranted.
        viewModel.connect(communicator, callConfig)

        // 250 is the request code that onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, PERMISSIONS, 250)

        // Moderated stages still connect, but they show a notice that fades out after 10 seconds.
        if (callConfig.isModeratedStage) {
            showNotSupportedMessage()
        }
    }

    private fun attachRenderer() {
        // Both fragment types serve as the ChatVideoView too, so the same instance fills both
        // halves of the pair.
        val (fragment, chatVideoView) = when (callConfig.type) {
            RoomType.VIDEO_CALL, RoomType.ROUNDTABLE -> VideoCallFragment.create().let { it to it }
            RoomType.ROUNDTABLE_AUDIO -> AudioRoundtableFragment.create().let { it to it }
        }

        // replace keeps a single renderer fragment in the container, even when onCreate runs
        // again.
        supportFragmentManager.commit { replace(R.id.videoContainer, fragment) }

        renderer = chatVideoView
    }

    private fun closeActivity() = finish()

    private fun onPermissionsGranted() {
        viewModel.startCall()
    }

    private fun openChatRoom() {
        discussion?.let {
            val intent = ChatRoomActivity.IntentFactory.chatRoomIntent(
                context = this,
                chatRoomId = it.id,
                title = it.name,
                isMember = true,
            )
            startActivity(intent)
        }
    }

    private fun applyTheme() {
        val primaryColor = getColorCompat(R.color.primaryColor)
        binding.container.setBackgroundColor(primaryColor)
        binding.appBarLayoutIncluded.toolbarIncluded.toolbarView.apply {
            setBackgroundColor(primaryColor)
            setTitleTextColor(Color.WHITE)
            navigationIcon = navigationIcon?.mutate()?.apply {
                setTint(Color.WHITE)
            }
        }

        setOptionsMenuColor(Color.WHITE)

        window.statusBarColor = primaryColor
        clearLightStatusBar()
    }

    private fun showNotSupportedMessage() {
        // The message appears immediately and fades out once the timer below completes.
        val view = binding.notSupportedMessage.root.also { view ->
            view.isVisible = true
        }

        // Completes after 10 seconds and is observed on the main thread
        val timer = Completable.timer(10, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())

        // The first lambda handles errors and the second runs when the timer completes.
        val subscription = timer.subscribeBy(
            { Logger.d(it, "Error dismissing the message") },
            { view.fadeOut() },
        )

        subscription.addDisposable()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps the display awake for as long as the call screen is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setupToolbar()

        // Audio roundtables keep the default colors, and every other room type gets the
        // primary-color theme.
        if (callConfig.type != RoomType.ROUNDTABLE_AUDIO) applyTheme()

        binding.endButton.setOnClickListener { viewModel.endCall() }
        binding.cameraButton.setOnClickListener { viewModel.toggleCamera() }
        binding.muteButton.setOnClickListener { viewModel.toggleMute() }
        binding.moreButton.setOnClickListener {
            ParticipantsDialogFragment.create().show(supportFragmentManager, null)
        }
        binding.switchCameraButton.setOnClickListener { viewModel.switchCamera() }

        binding.backgroundImage.loadImage(callConfig.backgroundImage)

        // Runs last, so the renderer exists before any state is rendered.
        attachRenderer()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // An equal config means the same call, so the running session is kept.
        if (intent.getSerializableExtra("key_config") == callConfig) return

        // The activity's own intent is never replaced, so callConfig would keep returning the old
        // config; restarting with the new intent is how a different call gets loaded.
        finish()
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        // Connects on every start, pairing with the disconnect in onStop.
        connectCall()
    }

    override fun onStop() {
        viewModel.disconnect()
        super.onStop()
    }

    override fun onBackPressed() {
        // Below Android O enterPictureInPicture returns false, so back behaves normally there;
        // otherwise the call shrinks instead of closing.
        if (!enterPictureInPicture()) super.onBackPressed()
    }

    override fun onUserLeaveHint() {
        // The default behaviour runs only when the view model allows picture-in-picture but the
        // device cannot enter it.
        if (viewModel.canEnterPictureInPicture() && !enterPictureInPicture()) super.onUserLeaveHint()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)

        // renderViewState reads isInPictureInPictureMode on each render to hide the toolbar, the
        // separator and the buttons.
        viewModel.onPictureInPictureChanged(isInPictureInPictureMode)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.video_call, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        // invalidateOptionsMenu in renderViewState re-runs this check after each state.
        menu.findItem(R.id.openChat).isVisible = discussion != null

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.openChat -> {
                openChatRoom()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun enterPictureInPicture(): Boolean {
        // PictureInPictureParams needs API 26, so older devices report that the mode was not
        // entered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return false

        val params = PictureInPictureParams.Builder()
            .setAspectRatio(Rational(1, 1))
            .build()

        enterPictureInPictureMode(params)

        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Another request code or any denied entry closes the screen; an empty result array passes
        // this check.
        if (requestCode != 250 || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) {
            closeActivity()
            return
        }

        onPermissionsGranted()
    }

    private fun setupToolbar() = setSupportActionBar(binding.appBarLayoutIncluded.toolbarIncluded.toolbarView).also {
        // requireNotNull throws if setting the toolbar produced no action bar.
        requireNotNull(supportActionBar).apply {
            setDisplayHomeAsUpEnabled(true)
            title = callConfig.title
        }
    }

    override fun createViewModel() = ViewModelProvider(this, viewModelFactory)[VonageVideoViewModel::class.java]

    override fun renderViewState(state: VideoState) {
        // A terminated call closes the screen at once, and nothing else is updated.
        if (state.callState == CallState.TERMINATED) {
            finish()
            return
        }

        discussion = state.discussion

        invalidateOptionsMenu()

        binding.separator.isVisible = !isInPictureInPictureMode
        binding.appBarLayoutIncluded.toolbarIncluded.toolbarView.isVisible = !isInPictureInPictureMode

        // Switching camera makes no sense while video is off, so the button is disabled.
        binding.switchCameraButton.isEnabled = state.isVideoEnabled

        // Activated marks the off state: with video disabled the camera button shows as activated.
        binding.cameraButton.isActivated = !state.isVideoEnabled
        binding.muteButton.isActivated = !state.isAudioEnabled

        binding.endButton.isVisible = !isInPictureInPictureMode

        // Mute is hidden when nobody is in the call, while in picture-in-picture, or while screen
        // sharing.
        binding.muteButton.isVisible = state.participants.isNotEmpty() &&
            !isInPictureInPictureMode &&
            !state.isScreenSharing

        binding.moreButton.isVisible = state.participants.isNotEmpty() && !isInPictureInPictureMode

        arrayOf(binding.cameraButton, binding.switchCameraButton).forEach {
            // The camera controls follow the same rules as mute and are also hidden for audio
            // roundtables.
            it.isVisible = callConfig.type != RoomType.ROUNDTABLE_AUDIO &&
                state.participants.isNotEmpty() &&
                !isInPictureInPictureMode &&
                !state.isScreenSharing
        }

        binding.reconnectingMessage.root.isVisible = state.callState == CallState.RECONNECTING

        // The renderer runs last, after every control has been updated.
        renderer.renderState(state)
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        // Whatever the coloring, the navigation bar is forced to black.
        window.navigationBarColor = Color.BLACK
    }

    /**
     * Read from the intent on each access; the cast fails if the extra is missing or has another
     * type.
     */
    private val callConfig: VonageVideoConfig
        get() = intent.getSerializableExtra("key_config") as VonageVideoConfig

    companion object IntentFactory {

        private val PERMISSIONS = arrayOf(permission.INTERNET, permission.CAMERA, permission.RECORD_AUDIO)

        fun createIntent(context: Context, config: VonageVideoConfig): Intent {
            val intent = Intent(context, VonageVideoActivity::class.java)
            // "key_config" must match the key that callConfig and onNewIntent read.
            intent.putExtra("key_config", config)
            return intent
        }

        fun createIntentForCallRoom(context: Context, callRoom: VonageCallRoom, title: String?, discussion: Discussion?): Intent {
            // Builds the config from the call room, the title and the discussion, then reuses
            // createIntent so the extra key stays the same.
            val config = VonageVideoConfig.fromCallRoom(callRoom, title, discussion)
            return createIntent(context, config)
        }
    }
}
