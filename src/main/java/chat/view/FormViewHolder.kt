/*
 * Base holder for form rows. It looks up the shared header, submit, info, loader and content views
 * once, and bindForm fills the header from any form item. Subclasses call bindForm first in their
 * own bind, then fill the content area that inflate placed in the shared frame. They report edits
 * through FormCallbacks.onFormChanged.
 */
package chat.view

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.text.inflateView
import app.text.itemContext
import app.text.toColorStateList
import app.ui.adapter.BaseViewHolder
import chat.model.FormItem
import chat.model.FormItem as HostMeetingSlot
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.PluralResources
import com.dravono.apps.feature.chat.StringResources
import datetime.Duration
import theme.Coloring

abstract class FormViewHolder<FORM: HostMeetingSlot>(
    view: View,
    formCallbacks: FormCallbacks,
) : BaseViewHolder<FORM>(view) {

    /**
     * Open so a subclass can supply other callbacks; subclasses use it when reporting a changed
     * form.
     */
    protected open val callbacks: FormCallbacks = formCallbacks

    private val separatorView: View = view.findViewById(ChatViewIds.separator)
    private val titleView: TextView = view.findViewById(ChatViewIds.formTitle)
    private val detailView: TextView = view.findViewById(ChatViewIds.formDate)
    private val summaryView: TextView = view.findViewById(ChatViewIds.formDescription)
    protected val submitButton: Button = view.findViewById(ChatViewIds.submitButton)
    protected val infoView: TextView = view.findViewById(ChatViewIds.infoText)

    private val loaderView: View = view.findViewById(ChatViewIds.loader)
    private val contentContainer: FrameLayout = view.findViewById(ChatViewIds.container)

    /**
     * Starts with the capacity text. When the item has a time, it appends " · " and then either
     * the ended text if that time has passed, or a days-left plural when duration.days is above
     * zero, else an hours-left plural. With no time, only the capacity text is returned.
     */
    private fun buildDescription(item: FORM): String {
        val builder = StringBuilder()

        builder.append(itemContext.getString(StringResources.formCapacity, item.capacity.toString()))

        item.time?.let { time ->
            builder.append(" · ")
            if (time.isBefore(getCurrentDate())) {
                builder.append(itemContext.getString(StringResources.formEnded))
            } else {
                val duration = Duration.between(getCurrentDate(), time)
                val days = duration.days.toInt()
                val hours = duration.hours.toInt()
                // For example, a days value of 0 falls through to the hours plural.
                val durationText = if (duration.days > 0) {
                    itemContext.resources.getQuantityString(PluralResources.daysLeft, days, days)
                } else {
                    itemContext.resources.getQuantityString(PluralResources.hoursLeft, hours, hours)
                }
                builder.append(durationText)
            }
        }

        return builder.toString()
    }

    open fun bindForm(item: FORM, coloring: Coloring) {

        titleView.text = item.title
        titleView.setTextColor(coloring.text)

        // host is formatted when set; otherwise organizer is used.
        detailView.text = dependencies.formatDate(item.host ?: item.organizer)
        summaryView.text = buildDescription(item)

        submitButton.backgroundTintList = coloring.primary.toColorStateList()
        // While loading, the spinner shows and the content stays visible but dimmed to 40%
        // opacity.
        loaderView.visibility = if (item.loading) View.VISIBLE else View.GONE
        contentContainer.alpha = if (item.loading) 0.4f else 1f

        // Hides the separator for the first row and for a holder with no adapter position, which
        // is -1.
        separatorView.visibility = if (adapterPosition > 0) View.VISIBLE else View.GONE
    }

    /**
     * Each subclass calls this with a copy of its item that holds the updated options.
     */
    interface FormCallbacks {
        fun onFormChanged(form: FormItem)
    }

    companion object {
        // Inflates the shared form frame and places the given content layout inside its container.
        fun inflate(parent: ViewGroup, contentLayout: Int): View {
            val baseView = parent.inflateView(LayoutResources.formItem)
            val contentRoot = baseView.findViewById<FrameLayout>(ChatViewIds.container)
            // Passing true attaches the content to the container, so the returned frame already
            // holds it.
            contentRoot.inflateView(contentLayout, true)
            return baseView
        }
    }
}
