/*
 * Fetches the group list through the current LoginApi connection, and reload only calls the
 * inherited execute().
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;

import java.util.List;

import rx.Observable;

/**
 * Loads the group entries.
 */
public class GroupsUseCase extends BaseUseCase {

  private final ConnectionProvider<LoginApi> connectionProvider;

  public GroupsUseCase(final DefaultSchedulers defaultSchedulers,
      ConnectionProvider<LoginApi> loginApiProvider) {
    super(defaultSchedulers);
    this.connectionProvider = loginApiProvider;
  }

  @Override
  protected Observable<List<Group>> buildObservable() {
    // Without a LoginApi from the provider, nothing is thrown here; the returned Observable fails
    // with NotLoggedInException, so the error reaches subscribers.
    if (connectionProvider.get() != null) {
      return connectionProvider.get().getGroups();
    }
    return Observable.error(new NotLoggedInException());
  }

  public void reload() {
    execute();
  }

}
