/*
 * Shows a video call room web page inside a WebView, taking the URL and room id from the intent
 * that newIntent builds. Camera and microphone requests are granted only to pages with the room
 * URL's scheme, host and port. When the activity finishes, it asks ChatRepository to leave the
 * room.
 */
package com.dravono.apps.feature.chat

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.data.ChatRepository
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.MvvmActivity
import com.dravono.apps.core.ui.base.ViewState

/**
 * A Whereby video call room: the room is a web page, shown in a web view that may use the camera
 * and microphone. Closing the screen leaves the call room.
 */
class VideoCallRoomActivity : MvvmActivity<ViewState, DefaultViewModel>() {

    /**
     * It is used only in onDestroy and must be assigned before a finishing onDestroy runs.
     */
    lateinit var chatRepository: ChatRepository

    /**
     * Both extras are read on first use and throw if absent, so start this screen through
     * newIntent.
     */
    private val roomUrl: String by lazy { intent.getStringExtra(KEY_URL)!! }
    private val roomId: String by lazy { intent.getStringExtra(KEY_ROOM_ID)!! }

    override fun createViewModel(): DefaultViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(DefaultViewModel::class.java)
    }

    override fun renderViewState(state: ViewState) {
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Call audio and video can start without a tap on the page.
        webView.settings.mediaPlaybackRequiresUserGesture = false
        // A plain WebViewClient keeps links opening inside this WebView.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                val room = Uri.parse(roomUrl)
                val origin = request.origin
                // Ports are compared as Uri gives them, -1 when absent, so an origin with an
                // explicit default port differs from a room URL without one and is denied.
                if (origin.scheme == room.scheme && origin.host == room.host && origin.port == room.port) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }
        }
        webView.loadUrl(roomUrl)
    }

    override fun onDestroy() {
        // isFinishing is false when the activity is only recreated, as on rotation, so the call is
        // not left then.
        if (isFinishing) chatRepository.leaveVideoCallRoomAsync(roomId)
        super.onDestroy()
    }

    companion object {
        private const val KEY_URL = "key_url"
        private const val KEY_ROOM_ID = "key_room_id"

        fun newIntent(context: Context, url: String, roomId: String): Intent =
            Intent(context, VideoCallRoomActivity::class.java)
                .putExtra(KEY_URL, url)
                .putExtra(KEY_ROOM_ID, roomId)
    }
}
