/*
 * Use case that fetches the number entries through whatever LoginApi connection the provider holds
 * when the observable is built, and fails with NotLoggedInException when there is none; reload
 * runs the inherited execute again.
 */
package com.tallerex.mobile2019.usecase.contacts;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;

import java.util.List;

import rx.Observable;

public class NumbersUseCase extends BaseUseCase {
  /**
   * Holds a provider rather than a LoginApi, so a login or logout after construction is seen on
   * the next build.
   */
  private final ConnectionProvider<LoginApi> connectionProvider;

  public NumbersUseCase(final DefaultSchedulers defaultSchedulers,
      ConnectionProvider<LoginApi> loginApiProvider) {
    super(defaultSchedulers);
    this.connectionProvider = loginApiProvider;
  }

  /**
   * The provider is checked each time the observable is built. Without a connection the subscriber
   * gets a NotLoggedInException instead of number entries.
   */
  @Override
  protected Observable<List<Numbers>> buildObservable() {
    if (connectionProvider.get() != null) {
      return connectionProvider.get().getNumbers();
    }
    // The missing connection is delivered as an error in the stream, not thrown, so the
    // subscriber's onError handles it.
    return Observable.error(new NotLoggedInException());
  }

  public void reload() {
    execute();
  }
}
