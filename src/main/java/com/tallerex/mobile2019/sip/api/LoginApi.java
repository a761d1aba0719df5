/*
 * Contract for the server account API. It reads and writes chat, forwarding, presence, favorites
 * and recent-call settings, fetches tenant, federation, version, user, group and number data, and
 * also covers certificates, files, image upload, password change and login.
 */
package com.tallerex.mobile2019.sip.api;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.config.ForwardingConfiguration;
import com.tallerex.mobile2019.config.FederationInfo;
import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.config.LoginResult;
import com.tallerex.mobile2019.config.PortsConfig;
import com.tallerex.mobile2019.config.PresenceConfiguration;
import com.tallerex.mobile2019.config.Numbers;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.config.UserInfo;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.config.favorites.Favorite;
import com.tallerex.mobile2019.errors.BaseException;

import java.util.Collection;
import java.util.List;

import rx.Observable;

/**
 * Most calls return Observables. getClientCertificate, changePassword, reset, getFile and login run
 * synchronously and return their results directly. getTenantInfo declares BaseException, login
 * declares Exception.
 */
public interface LoginApi {

  Observable<Boolean> putChatConfiguration(String username);

  Observable<String> putImage(byte[] bytes);

  /**
   * Takes a server address and returns the client certificate as raw bytes.
   */
  byte[] getClientCertificate(String address);

  LoginResult changePassword(String clientId, String masterUserName, String pin);

  void reset();

  Observable<TenantInfo> getTenantInfo(String clientId) throws BaseException;

  /**
   * Takes an image reference and returns the file content as raw bytes.
   */
  byte[] getFile(String image);

  Observable<FederationInfo> getFederationConfig();

  Observable<Version> getServiceVersion();

  Observable<PortsConfig> getSipRegisterToken();

  Observable<UserInfo> getUserInfo();

  Observable<ForwardingConfiguration> getForwardingConfiguration();

  Observable<Boolean> putForwardingConfiguration(ForwardingConfiguration configuration);

  Observable<List<RecentCall>> getRecentCallList();

  /**
   * Sends the view state of the given recent calls back to the server as one batch.
   */
  Observable<Boolean> putRecentViewState(Collection<RecentCall> recentCalls);

  /**
   * Deletes a single recent-call entry by its id. The Observable carries no value, so callers
   * learn only completion or error.
   */
  Observable<Void> deleteRecentCall(int id);

  Observable<List<Group>> getGroups();
  Observable<List<Numbers>> getNumbers();

  /**
   * Takes the organization and client identifiers, an application id, and the HTTP and socket
   * ports to use.
   */
  void login(String organizationId,
                 String clientId,
                 int applicationId,
                 int httpPort,
                 int socketPort) throws Exception;

  Observable<PresenceConfiguration> getPresenceConfiguration();

  Observable<Boolean> putPresenceConfiguration(PresenceConfiguration configuration);

  Observable<List<Favorite>> getFavorites();

  Observable<Boolean> putFavorites(List<Favorite> items);
}
