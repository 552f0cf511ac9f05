package com.dravono.apps.feature.chat;

import com.dravono.apps.core.data.AuthRepository;
import com.dravono.apps.core.data.ChatRepository;
import com.dravono.apps.data.model.SelfUser;

import app.chat.model.Participant;
import app.chat.model.UserParticipant;
import app.contact.view.SimpleUser;

/**
 * Holds the identity the user chats as: their own person, or an exhibitor they manage (the list's
 * account switcher). The chosen account's id is what ChatRepository sends as the acting user, so
 * every chat request after a switch is made as that account.
 */
public final class ChatAccountCommunicator {
  private final AuthRepository authRepository;

  private final ChatRepository chatRepository;

  private Participant currentAccount;

  public ChatAccountCommunicator(AuthRepository authRepository, ChatRepository chatRepository) {
    this.authRepository = authRepository;
    this.chatRepository = chatRepository;
  }

  /**
   * The account chosen in the switcher; while none was chosen, the signed-in user, whom requests
   * are then made as. Null when signed out.
   */
  public Participant getCurrentAccount() {
    if (currentAccount != null) {
      return currentAccount;
    }
    SelfUser self = authRepository.getSelfUser();
    return self == null ? null : new UserParticipant(new SimpleUser(self.getUserId(), self.getFirstName(),
        self.getLastName(), self.getPosition(), self.getCompany(), self.getImage(), null, false, null));
  }

  /** Requests from now on are made as this account. */
  public void setCurrentAccount(Participant account) {
    currentAccount = account;
    chatRepository.setAsUserId(account.getId());
  }

  /**
   * Makes sure requests have an account to act as: without a chosen account they are made as the
   * signed-in user.
   */
  public void requestAccount() {
    if (currentAccount != null) {
      chatRepository.setAsUserId(currentAccount.getId());
      return;
    }
    SelfUser self = authRepository.getSelfUser();
    if (self != null) {
      chatRepository.setAsUserId(self.getUserId());
    }
  }

  /** The chat user requests are made as: the current account. */
  public Participant getCurrentUser() {
    return getCurrentAccount();
  }
}
