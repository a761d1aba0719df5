/*
 * Builds a reactive login pipeline. It loads the stored login data and checks that the data is
 * present, complete and that retrying is allowed. It then hands the data and the pending login id
 * to the login orchestrator and vets each login state that comes back. Each failed check ends the
 * stream with a different exception type, so subscribers can tell the failure kinds apart.
 * setPendingLoginId stores the id and then starts the pipeline through the base class's execute().
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.connectivity.exception.LocalConnectionException;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.connectivity.exception.ProxyException;
import com.tallerex.mobile2019.connectivity.login.PnsLoginOrchestrator;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ExecutorSchedulers;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.functions.Func1;

public class LoginConnectivityChecker extends BaseUseCase {

  private static final AppLog LOG = AppLog.forClass(LoginConnectivityChecker.class);

  private final LoginDataProvider loginDataProvider;
  private final LoginDataValidator loginDataValidator;
  private final PnsLoginOrchestrator loginService;

  /**
   * Login id passed to the orchestrator. It is read when the login step runs, not when the
   * pipeline is built, and it is zero until setPendingLoginId assigns it.
   */
  private int pendingLoginId;

  public LoginConnectivityChecker(ExecutorSchedulers executor,
                                  LoginDataProvider loginDataProvider,
                                  LoginDataValidator loginDataValidator,
                                  PnsLoginOrchestrator loginService) {
    super(executor);

    this.loginDataProvider = loginDataProvider;
    this.loginDataValidator = loginDataValidator;
    this.loginService = loginService;
  }

  /**
   * Nothing runs until subscription. Loading happens inside Single.create, so each subscription
   * reads the current settings again. Exceptions thrown inside the steps, including those from
   * validateLoginResult in the map step, reach subscribers as onError.
   */
  @Override
  public Observable buildObservable() {
    return Single.create(new Single.OnSubscribe<ServerLoginData>() {
      @Override
      public void call(SingleSubscriber<? super ServerLoginData> singleSubscriber) {
        LOG.debug("Connectivity: OnSubscribe => call");
        ServerLoginData serverLoginData = loginDataProvider.loadLoginData();
        LOG.debug("Connectivity: getSwyxLoginData");
        singleSubscriber.onSuccess(serverLoginData);
      }
    })
        .flatMapObservable(new Func1<ServerLoginData, Observable<ServerLoginData>>() {
          @Override
          public Observable<ServerLoginData> call(ServerLoginData loginData) {
            return Single.create(new Single.OnSubscribe<ServerLoginData>() {
              @Override
              public void call(SingleSubscriber<? super ServerLoginData> singleSubscriber) {
                // The checks run in order. A missing username or server address gives
                // ProxyException, incomplete data gives NotLoggedInException, and a retry ban
                // gives LocalConnectionException. Only data that passes all three moves on.
                if (loginDataValidator.isLoginDataPresent(loginData)) {
                  LOG.debug("Connectivity: isLoginData");

                  // isLoginDataValid repeats the presence check, then also requires an internal or
                  // external master entry and a non-null connector type.
                  if (!loginDataValidator.isLoginDataValid(loginData)) {
                    LOG.debug("Connectivity: login data not enough");
                    singleSubscriber.onError(new NotLoggedInException());
                    return;
                  } else {
                    LOG.debug("Connectivity: login data is valid");
                  }

                  // Retry is refused when the contact state store reports that retrying the
                  // connection has been stopped.
                  if (loginDataValidator.isRetryAllowed()) {
                    LOG.debug("Connectivity: user accepted retry");
                    LOG.debug("Connectivity: login data ok");
                    singleSubscriber.onSuccess(loginData);
                  } else {
                    LOG.debug("Connectivity: user did not agree to retry");
                    singleSubscriber.onError(new LocalConnectionException());
                  }

                } else {
                  LOG.debug("Connectivity: no login data");
                  singleSubscriber.onError(new ProxyException());
                }
              }
            }).toObservable();
          }
        })
        .flatMap(new Func1<ServerLoginData, Observable<LoginState>>() {
          @Override
          public Observable<LoginState> call(ServerLoginData loginData) {
            LOG.debug("Connectivity: swyxLoginService.loginToSwyxServer");
            // The orchestrator's Observable of login states is flattened into the stream, so every
            // state it emits goes through the check below.
            return loginService.doPnsSwyxwareLogin(loginData, pendingLoginId);
          }
        })
        .map(new Func1<LoginState, LoginState>() {
          @Override
          public LoginState call(LoginState serverLoginResult) {
            LOG.debug("Connectivity: serverLoginDataEvaluator.evaluateResultLoginState "
                           + serverLoginResult.toString());
            // Throws for BAD_PASSWORD, BAD_SERVERNAME_OR_PORT and EXPIRED_PASSWORD, which turns
            // those results into stream errors. Any other state passes through unchanged.
            loginDataValidator.validateLoginResult(serverLoginResult);
            return serverLoginResult;
          }
        });
  }

  /**
   * The field is assigned before execute() is invoked because the login step reads it when it
   * runs. Each call also invokes execute().
   */
  public void setPendingLoginId(int pendingLoginId) {
    this.pendingLoginId = pendingLoginId;
    super.execute();
  }
}
