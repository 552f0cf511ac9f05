/*
 * Builds the NavDirections for each navigation action leaving the session details screen. Every
 * companion factory wraps its arguments in a private data class. That class's getActionId returns
 * an id from ActionIds, and its getArguments packs the fields into a Bundle under fixed string
 * keys. Callers only see the NavDirections interface, so each receiving destination must read the
 * same keys; the linked-Bravano action pairs with ProgramLinkedBravanoFragmentArgs. As data
 * classes, two directions with equal fields compare equal.
 */
package com.dravono.apps.feature.sessions.details

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dravono.apps.core.data.model.general.Discussion
import com.dravono.apps.core.ui.adapter.vh.VideoStream
import java.io.Serializable
import navigation.ActionIds

class SessionDetailsFragmentDirections {
  private data class ActionAttendees(
    val programId: String,
    val eventId: String
  ) : NavDirections {
    override fun getActionId(): Int = ActionIds.actionAttendees

    /**
     * A new Bundle is created on every call, so changes made to a returned bundle never reach
     * later calls.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("programId", this.programId)
        result.putString("eventId", this.eventId)
        return result
      }
  }

  private data class ActionSpeakers(
    val programId: String,
    val eventId: String,
    val title: String
  ) : NavDirections {
    override fun getActionId(): Int = ActionIds.actionSpeakers

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("programId", this.programId)
        result.putString("eventId", this.eventId)
        result.putString("title", this.title)
        return result
      }
  }

  private data class ActionLinkedBravano(
    val programId: String
  ) : NavDirections {
    override fun getActionId(): Int = ActionIds.actionLinkedBravano

    override fun getArguments(): Bundle {
        val result = Bundle()
        // This key must match the one ProgramLinkedBravanoFragmentArgs.fromBundle reads.
        result.putString("programId", this.programId)
        return result
      }
  }

  private data class ActionLinkedPrograms(
    val programId: String,
    val label: String
  ) : NavDirections {
    override fun getActionId(): Int = ActionIds.actionLinkedPrograms

    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("programId", this.programId)
        result.putString("label", this.label)
        return result
      }
  }

  private data class ActionLiveDiscussion(
    val discussion: Discussion,
    val videoStream: VideoStream?,
    val imageUrl: String?
  ) : NavDirections {
    override fun getActionId(): Int = ActionIds.actionLiveDiscussion

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Whether to use putParcelable or putSerializable is decided by checking Discussion's
        // class at runtime. If it implements neither, getArguments throws
        // UnsupportedOperationException and no bundle is produced. Parcelable is checked first, so
        // a type implementing both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(Discussion::class.java)) {
          result.putParcelable("discussion", this.discussion as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Discussion::class.java)) {
          result.putSerializable("discussion", this.discussion as Serializable)
        } else {
          throw UnsupportedOperationException(Discussion::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }

        // This makes the same choice for VideoStream. The cast is to a nullable type, so a null
        // stream is still put under "videoStream" as null rather than being skipped.
        if (Parcelable::class.java.isAssignableFrom(VideoStream::class.java)) {
          result.putParcelable("videoStream", this.videoStream as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(VideoStream::class.java)) {
          result.putSerializable("videoStream", this.videoStream as Serializable?)
        } else {
          throw UnsupportedOperationException(VideoStream::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }

        // imageUrl may be null, and putString then stores null under the key.
        result.putString("imageUrl", this.imageUrl)
        return result
      }
  }

  companion object {
    /**
     * The factories return only the interface, so the private classes cannot be built directly.
     */
    fun actionAttendees(programId: String, eventId: String): NavDirections =
        ActionAttendees(programId, eventId)

    fun actionLinkedBravano(programId: String): NavDirections =
        ActionLinkedBravano(programId)

    fun actionLinkedPrograms(programId: String, label: String): NavDirections =
        ActionLinkedPrograms(programId, label)

    fun actionLiveDiscussion(
      discussion: Discussion,
      videoStream: VideoStream?,
      imageUrl: String?
    ): NavDirections = ActionLiveDiscussion(discussion, videoStream, imageUrl)

    fun actionSpeakers(
      programId: String,
      eventId: String,
      title: String
    ): NavDirections = ActionSpeakers(programId, eventId, title)
  }
}
