package com.dravono.apps.feature.chat.chatroom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.dravono.apps.core.ui.base.DefaultViewModel
import com.dravono.apps.core.ui.base.ToolbarLessNavActivity
import com.dravono.apps.core.ui.base.ViewState
import com.dravono.apps.feature.chat.NavigationResources
import com.dravono.apps.feature.chat.R

class ChatRoomActivity : ToolbarLessNavActivity<ViewState, DefaultViewModel>() {

    private val layoutId: Int = NavigationResources.chatRoom

    override fun onCreate(savedInstanceState: Bundle?) {
        // The room's fragment brings its own toolbar as the action bar.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onToolbarSet(toolbar: Toolbar?) {
        super.onToolbarSet(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun getNavGraph(): Int = layoutId

    /**
     * Lazy so the intent is read on first use: during construction the intent is not yet set. The
     * `!!` throws if the activity was started without extras; both factories below always add
     * them.
     */
    private val argsLazy = lazy { intent.extras!! }
    /**
     * The nav graph's start destination receives these extras as its arguments.
     */
    override fun getStartDestinationArgs(): Bundle = argsLazy.value

    override fun createViewModel(): DefaultViewModel {
        return ViewModelProviders.of(this, viewModelFactory).get(DefaultViewModel::class.java)
    }

    override fun renderViewState(state: ViewState) {
    }

    companion object IntentFactory {

        /**
         * A direct chat with a user, who can be written to. The room shows its members' own photos
         * once loaded, so userPhoto is not carried. Opened from a notification, the room starts a
         * task of its own; clearTop drops the screens above an open room instead of stacking a
         * second one.
         */
        @JvmStatic
        @JvmOverloads
        fun chatIntent(
                context: Context,
                userId: String,
                userName: String?,
                userPhoto: String?,
                fromNotification: Boolean = false,
                clearTop: Boolean = false
        ): Intent {
            return userIntent(context, userId, null, userName, canSend = true).apply {
                if (fromNotification) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                if (clearTop) addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        /**
         * A direct chat with a user, in the conversation channelId when it is known. showHeader
         * shows the room's title bar.
         */
        @JvmStatic
        fun startDirectChat(
                context: Context,
                userId: String,
                channelId: String?,
                title: String?,
                showHeader: Boolean
        ): Intent = userIntent(context, userId, channelId, title, canSend = true, showHeader = showHeader)

        /**
         * Opens an existing room by id; userId stays unset, so the room path is taken. isMember
         * and canSend default to false.
         */
        fun chatRoomIntent(
                context: Context,
                chatRoomId: String,
                title: String?,
                isMember: Boolean = false,
                canSend: Boolean = false,
                showHeader: Boolean = true
        ): Intent {
            return Intent(context, ChatRoomActivity::class.java).apply {
                putExtras(
                        ChatRoomArgs(
                                chatRoomId = chatRoomId,
                                title = title,
                                isMember = isMember,
                                canSend = canSend,
                                showHeader = showHeader
                        ).toBundle()
                )
            }
        }

        /**
         * Opens a conversation with a user; chatRoomId stays unset, so the fragment builds its
         * channel page from userId. startVideo starts a video call in it.
         */
        fun userIntent(
                context: Context,
                userId: String,
                channelId: String?,
                title: String?,
                canSend: Boolean = false,
                showHeader: Boolean = true,
                eventId: String? = null,
                startVideo: Boolean = false
        ): Intent {
            return Intent(context, ChatRoomActivity::class.java).apply {
                putExtras(
                        ChatRoomArgs(
                                userId = userId,
                                channelId = channelId,
                                title = title,
                                canSend = canSend,
                                showHeader = showHeader,
                                eventId = eventId,
                                startVideo = startVideo
                        ).toBundle()
                )
            }
        }
    }
}
