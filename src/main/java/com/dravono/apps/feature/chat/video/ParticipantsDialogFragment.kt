/*
 * Shows the call's participants as a vertical list of video tiles inside a full-screen dialog.
 * Once the view exists, it binds the layout, attaches VideoTileAdapter, and subscribes to the
 * communicator's participant stream, handing each list to the adapter on the main thread. The
 * subscription goes through addDisposable, and the injected communicator must be set before
 * onViewCreated runs.
 */
package com.dravono.apps.feature.chat.video

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravono.apps.core.ui.base.LegacyBaseStateFragment
import com.dravono.apps.feature.chat.R
import databinding.FragmentVideoParticipantsBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.subscribeBy
import javax.inject.Inject
import chat.video.ui.ParticipantsContract
import chat.video.ui.VideoTileAdapter

class ParticipantsDialogFragment : LegacyBaseStateFragment(),
    ParticipantsContract.ParticipantsView {

    @Inject
    lateinit var communicator: ParticipantsCommunicator

    override fun onParticipantSelected(participant: Participant) {
        // Selecting a participant has no effect in this list.
    }

    private val adapter: VideoTileAdapter = VideoTileAdapter(this)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Hides the system bars on the dialog window; with the sticky immersive flag they reappear
        // briefly on a swipe and then hide again. If the dialog has no window, nothing is set.
        dialog.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_FULLSCREEN

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layout = R.layout.fragment_video_participants
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(FragmentVideoParticipantsBinding.bind(view)) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            recyclerView.adapter = adapter
        }

        // Because the relay replays its latest list, the adapter fills at once when participants
        // were already published before this view was created.
        addDisposable(
            communicator.participantsStream.observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { adapter.setItems(it) })
        )
    }

    companion object {
        fun create(): ParticipantsDialogFragment = ParticipantsDialogFragment()
    }
}
