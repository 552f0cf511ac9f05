/*
 * Binds one hashtag section of the event screen. bind sets the title, the loader, the error view
 * and the button colours, and hands the tweets to a nested list. The three click listeners are
 * made once per holder and send their action to the section adapter.
 */
package com.dravono.apps.android.ui.home.event.vh

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.navigation.ViewIds
import app.tweets.TweetAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.ui.home.event.EventSectionAdapter
import eventcontent.ComposeTweetAction
import eventcontent.HashtagItem
import eventcontent.RetryTweetsAction
import eventcontent.SeeMoreTweetsAction
import theme.Coloring

/**
 * The tweets with the event's hashtag: a loader while they load, a retry button when loading
 * failed, else the tweets, shown by [TweetAdapter]. Two buttons open the hashtag's search and a new tweet
 * with the hashtag.
 */
class EventTweetsViewHolder(
    view: View,
    private val adapter: EventSectionAdapter
) : BaseViewHolder<HashtagItem>(view) {

    private val title = itemView.findViewById<TextView>(ViewIds.title)
    private val loader = itemView.findViewById<View>(ViewIds.loader)
    private val errorView = itemView.findViewById<View>(ViewIds.errorView)
    private val list = itemView.findViewById<RecyclerView>(ViewIds.list)
    /**
     * One TweetAdapter per holder, kept across binds; each bind replaces its items and colouring
     * rather than making a new adapter.
     */
    private val tweetAdapter = TweetAdapter(itemView.context)
    private val seeMoreButton = itemView.findViewById<Button>(ViewIds.seeMoreButton)
    private val actionButton = itemView.findViewById<Button>(ViewIds.actionButton)

    init {
        list.adapter = tweetAdapter
        errorView.setOnClickListener { adapter.dispatchAction(RetryTweetsAction) }
        // item is read when the button is clicked, not when the listener is set, so a recycled
        // holder sends the hashtag it holds at that moment.
        seeMoreButton.setOnClickListener { adapter.dispatchAction(SeeMoreTweetsAction(item.hashtag)) }
        actionButton.setOnClickListener { adapter.dispatchAction(ComposeTweetAction(item.hashtag)) }
    }

    override fun bind(item: HashtagItem, coloring: Coloring) {
        super.bind(item, coloring)
        title.text = item.hashtag
        title.setTextColor(coloring.textColor)
        loader.isVisible = item.isLoading
        // The loader and the error view are set independently; if both flags are true, both show.
        errorView.isVisible = item.error
        seeMoreButton.setTextColor(coloring.primaryColor)
        actionButton.setTextColor(coloring.primaryColor)
        tweetAdapter.coloring = coloring
        // A null tweets list clears the nested list instead of keeping the tweets of the last
        // section bound.
        tweetAdapter.setItems(item.tweets.orEmpty())
    }
}
