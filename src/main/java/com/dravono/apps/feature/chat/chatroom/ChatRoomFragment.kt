/*
 * Hosts a chat room screen made of a toolbar, a tab row and a ViewPager2 whose pages come from
 * ChatRoomPagerAdapter, with this fragment as the adapter's listener. Arguments are read lazily
 * from the fragment bundle into ChatRoomArgs, and they must name a chatRoomId or a userId.
 * onAttach checks this and may request an account before any view exists. Once the view is built,
 * each ChatRoom that communicator.chatRooms emits on the main thread resets the adapter's pages
 * and the tab row. A toolbar tap or a retry from a page goes through navigateToChannel, which
 * opens the channel or a participant picker.
 */
package com.dravono.apps.feature.chat.chatroom

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator as TabMediator
import app.text.fadeIn
import app.text.fadeOut
import app.text.getColorCompat
import app.text.setupTabs
import app.util.anyNotNull
import com.google.android.material.tabs.TabLayout
import com.dravono.apps.core.ui.base.ToolbarProvider
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.feature.chat.ChatAccountCommunicator
import com.dravono.apps.feature.chat.ColorResources
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.StyleResources
import com.dravono.apps.feature.chat.chatroom.channel.ChannelFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import theme.Coloring

class ChatRoomFragment : ViewModelFragment2(), ToolbarProvider,
    ChatRoomPagerAdapter.Listener {

    /**
     * Must be assigned before onViewCreated, which subscribes to its chatRooms stream;
     * navigateToChannel also reads its current room to pick a destination.
     */
    lateinit var communicator: ChatRoomStore

    /**
     * Must be assigned before onAttach whenever the arguments set requiresAccount.
     */
    lateinit var accountCommunicator: ChatAccountCommunicator

    private lateinit var adapter: ChatRoomPagerAdapter

    /**
     * Parsed on first access, so args must not be read before the fragment's arguments are set, as
     * newInstance does; requireArguments throws when there are none.
     */
    private val argsLazy = lazy { ChatRoomArgs.fromBundle(requireArguments()) }
    private val args: ChatRoomArgs get() = argsLazy.value

    /**
     * Created in onViewCreated. onChatRoomData detaches and reattaches it so the tabs are rebuilt
     * for the adapter's new page count.
     */
    private lateinit var tabMediator: TabMediator

    private fun navigateToChannel() {
        // Rooms opened by userId alone have no chatRoomId, so a toolbar tap on them does nothing.
        val chatRoomId = args.chatRoomId ?: return

        val participants = communicator.current?.participants ?: emptyList()

        // A live stream's room shows its details. Members go straight to the channel. Non-members
        // get a picker only with more than one participant; with zero or one the tap is ignored.
        val toChannelOrPicker =
            if (communicator.current?.type == ChatRoomType.LIVE_STREAM) {
                ChatDirections.toChannelPicker(chatRoomId)
            } else if (args.isMember) {
                ChatDirections.toChannel(chatRoomId)
            } else if (participants.size > 1) {
                ChatDirections.toChannelPicker(chatRoomId)
            } else {
                return
            }

        findNavController().navigate(toChannelOrPicker)
    }

    /**
     * A room with a planningId gets pages set for it, and a room without one has them cleared. The
     * tab row is hidden when one page or none remains; for example, itemCount 1 gives isGone true.
     * The delayed transition on the container animates that change.
     */
    private fun onChatRoomData(chatRoom: ChatRoom) {
        if (chatRoom.planningId != null) {
            adapter.setChatRoom(chatRoom.id, chatRoom.planningId)
        } else {
            adapter.clearChatRoom()
        }

        TransitionManager.beginDelayedTransition(requireView().findViewById<ViewGroup>(R.id.container))
        requireView().findViewById<View>(R.id.tabLayout).isGone = adapter.itemCount <= 1
        tabMediator.detach()
        tabMediator.attach()
    }

    private fun checkArgs() {
        // Throws IllegalStateException when both ids are null, so the failure shows at attach time
        // rather than when a page first builds its channel.
        check(anyNotNull(args.chatRoomId, args.userId)) { "Both userId and channelId are null, fragment not initialized properly!" }
    }

    override fun showChannelPage() {
        requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2)
    }

    override fun setOverlayVisible(visible: Boolean) {
        requireView().findViewById<View>(R.id.overlay).let { overlay ->
            if (visible) {
                overlay.fadeIn(100)
            } else {
                overlay.fadeOut(100)
            }
        }
    }

    override fun finishHost() {
        activity?.finish()
    }

    override fun onColoringChanged(coloring: Coloring) {
        super.onColoringChanged(coloring)

        // Returns early when detached. Unselected tabs get a fixed colour resource, while the
        // selected tab text and the indicator follow the new coloring.
        val ctx = context ?: return
        requireView().run {
            findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(
                ctx.getColorCompat(ColorResources.tabUnselectedTextColor),
                coloring.selectedTextColor
            )

            findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(coloring.indicatorColor)
        }
    }

    override fun findToolbar(): Toolbar? {
        // Null before the view exists or after it is gone, which is why every caller uses a safe
        // call.
        return view?.findViewById(R.id.toolbar)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        checkArgs()

        if (args.requiresAccount) {
            accountCommunicator.requestAccount()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chat_room, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findToolbar()?.title = args.title
        findToolbar()?.isVisible = args.showHeader
        adapter = ChatRoomPagerAdapter(childFragmentManager, lifecycle, this)
        // Keeps up to three pages on each side of the current one alive. ViewPager2's first child
        // is its internal RecyclerView, and the safe cast skips the overscroll setting if it is
        // not one.
        requireView().findViewById<ViewPager2>(R.id.viewPager).offscreenPageLimit = 3
        (requireView().findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as? RecyclerView)?.overScrollMode =
            View.OVER_SCROLL_NEVER

        requireView().findViewById<ViewPager2>(R.id.viewPager).adapter = adapter
        // Tab titles are asked from the adapter per position each time the mediator attaches, so
        // they follow the pages set in onChatRoomData.
        tabMediator = requireView().findViewById<TabLayout>(R.id.tabLayout).setupTabs(
            requireView().findViewById(R.id.viewPager)
        ) { tab, position ->
            tab.text = adapter.getPageTitle(requireContext(), position)
        }
        // Each emitted room runs onChatRoomData on the main thread, where the views it touches may
        // be changed. The subscription is handed to addDisposable.
        communicator.chatRooms
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = ::onChatRoomData)
            .let { addDisposable(it) }

        findToolbar()?.setOnClickListener {
            navigateToChannel()
        }

        findToolbar()?.popupTheme = StyleResources.popupTheme
    }

    override fun createChannelFragment(): ChannelFragment {
        val chatRoomId = args.chatRoomId
        val userId = args.userId

        return when {
            // chatRoomId wins when both ids are set. A room the user is not a member of is a public one.
            chatRoomId != null -> ChannelFragment.newChatRoomInstance(chatRoomId, !args.isMember, args.startVideo)
            userId != null -> ChannelFragment.newUserInstance(
                userId,
                args.eventId,
                args.startVideo
            )
            else -> throw IllegalStateException("Activity started with both userId and channelId being null!")
        }
    }

    /**
     * A retry from a page repeats the same navigation as a toolbar tap.
     */
    override fun onRetry() {
        navigateToChannel()
    }

    override fun setTitle(title: String) {
        findToolbar()?.title = title
    }

    companion object {

        /**
         * Stores the arguments as the fragment's bundle, which argsLazy later parses back.
         */
        fun newInstance(args: ChatRoomArgs): ChatRoomFragment {
            return ChatRoomFragment().apply {
                arguments = args.toBundle()
            }
        }
    }
}
