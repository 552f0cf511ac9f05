/*
 * Lists the current chat room's participants, narrows them by a name filter and relays row taps to
 * an optional outside listener. The fragment acts as its own row callback, so every tap goes
 * through onParticipantClick to listener. A filter can arrive before the view or communicator
 * exists; it is kept in filterText and reapplied in onViewCreated.
 */
package app.chat.participants

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.feature.chat.ChatViewIds
import com.dravono.apps.feature.chat.R
import com.dravono.apps.feature.chat.chatroom.ChatRoomStore
import app.chat.model.Participant

class ParticipantsFragment : ViewModelFragment2(), ParticipantViewHolder.Callbacks {
    private val adapter = ParticipantAdapter(this)
    private var listener: ParticipantViewHolder.Callbacks? = null
    private var filterText: CharSequence? = null

    /**
     * Must be assigned from outside. filterParticipants checks it, but getParticipants and
     * onViewCreated read it without any check.
     */
    lateinit var communicator: ChatRoomStore

    override fun onParticipantClick(participant: Participant) {
        listener?.onParticipantClick(participant)
    }
    
    fun filterParticipants(filter: CharSequence): Boolean {
        this.filterText = filter
        
        // Without a communicator the filter is only stored, and true is returned as if matches
        // existed.
        if (!::communicator.isInitialized) {
            return true
        }
        
        // Case-insensitive substring match on the name, e.g. "an" keeps "Anna" and "Dan"; an empty
        // filter keeps everyone.
        val filtered = getParticipants().filter { it.name.contains(filter, ignoreCase = true) }
        adapter.setItems(filtered)
        return filtered.isNotEmpty()
    }
    
    fun getParticipants(): List<Participant> {
        return communicator.current?.participants ?: emptyList()
    }

    fun setListener(listener: ParticipantViewHolder.Callbacks?) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_participants, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(ChatViewIds.PARTICIPANT_LIST).let {
            it.layoutManager = LinearLayoutManager(view.context)
            it.adapter = adapter
        }
        adapter.setItems(getParticipants())
        
        filterText?.let {
            filterParticipants(it)
        }
    }

    companion object Factory {
        fun create(): ParticipantsFragment {
            return ParticipantsFragment()
        }
    }
}
