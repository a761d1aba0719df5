/*
 * Holds the stored login credentials and token metadata for one account, and maps them to and from
 * a GridEntityDTO under the AUTH_MODEL_DB_NAME identifier. Username, password, token and user ID
 * are kept in encrypted form using the parent model's encrypt, decrypt and isEncrypted helpers:
 * setters encrypt and getters decrypt. Values loaded as plain text are migrated lazily, because
 * the first getter call re-stores them through the setter, so later persistence writes ciphertext.
 * The DTO methods copy the stored form with no encryption step, and the user ID also keeps a
 * plaintext cache.
 */
package io.summa.coligo.grid.auth;

import android.text.TextUtils;
import android.util.Log;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.helper.UUIDHelper;

import java.security.GeneralSecurityException;

public final class AuthModel extends PersistableModel {

    /**
     * Keys for the DTO fields written by instantiate and read by populateWithData; both methods
     * must use the same key for a given field.
     */
    public static final String ACTIVE = "active";
    public static final String APP_NAME = "app_name";
    public static final String APP_VERSION = "app_ver";
    public static final String AUTH_MODEL_DB_NAME = "auth_model_db";
    public static final String AUTH_MODEL_FIELDS = "auth_model_fields";
    public static final String DEVICE_ID = "device_id";
    public static final String ENVIRONMENT = "environment";
    public static final String PASS = "password";
    public static final String TOKEN = "token";
    public static final String TOKEN_EXPIRY = "token_expiry";
    public static final String TOKEN_GENERATED_TIME = "token_generated_time";
    public static final String USERNAME = "username";
    public static final String USER_ID = "user_id";

    private final String tag = AuthModel.class.getSimpleName();
    private Integer active;
    private String appName;
    private String appVersion;
    private String environment;
    private String password;
    private String token;
    private Integer tokenExpiryInterval;
    private String tokenGeneratedTime;
    private String userId;
    /**
     * Plaintext cache of the user ID, filled by setUserId or by the first getUserId; volatile, so
     * a value set on one thread is seen by others.
     */
    private volatile String userIdDecrypted;

    private String username;

    /**
     * Sets null, unlike setToken with empty input, which stores an empty string.
     */
    public void clearToken() {
        token = null;
    }

    public Integer getActive() {
        return active;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * Not stored in the model: each call asks UUIDHelper, and instantiate does not write it.
     */
    public String getDeviceId() {
        return UUIDHelper.getUniqueIdentifier();
    }

    public String getEnvironment() {
        return environment;
    }

    @Override
    public String getIdentifier() {
        return AUTH_MODEL_DB_NAME;
    }

    public String getPassword() throws GeneralSecurityException {
        // Migration step: plain text read from storage is encrypted in place, so the field changes
        // only in memory until the model is saved again.
        if (!isEncrypted(password)) {
            Log.v(tag, "Encryption, migrating password, start");
            setPassword(password);
            Log.v(tag, "Encryption, migrating password, end: " + password);
        }
        return decrypt(password);
    }

    public String getToken() throws GeneralSecurityException {
        if (!isEncrypted(token)) {
            Log.v(tag, "Encryption, migrating token, start");
            setToken(token);
            Log.v(tag, "Encryption, migrating token, end: " + token);
        }
        return decrypt(token);
    }

    public Integer getTokenExpiryInterval() {
        return tokenExpiryInterval;
    }

    public String getTokenGeneratedTime() {
        return tokenGeneratedTime;
    }

    public String getUserId() throws GeneralSecurityException {
        if (!isEncrypted(userId)) {
            Log.v(tag, "Encryption, migrating user ID, start: " + userId);
            setUserId(userId);
            Log.v(tag, "Encryption, migrating user ID, end: " + userId);
        }
        // Decryption runs only while the cache is null or empty; after that the cached value is
        // returned, even if userId is later replaced through populateWithData.
        if (TextUtils.isEmpty(userIdDecrypted)) {
            userIdDecrypted = decrypt(userId);
        }
        return userIdDecrypted;
    }

    public String getUsername() throws GeneralSecurityException {
        if (!isEncrypted(username)) {
            Log.v(tag, "Encryption, migrating username, start: " + username);
            setUsername(username);
            Log.v(tag, "Encryption, migrating username, end: " + username);
        }
        return decrypt(username);
    }

    @Override
    public GridEntityDTO instantiate() {
        // Stored fields are copied as they are, so the DTO holds ciphertext for the four encrypted
        // fields unless a value has not yet been migrated.
        GridEntityDTO dto = super.instantiate();
        dto.putDataString(AuthModel.USERNAME, username);
        dto.putDataString(AuthModel.PASS, password);
        dto.putDataString(AuthModel.APP_NAME, appName);
        dto.putDataString(AuthModel.APP_VERSION, appVersion);
        dto.putDataInt(AuthModel.ACTIVE, active);
        dto.putDataString(AuthModel.USER_ID, userId);
        dto.putDataString(AuthModel.ENVIRONMENT, environment);
        dto.putDataString(AuthModel.TOKEN, token);
        dto.putDataInt(AuthModel.TOKEN_EXPIRY, tokenExpiryInterval);
        dto.putDataString(AuthModel.TOKEN_GENERATED_TIME, tokenGeneratedTime);
        return dto;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setPassword(String password) throws GeneralSecurityException {
        // Null and empty input both become an empty string, which is stored without encryption.
        if (TextUtils.isEmpty(password)) {
            this.password = "";
        } else {
            this.password = encrypt(password);
        }
    }

    public void setToken(String token) throws GeneralSecurityException {
        if (TextUtils.isEmpty(token)) {
            this.token = "";
        } else {
            this.token = encrypt(token);
        }
    }

    public void setTokenExpiryInterval(Integer tokenExpiryInterval) {
        this.tokenExpiryInterval = tokenExpiryInterval;
    }

    public void setTokenGeneratedTime(String tokenGeneratedTime) {
        this.tokenGeneratedTime = tokenGeneratedTime;
    }

    public void setUserId(String userId) throws GeneralSecurityException {
        // The cache takes the raw argument before encryption, so a following getUserId skips
        // decrypt; for null or empty input the cache is empty, and getUserId will decrypt the
        // stored value.
        this.userIdDecrypted = userId;
        if (TextUtils.isEmpty(userId)) {
            this.userId = "";
        } else {
            this.userId = encrypt(userId);
        }
    }

    public void setUsername(String username) throws GeneralSecurityException {
        if (TextUtils.isEmpty(username)) {
            this.username = "";
        } else {
            this.username = encrypt(username);
        }
    }

    @Override
    public AuthModel populateWithData(GridEntityDTO dto) {
        super.populateWithData(dto);
        // Values are taken as stored, without decrypting; the getters decrypt, and migrate plain
        // text, on first read.
        username = dto.getDataString(AuthModel.USERNAME);
        password = dto.getDataString(AuthModel.PASS);
        appName = dto.getDataString(AuthModel.APP_NAME);
        appVersion = dto.getDataString(AuthModel.APP_VERSION);
        active = dto.getDataInteger(AuthModel.ACTIVE);
        userId = dto.getDataString(AuthModel.USER_ID);
        environment = dto.getDataString(AuthModel.ENVIRONMENT);
        token = dto.getDataString(AuthModel.TOKEN);
        tokenExpiryInterval = dto.getDataInteger(AuthModel.TOKEN_EXPIRY);
        tokenGeneratedTime = dto.getDataString(AuthModel.TOKEN_GENERATED_TIME);
        return this;
    }
}
