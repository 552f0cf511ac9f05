/*
 * Shows a form row whose content is a nested list of booked meetings, drawn by its own FormAdapter
 * in a vertical RecyclerView. bind fills the shared header, sets the info text and its visibility,
 * then hands the meetings and colouring to the adapter.
 */
package chat.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.text.itemContext
import chat.model.InputItem
import chat.view.FormViewHolder.FormCallbacks
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.StringResources
import com.dravono.apps.feature.chat.form.FormAdapter
import theme.Coloring

class NestedFormViewHolder private constructor(
    view: View,
    formCallbacks: FormCallbacks,
) : FormViewHolder<InputItem>(view, formCallbacks)
{

    private val recyclerView: RecyclerView = view.findViewById(ChatViewIds.nestedFormList)

    /**
     * One adapter per holder, kept across binds.
     */
    private val adapter = FormAdapter()

    override fun bind(item: InputItem, coloring: Coloring) {
        bindForm(item, coloring)

        infoView.setText(StringResources.nestedFormInfo)

        // Info shows only for an item that is not hidden and whose slot time is in the future; a
        // null time makes the check false and hides it.
        infoView.visibility = if (!item.hidden && item.slot.time?.isAfter(getCurrentDate()) == true) View.VISIBLE else View.GONE
        adapter.setItems(item.bookedMeetings)
        adapter.coloring = coloring
    }

    companion object {
        fun create(parent: ViewGroup, callbacks: FormCallbacks): NestedFormViewHolder {
            val view = FormViewHolder.inflate(parent, LayoutResources.nestedFormContent)
            return NestedFormViewHolder(view, callbacks)
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below recyclerView and adapter or it would see them unset. Turning off change animations
     * stops rebound nested rows from cross-fading.
     */
    init {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.layoutManager = LinearLayoutManager(itemContext)
        recyclerView.adapter = adapter
    }
}
