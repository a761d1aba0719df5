/*
 * Use case that passes through the presence service's stream of the current user, with no
 * filtering or mapping; the schedulers go to BaseUseCase, and reload runs the inherited execute
 * again.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.domain.entity.contacts.ContactCurrentUser;

import rx.Observable;

/**
 * Observes the current user.
 */
public class CurrentUserObservable extends BaseUseCase {

  private final PresenceService presenceService;

  public CurrentUserObservable(final DefaultSchedulers defaultSchedulers,
      final PresenceService presenceService) {
    super(defaultSchedulers);
    this.presenceService = presenceService;
  }

  /**
   * Emits whatever presenceService.observeCurrentUser() emits; nothing is filtered or mapped here.
   */
  @Override
  protected Observable<ContactCurrentUser> buildObservable() {
    return presenceService.observeCurrentUser();
  }

  /**
   * Unlike GroupsUseCase and NumbersUseCase, there is no login check here, so reload does not
   * depend on the LoginApi connection state.
   */
  public void reload() {
    execute();
  }
}
