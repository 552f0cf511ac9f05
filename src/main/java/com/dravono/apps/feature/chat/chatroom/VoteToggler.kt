/*
 * Toggles the user's vote on a question, emitting the expected result at once and then the
 * repository's answer.
 */
package com.dravono.apps.feature.chat.chatroom

import app.chat.model.QuestionMessage
import app.rx.emitBeforeError
import app.rx.mapNotNull
import appstate.AppStateManager
import com.dravono.apps.android.chatapi.type.VoteState
import com.dravono.apps.core.data.ChatRepository
import java.net.UnknownHostException
import io.reactivex.rxjava3.core.Observable

class VoteToggler(
    private val chatsRepository: ChatRepository,
    private val appStateManager: AppStateManager,
    private val mapper: ChatRoomHelper
) {

    fun toggleVote(message: QuestionMessage): Observable<QuestionMessage> {
        // Fails fast without a network, so the repository is not called.
        if (!appStateManager.isNetworkAvailable()) {
            return Observable.error(UnknownHostException())
        }

        // Example: score 5 with didVote true becomes 4 and not voted; with didVote false it
        // becomes 6 and voted.
        val score = (message.score + if (message.didVote) -1 else 1)
        val expected = message.copy(
            score = score,
            didVote = !message.didVote
        )

        val type = if (message.didVote) VoteState.NONE else VoteState.UP

        return chatsRepository.voteOnMessage(message.id, type).toObservable()
            .mapNotNull { mapper.map(it) as? QuestionMessage }
            .startWithItem(expected)
            .emitBeforeError(message)
    }
}
