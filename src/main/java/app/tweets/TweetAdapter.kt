/*
 * Shows Tweet items in a RecyclerView, inflating item_tweet for each row and filling it through
 * TweetViewHolder. Binding colors hashtags and mentions with the theme highlight color and URLs
 * with a fixed resource color, using spans on a SpannableString. It also loads the avatar and the
 * first media image and shows a relative creation time. Row clicks go to dispatchItemClick with
 * the holder's adapter position.
 */
package app.tweets

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.text.formatRelative
import app.text.getItemContext
import app.text.inflate
import app.text.loadImage
import app.text.toColorStateList
import app.ui.adapter.BaseListAdapter
import app.ui.adapter.BaseViewHolder
import com.dravono.apps.android.mining.R
import com.dravono.apps.core.data.model.twitter.Tweet
import de.hdodenhof.circleimageview.CircleImageView
import theme.Coloring
import java.text.SimpleDateFormat
import java.util.Locale

class TweetAdapter(context: Context) : BaseListAdapter<Tweet, RecyclerView.ViewHolder>() {


    /**
     * Both casts are unchecked; the holder cast holds only while onCreateViewHolder builds nothing
     * but TweetViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TweetViewHolder).bind((items[position] as Tweet), coloring)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TweetViewHolder(parent.inflate(R.layout.item_tweet))
    }

    inner class TweetViewHolder(view: View) : BaseViewHolder<Tweet>(view) {

        private val textView: TextView = view.findViewById(R.id.text)
        private val photoView: CircleImageView = view.findViewById(R.id.photo)
        private val screenNameView: TextView = view.findViewById(R.id.screenName)
        private val nameView: TextView = view.findViewById(R.id.name)
        private val agoTimeView: TextView = view.findViewById(R.id.agoTime)
        private val placeholderView: TextView = view.findViewById(R.id.photoPlaceholder)
        private val tweetImageView: ImageView = view.findViewById(R.id.tweetImage)

        /**
         * The patterns are compiled once per view holder, not once per bind; \b ends each match at
         * a word boundary, so "#kotlin," matches "#kotlin".
         */
        private val hashtagPattern = Regex("#\\w+\\b")
        private val mentionPattern = Regex("@\\w+\\b")
        private val urlPattern = Regex("(https?|ftp|file|http)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]")

        init {
            itemView.setOnClickListener {
                // The position is read when the click happens, not at bind time, so it follows
                // later moves of the row.
                dispatchItemClick(adapterPosition)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun bind(item: Tweet, coloring: Coloring) {
            super.bind(item, coloring)

            val str = SpannableString(item.text)

            // Regex ranges are inclusive, so last + 1 gives the exclusive span end; for example
            // "#ai" starting at index 4 spans 4 to 7.
            hashtagPattern.findAll(item.text).forEach {
                str.setSpan(
                    ForegroundColorSpan(coloring.highlightColor),
                    it.range.first,
                    it.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            mentionPattern.findAll(item.text).forEach {
                str.setSpan(
                    ForegroundColorSpan(coloring.highlightColor),
                    it.range.first,
                    it.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            // URLs take a fixed resource color rather than the theme coloring passed into bind.
            urlPattern.findAll(item.text).forEach {
                str.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(getItemContext(), R.color.twitter_social_color)),
                    it.range.first,
                    it.range.last + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            // Every view is set on each bind because holders are recycled across tweets.
            textView.text = str
            textView.setLinkTextColor(ContextCompat.getColor(getItemContext(), R.color.twitter_social_color))
            nameView.setTextColor(coloring.titleColor.toColorStateList())
            // Prefixed with a space and @, so screenName "nasa" shows " @nasa".
            screenNameView.text = " @${item.user.screenName}"
            nameView.text = item.user.name
            // Uses the first character of the name as the placeholder; an empty name gives null,
            // which leaves the view with no text.
            placeholderView.text = item.user.name.firstOrNull()?.toString()
            photoView.loadImage(item.user.profileImageUrlHttps)

            // Only the first media item is shown; null or empty media hides the image view, so a
            // recycled row does not keep an earlier tweet's image.
            item.entities.media.let {
                if (it.isNullOrEmpty()) {
                    tweetImageView.visibility = View.GONE
                } else {
                    tweetImageView.visibility = View.VISIBLE
                    tweetImageView.loadImage(it.first().mediaUrlHttps)
                }
            }

            // createdAt is Twitter's text form, "Wed Oct 10 20:19:24 +0000 2018".
            agoTimeView.text = SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH)
                .parse(item.createdAt)?.formatRelative(getItemContext())
        }

    }

}
