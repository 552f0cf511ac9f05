/*
 * Shows call participants as audio tiles in a fixed three-column grid. The hosting code calls
 * renderState through ChatVideoView, which hands state.participants to the adapter. The adapter is
 * created with the fragment, so it exists before onViewCreated attaches it to the RecyclerView.
 */
package chat.video.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.dravono.apps.core.ui.base.ViewModelFragment2
import com.dravono.apps.feature.chat.LayoutResources
import com.dravono.apps.feature.chat.video.VideoState
import databinding.FragmentAudioRoundtableRendererBinding

class AudioRoundtableFragment : ViewModelFragment2(), ChatVideoView {

    val adapter = AudioParticipantAdapter()

    override fun renderState(state: VideoState) {
        adapter.setItems(state.participants)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Declares that the fragment has an options menu; onViewCreated then hides it with
        // setMenuVisibility(false).
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutResources.fragment_audio_roundtable_renderer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentAudioRoundtableRendererBinding.bind(view).recyclerView.apply {
            // The column count is fixed at three whatever the number of participants, unlike
            // VideoGridManager, which picks the columns from the item count.
            this.layoutManager = GridLayoutManager(view.context, 3)
            this.adapter = this@AudioRoundtableFragment.adapter
        }
        setMenuVisibility(false)
    }

    companion object Factory {
        fun create(): AudioRoundtableFragment {
            return AudioRoundtableFragment()
        }
    }
}
