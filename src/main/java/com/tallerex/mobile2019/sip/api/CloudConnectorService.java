/*
 * Contract for a cloud connector: starting it with an external URL, ports and credentials yields a
 * stream of connection states, and the current state and a TLS-broken signal are also exposed.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.config.ConnectionState;

import java.util.List;

import rx.Observable;

public interface CloudConnectorService {
  Observable<ConnectionState> startCloudConnector(
      String externalUrl,
      List<Integer> ports,
      String externalUser,
      String externalUserPassword);

  void stopCloudConnector();

  void deleteCertificate();

  ConnectionState getCloudConnectorState();

  Observable<Boolean> getTLSBrokenObservable();
}
