/*
 * Shows a mixed list of section headers, synchronized people and unsynchronized offline scans in a
 * RecyclerView, picking one of three view holders by item type. The date formatters are built when
 * the adapter attaches to a RecyclerView, and the inner scan holder reads them while binding, so
 * attachment must happen before any bind. Row separators are hidden next to headers. Person rows
 * send their events to the Callbacks given to the constructor.
 */
package com.dravono.apps.android.ui.scan.offline

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.people.PersonViewHolder
import app.text.inflate
import app.text.localizeDigits
import app.ui.adapter.BaseViewHolder
import app.ui.adapter.BaseListAdapter
import app.ui.list.HeaderViewHolder
import com.dravono.apps.android.mining.R
import date.DateTimePatterns as DateFormats
import org.threeten.bp.format.DateTimeFormatter as DateFormatter
import theme.Coloring

internal class OfflineScansAdapter(private val callbacks: Callbacks
) : BaseListAdapter<OfflineItem, RecyclerView.ViewHolder>() {

    /**
     * Full-date formatter. It is lateinit because it needs a Context, which comes from the
     * RecyclerView in onAttachedToRecyclerView, and it is read in ScannedUserViewHolder.bind.
     */
    private lateinit var formatter: DateFormatter
    private lateinit var timeFormatter: DateFormatter

    /**
     * The when has no else branch, so any new OfflineItem subtype needs a branch here and a
     * matching case in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is OfflineScanWrapper -> SCANNED_USER_VIEW_TYPE
        is ScannedUserWrapper -> CONTACT_VIEW_TYPE
        is HeaderItem -> HEADER_VIEW_TYPE
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        formatter = DateFormats.createFormatter(recyclerView.context, DateFormats.FULL_DATE)
        timeFormatter = DateFormats.createFormatter(recyclerView.context, TIME_FORMAT)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ScannedUserViewHolder -> {
                holder.bind(items[position] as OfflineScanWrapper, coloring)

                // Example: for items [Header, Person, Person, Header, Scan, Scan], the scan at 4
                // follows a header and hides its separator, while the scan at 5 shows it.
                holder.itemView.findViewById<View>(R.id.separator).visibility = if (position == 0
                        || position > 0 && items[position - 1] is HeaderItem) View.GONE
                else
                    View.VISIBLE
            }
            is PersonViewHolder -> {
                holder.bind((items[position] as ScannedUserWrapper).person, coloring)

                // The last row has no following item to inspect, so binding stops before its
                // separator is touched.
                if (position + 1 >= items.size) return

                // A person row hides its separator when the next row starts a new section, as the
                // person at 2 does in the example list above.
                holder.itemView.findViewById<View>(R.id.separator).visibility = if (position > 0
                        && items[position + 1] is HeaderItem) View.GONE
                else
                    View.VISIBLE
            }
            is HeaderViewHolder -> holder.bind(items[position] as HeaderItem, coloring)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            CONTACT_VIEW_TYPE -> PersonViewHolder.factory.create(parent, callbacks)
            SCANNED_USER_VIEW_TYPE -> ScannedUserViewHolder(parent.inflate(R.layout.item_offline_scan, false))
            HEADER_VIEW_TYPE -> HeaderViewHolder.create(parent)
            else -> throw IllegalArgumentException("Unsupported viewType: $viewType. It's internal adapter error, it should never happen!")
        }
    }

    internal interface Callbacks : PersonViewHolder.Callbacks

    internal inner class ScannedUserViewHolder internal constructor(view: View) : BaseViewHolder<OfflineScanWrapper>(view) {

        private val titleView: TextView = view.findViewById(R.id.title)
        private val dateTimeView: TextView = view.findViewById(R.id.date_time)
        private val errorIcon: ImageView = view.findViewById(R.id.error_icon)
        private val context = view.context

        init {
            view.findViewById<View>(R.id.separator)
            // dispatchItemClick gets the holder's current adapter position, which can differ from
            // the position at bind time and can be RecyclerView.NO_POSITION (-1).
            itemView.setOnClickListener { dispatchItemClick(adapterPosition) }
        }

        @SuppressLint("SetTextI18n")
        override fun bind(item: OfflineScanWrapper, coloring: Coloring) {
            super.bind(item, coloring)
            // Builds "date · time" from the same scannedAt value with both adapter formatters,
            // then passes the string through localizeDigits with the view's context.
            dateTimeView.text = "${formatter.format(item.scan.scannedAt)} · ${
                timeFormatter.format(item.scan.scannedAt)
            }".localizeDigits(context)
            // The error icon marks only scans whose isValid flag is false.
            errorIcon.visibility = if (!item.scan.isValid) View.VISIBLE else View.GONE

            arrayOf(titleView, dateTimeView).forEach { it.setTextColor(coloring.textColor) }
        }
    }

    companion object {

        /**
         * Pattern handed to DateFormats.createFormatter for the time part of each scan row.
         */
        private const val TIME_FORMAT: String = "T"

        /**
         * View type ids returned by getItemViewType and matched in onCreateViewHolder, where any
         * other value throws.
         */
        private const val CONTACT_VIEW_TYPE = 0
        private const val SCANNED_USER_VIEW_TYPE = 1
        private const val HEADER_VIEW_TYPE = 2
    }
}
