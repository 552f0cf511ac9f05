/*
 * Declares four ways to build an Android Intent from a Context: for a group and its image URL, for
 * a Person, for a conversation id, or for sharing Programs starting at a position.
 */
package com.dravono.apps.feature.chat;

import android.content.Context;
import android.content.Intent;

import app.contact.view.Person;
import app.program.Program;

import java.util.List;

public interface ChatIntentFactory {

  Intent createGroupIntent(Context context, String groupId, String imageUrl);

  Intent createUserIntent(Context context, Person user);

  Intent createRoomIntent(Context context, String conversationId);

  Intent createShareIntent(Context context, List<Program> programs, int position);
}
