package com.dravono.apps.android.ui.home.event.vh

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.navigation.ViewIds
import app.text.inflate
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.android.ui.home.event.EventSectionAdapter
import eventcontent.ComposeTweetAction
import eventcontent.HashtagItem
import eventcontent.RetryTweetsAction
import eventcontent.SeeMoreTweetsAction
import theme.Coloring

/**
 * The tweets with the event's hashtag: a loader while they load, a retry button when loading
 * failed, else each tweet's author and text. Two buttons open the hashtag's search and a new tweet
 * with the hashtag.
 */
class EventTweetsViewHolder(
    view: View,
    private val adapter: EventSectionAdapter
) : BaseViewHolder<HashtagItem>(view) {

    private val title = itemView.findViewById<TextView>(ViewIds.title)
    private val loader = itemView.findViewById<View>(ViewIds.loader)
    private val errorView = itemView.findViewById<View>(ViewIds.errorView)
    private val list = itemView.findViewById<LinearLayout>(ViewIds.list)
    private val seeMoreButton = itemView.findViewById<Button>(ViewIds.seeMoreButton)
    private val actionButton = itemView.findViewById<Button>(ViewIds.actionButton)

    init {
        errorView.setOnClickListener { adapter.dispatchAction(RetryTweetsAction) }
        seeMoreButton.setOnClickListener { adapter.dispatchAction(SeeMoreTweetsAction(item.hashtag)) }
        actionButton.setOnClickListener { adapter.dispatchAction(ComposeTweetAction(item.hashtag)) }
    }

    override fun bind(item: HashtagItem, coloring: Coloring) {
        super.bind(item, coloring)
        title.text = item.hashtag
        title.setTextColor(coloring.textColor)
        loader.isVisible = item.isLoading
        errorView.isVisible = item.error
        seeMoreButton.setTextColor(coloring.primaryColor)
        actionButton.setTextColor(coloring.primaryColor)
        list.removeAllViews()
        item.tweets.orEmpty().forEach { tweet ->
            val row = list.inflate(R.layout.item_event_tweet)
            row.findViewById<TextView>(ViewIds.name).text =
                itemView.context.getString(R.string.event_tweet_author, tweet.user.name, tweet.user.screenName)
            row.findViewById<TextView>(ViewIds.description).text = tweet.text
            list.addView(row)
        }
    }
}
