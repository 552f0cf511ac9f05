/*
 * Declares the Intent builders for the person, people list, speaker, visits, chat room and product
 * carousel screens, and joins Navigator and MyVisitsNavigator into one type. Implementations must
 * supply every method. NavigatorCompanion adds static helpers that use a bit mask to fill in
 * omitted arguments and then call the matching interface method on the given factory.
 */
package com.dravono.apps.feature.people;

import android.content.Context;
import android.content.Intent;

import app.contact.view.ViewItem;
import app.bravano.Exhibitor;
import app.program.Program;
import com.dravono.apps.feature.myvisits.MyVisitsNavigator;
import deeplink.Navigator;

import com.dravono.apps.core.data.db.room.model.event.MyVisitTabType;
import com.dravono.apps.core.data.db.room.model.event.MyVisitsConfig;

import java.util.List;

public interface PeopleIntentFactory extends Navigator, MyVisitsNavigator {

  String getTag();

  Intent createPersonIntent(Context context, Exhibitor exhibitor);

  Intent createPeopleListIntent(
      Context context,
      String eventId,
      List<? extends ViewItem> items
  );

  Intent createSpeakerIntent(
      Context context, String eventId,
      List<String> programIds, int index, int timeZoneOffset
  );

  Intent createVisitsActivityIntent(
      Context context,
      String userId,
      String favoriteId,
      MyVisitsConfig config,
      MyVisitTabType tabType,
      int tabIndex
  );

  Intent createChatRoomActivityIntent(
      Context context,
      String userId,
      String eventId,
      String chatRoomId,
      boolean showDmTitle,
      boolean isEventChat
  );

  Intent createProductCarouselIntent(
      Context context, List<Program> programs, int positionInList
  );

  static final class NavigatorCompanion {
    /**
     * Bit 16 of mask means showDmTitle was omitted, so it becomes false, and bit 32 means
     * isEventChat becomes true. For example, mask 48 sets both defaults whatever values were
     * passed, while mask 0 forwards the caller's values unchanged.
     */
    public static Intent createChatRoomActivityIntent$default(PeopleIntentFactory peopleIntentFactory, Context context, String userId, String eventId, String chatRoomId, boolean showDmTitle, boolean isEventChat, int mask, Object superCall) {
      // Any non-null superCall throws before any default is applied, so the helper only serves
      // direct calls.
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createChatRoomActivityIntent");
      } else if ((mask & 16) != 0) {
        showDmTitle = false;
      }
      if ((mask & 32) != 0) {
        isEventChat = true;
      }
      return peopleIntentFactory.createChatRoomActivityIntent(context, userId, eventId, chatRoomId, showDmTitle, isEventChat);
    }

    /**
     * Only bit 32 is read, and when it is set tabIndex becomes 0. The argument named eventId is
     * passed through in the favoriteId position of createVisitsActivityIntent.
     */
    public static Intent createVisitsActivityIntent$default(PeopleIntentFactory peopleIntentFactory, Context context, String userId, String eventId, MyVisitsConfig config, MyVisitTabType tab, int tabIndex, int mask, Object superCall) {
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createVisitsActivityIntent");
      } else if ((mask & 32) != 0) {
        tabIndex = 0;
      }
      return peopleIntentFactory.createVisitsActivityIntent(context, userId, eventId, config, tab, tabIndex);
    }
  }
}
