/*
 * Shows a dialog with four reaction toggles and a list of message actions, both set up from the
 * arguments newInstance puts in the bundle. onViewCreated hides the reactions when asked, builds
 * the action list from a menu resource, and checks the toggles whose text matches a reaction
 * already chosen. Toggling a reaction or choosing an action reports it to the registered listener
 * and dismisses the dialog; onDismiss then tells the ReactionListener the menu closed. Listeners
 * are plain fields, so the action listener must be set before the view is created for any actions
 * to appear.
 */
package com.dravono.apps.feature.chat.chatroom

import actions.ActionItem
import actions.ActionItemAdapter
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.AnimatedStateListDrawable
import android.os.Bundle
import android.util.StateSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.PopupMenu
import android.widget.ToggleButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.ReactionEmojis
import theme.Coloring
import ui.ColoredDialogFragment
import androidx.core.os.bundleOf

class MessageMenuFragment: ColoredDialogFragment() {

    /**
     * Read lazily from the arguments; a missing or non-list value leaves no reaction checked.
     */
    private val checkedReactions by lazy {
        arguments?.getSerializable(ARG_CHECKED_REACTIONS) as? List<String> ?: emptyList()
    }

    /**
     * Stored entries are reactions while each toggle shows an emoji, so every entry is mapped to
     * its emoji before comparing.
     */
    private fun isChecked(reaction: String) = checkedReactions.any {
        reaction == ReactionEmojis.reaction2Emoji(it)
    }

    var listener: ReactionListener? = null

    private var actionListener: ActionItemAdapter.Listener? = null

    fun setReactionListener(listener: ReactionListener?) {
        this.listener = listener
    }

    fun setActionListener(listener: ActionItemAdapter.Listener?) {
        actionListener = listener
    }

    /**
     * Falls back to the parent theme only when there are no arguments; a bundle without the key
     * yields 0.
     */
    override fun getTheme(): Int = arguments?.getInt(ARG_THEME) ?: super.getTheme()

    /**
     * The menu's items as actions, copy left out when not enabled. A tap reports the action and
     * closes the menu.
     */
    private fun showActions(list: RecyclerView) {
        val actionListener = actionListener ?: return
        // The popup is never shown; it only supplies an empty Menu to inflate the resource into.
        val menu = PopupMenu(requireContext(), list).menu
        requireActivity().menuInflater.inflate(requireArguments().getInt(ARG_MENU), menu)
        val isCopyEnabled = requireArguments().getBoolean(ARG_COPY_ENABLED, true)
        // Example: a menu with copy and two other items yields three ActionItems, or two when copy
        // is disabled.
        val items = (0 until menu.size()).map { menu.getItem(it) }
            .filter { isCopyEnabled || it.itemId != R.id.actionCopy }
            .map { ActionItem(it.itemId, it.title, it.icon) }
        list.layoutManager = LinearLayoutManager(context)
        // Delegates every other Listener method to actionListener and overrides only selection, so
        // the dialog also closes.
        list.adapter = ActionItemAdapter(items, object : ActionItemAdapter.Listener by actionListener {
            override fun onActionSelected(item: ActionItem, position: Int) {
                actionListener.onActionSelected(item, position)
                dismiss()
            }
        })
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onMenuDismissed()
    }


    override fun applyColoring(coloring: Coloring) {
        super.applyColoring(coloring)

        // Rebuilds each toggle's background so that its checked state uses the theme's primary
        // color.
        val context = context ?: return
        listOf(
            view?.findViewById<ToggleButton>(R.id.reaction_first),
            view?.findViewById<ToggleButton>(R.id.reaction_second),
            view?.findViewById<ToggleButton>(R.id.reaction_third),
            view?.findViewById<ToggleButton>(R.id.reaction_fourth),
        ).forEach { keycap ->

            val stateOff = context.getDrawable(R.drawable.bg_circle_reaction)!!
            val stateOn = context.getDrawable(R.drawable.bg_circle)!!
            stateOn.setTint(coloring.primaryColor)

            with(AnimatedStateListDrawable()) {
                setEnterFadeDuration(150)
                setExitFadeDuration(150)
                // State lists match in order: unchecked is tried first, checked second, and the
                // wildcard catches anything else.
                addState(intArrayOf(-android.R.attr.state_checked), stateOff)
                addState(intArrayOf(android.R.attr.state_checked), stateOn)
                addState(StateSet.WILD_CARD, stateOff)

                keycap!!.background = this
                // Shows the current state at once instead of fading into it over 150 ms.
                jumpToCurrentState()
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        return super.onCreateDialog(savedInstanceState).apply {
            // The screen behind the menu stays undimmed.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_message_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only hides the views; the toggles below still get their state and listeners.
        if (arguments?.getBoolean(ARG_HIDE_REACTIONS) == true) {
            listOf(
                this.view?.findViewById<View>(R.id.reaction_first),
                this.view?.findViewById<View>(R.id.reaction_second),
                this.view?.findViewById<View>(R.id.reaction_third),
                this.view?.findViewById<View>(R.id.reaction_fourth),
                this.view?.findViewById<View>(R.id.reactions_divider),
            ).forEach {
                it!!.visibility = View.GONE
            }
        }
        // Leaves the list empty when no action listener was set yet.
        showActions(view.findViewById(R.id.actionList))
        listOf(
            this.view?.findViewById<ToggleButton>(R.id.reaction_first),
            this.view?.findViewById<ToggleButton>(R.id.reaction_second),
            this.view?.findViewById<ToggleButton>(R.id.reaction_third),
            this.view?.findViewById<ToggleButton>(R.id.reaction_fourth)
        ).forEach { keycap ->

            keycap!!.isChecked = isChecked(keycap.text.toString())

            keycap.setOnCheckedChangeListener { button, isChecked ->
                onReactionToggled(button, isChecked)
            }
        }
    }

    private fun onReactionToggled(button: CompoundButton, isChecked: Boolean) {

        // Toggle text that maps to no reaction is not reported, but the dialog still closes.
        ReactionEmojis.emoji2Reaction(button.text.toString())?.let { reaction ->
            listener?.onReactionChanged(reaction, isChecked)
        }
        dismiss()
    }

    interface ReactionListener {
        fun onReactionChanged(reaction: String, isChecked: Boolean)

        /** The menu closed, with or without a choice. */
        fun onMenuDismissed()
    }


    companion object {
        private const val ARG_MENU = "menu"
        private const val ARG_HIDE_REACTIONS = "hide_reactions"
        private const val ARG_THEME = "theme"
        private const val ARG_CHECKED_REACTIONS = "checked_reactions"
        private const val ARG_COPY_ENABLED = "copy_enabled"

        /**
         * theme, hideReactions and isCopyEnabled have defaults; selectedReactions goes into the
         * bundle under the key that checkedReactions reads back.
         */
        fun newInstance(menu: Int, theme: Int = R.style.MessageMenuTheme, selectedReactions: List<String>, hideReactions: Boolean = false, isCopyEnabled: Boolean = true) = MessageMenuFragment().apply {
            arguments = bundleOf(
                ARG_MENU to menu,
                ARG_THEME to theme,
                ARG_CHECKED_REACTIONS to selectedReactions,
                ARG_HIDE_REACTIONS to hideReactions,
                ARG_COPY_ENABLED to isCopyEnabled,
            )
        }
    }
}
