/*
 * Keeps one named Android SharedPreferences file in which each value is written as an encrypted
 * string with the AES salt appended, and moves unmarked entries to that form the first time they
 * are read. One static AES instance, shared by all subclasses, is built by initializeEncryption
 * from a key UUID and a salt UUID kept in Hawk, so that must run before any get or set with a
 * non-empty value, or they throw GeneralSecurityException. Getters read the raw entry, check it
 * for the salt suffix, rewrite it encrypted if needed, then decrypt and parse it. The boolean and
 * int setters turn values into text, so the entries written here are strings.
 */
package io.summa.coligo.grid.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.security.AES;

import java.security.GeneralSecurityException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Manager of shared preferences in Android application.
 * Values are stored encrypted.
 */
public abstract class SharedPreferencesManager {
    private static final String tag = PersistableModel.class.getSimpleName();
    private static final String hawkKey = "SHARED_PREFERENCES_KEY";
    private static final String hawkSalt = "SHARED_PREFERENCES_SALT";

    /**
     * Shared by every instance and subclass; it stays null until initializeEncryption completes
     * once.
     */
    private static final AtomicReference<AES> encryption = new AtomicReference<>();
    /**
     * Set while one initialization runs and cleared on every failure path and at the end, so a
     * later call can run again.
     */
    private static final AtomicBoolean initializing = new AtomicBoolean();

    protected final SharedPreferences sharedPreferences;
    protected String name;

    /**
     * Initializes the class instance.
     *
     * @param name The name of the SharedPreferences instance.
     */
    public SharedPreferencesManager(final Context context, final String name) throws IllegalArgumentException {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("No shared preferences name provided");
        }
        this.name = name;
        this.sharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.sharedPreferences.edit().apply();
    }

    /**
     * Initializes the encryption function
     */
    public static synchronized void initializeEncryption() throws SecurityException {
        if (initializing.get()) {
            return;
        } else {
            initializing.set(true);
        }

        Log.v(tag, "Initializing encryption");

        UUID keyBytes;
        UUID saltBytes;

        // A stored key means a salt is expected beside it; with no key, both UUIDs are generated
        // and stored first, so the same pair is reused on later launches, and a failed store ends
        // with SecurityException.
        if ((keyBytes = (UUID) Hawk.get(hawkKey)) == null) {
            Log.v(tag, "Encryption parameters will be generated");
            keyBytes = UUID.randomUUID();
            saltBytes = UUID.randomUUID();
            if (!Hawk.put(hawkKey, keyBytes)) { initializing.set(false); throw new SecurityException("Could not initialize encryption key"); }
            if (!Hawk.put(hawkSalt, saltBytes)) { initializing.set(false); throw new SecurityException("Could not initialize encryption salt (1)"); }
        } else {
            Log.v(tag, "Encryption parameters are available");
            if ((saltBytes = (UUID) Hawk.get(hawkSalt)) == null) { initializing.set(false); throw new SecurityException("Could not initialize encryption salt (2)"); }
        }

        // An existing AES instance is kept rather than replaced, so values already encrypted with
        // it stay readable after repeat calls.
        if (SharedPreferencesManager.encryption.get() == null) {
            final String encryptionKey = keyBytes.toString();
            final String encryptionSalt = saltBytes.toString();
            SharedPreferencesManager.encryption.set(new AES(encryptionKey, encryptionSalt));
        }

        Log.i(tag, "Encryption initialized");

        initializing.set(false);
    }

    /**
     * Empty input returns "" without touching AES. Every occurrence of the salt is removed, not
     * just the suffix, and the rest is decrypted, which reverses encrypt: "true" stored as
     * encrypt("true") + salt comes back as "true".
     */
    protected String decrypt(final String value) throws GeneralSecurityException {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        final AES enc = SharedPreferencesManager.encryption.get();
        if (enc == null) throw new GeneralSecurityException("No AES instance available");

        final String encryptedValueNoSalt = value.replace(enc.getSalt(), "");
        return enc.decrypt(encryptedValueNoSalt);
    }

    protected String encrypt(final String value) throws GeneralSecurityException {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        final AES enc = SharedPreferencesManager.encryption.get();
        if (enc == null) throw new GeneralSecurityException("No AES instance available");

        // The appended salt is the marker that isEncrypted looks for.
        return enc.encrypt(value) + enc.getSalt();
    }

    /**
     * Once an entry is stored as a string, getBoolean throws ClassCastException and the string is
     * read instead. A missing key yields the default as text, e.g. "false", which has no salt, so
     * it is written encrypted under the key on this call and then decrypted back to false.
     */
    public boolean getBooleanSharedPreference(final String key, final boolean defaultValue) throws GeneralSecurityException {
        String value = "";
        try {
            value = String.valueOf(this.sharedPreferences.getBoolean(key, defaultValue));
        } catch (final ClassCastException ccex) {
            try {
                value = this.sharedPreferences.getString(key, "");
            } catch (final ClassCastException ccex2) {
                Log.e(tag, ccex2.getMessage(), ccex2);
            }
        }

        // Unmarked values are removed and rewritten encrypted; the returned encrypted text
        // replaces value so the decrypt below works on the stored form.
        if (!this.isEncrypted(value)) {
            Log.v(tag, getLogEncryptionStart(key));
            this.sharedPreferences.edit().remove(key).apply();
            value = this.setSharedPreference(key, value);
            Log.v(tag, getLogEncryptionEnd(key));
        }

        value = this.decrypt(value);
        return Boolean.parseBoolean(value);
    }

    public int getIntSharedPreference(final String key, final int defaultValue) throws GeneralSecurityException, NumberFormatException {
        String value = "";
        try {
            value = String.valueOf(this.sharedPreferences.getInt(key, defaultValue));
        } catch (final ClassCastException ccex) {
            try {
                value = this.sharedPreferences.getString(key, "");
            } catch (final ClassCastException ccex2) {
                Log.e(tag, ccex2.getMessage(), ccex2);
            }
        }

        if (!this.isEncrypted(value)) {
            Log.v(tag, getLogEncryptionStart(key));
            this.sharedPreferences.edit().remove(key).apply();
            value = this.setSharedPreference(key, value);
            Log.v(tag, getLogEncryptionEnd(key));
        }

        value = this.decrypt(value);
        // Same flow as the boolean getter; if the read failed and value stayed "", it is stored as
        // "", decrypts to "" and Integer.parseInt throws NumberFormatException.
        return Integer.parseInt(value);
    }

    public String getStringSharedPreference(final String key, final String defaultValue) throws GeneralSecurityException {
        String value = "";
        try {
            value = this.sharedPreferences.getString(key, defaultValue);
        } catch (final ClassCastException ccex) {
            Log.e(tag, ccex.getMessage(), ccex);
        }

        // A null or empty value also takes this path; setSharedPreference stores "" for it, so the
        // re-read returns "" and the method returns "".
        if (!this.isEncrypted(value)) {
            Log.v(tag, getLogEncryptionStart(key));
            this.sharedPreferences.edit().remove(key).apply();
            this.setSharedPreference(key, value);
            Log.v(tag, getLogEncryptionEnd(key));
            value = this.sharedPreferences.getString(key, defaultValue);
        }

        return this.decrypt(value);
    }

    /**
     * Empty text counts as unencrypted, so empty entries always go through the rewrite path;
     * anything else is judged only by whether it ends with the salt.
     */
    protected boolean isEncrypted(final String encrypted) throws GeneralSecurityException {
        if (TextUtils.isEmpty(encrypted)) {
            return false;
        }

        final AES enc = encryption.get();
        if (enc == null) throw new GeneralSecurityException("No AES instance available");

        return encrypted.endsWith(enc.getSalt());
    }

    /**
     * Clears every key in this preferences file only; the key and salt held in Hawk stay in place.
     */
    public void resetSharedPreferences() {
        this.sharedPreferences.edit().clear().apply();
    }

    public void setSharedPreference(final String key, final boolean value) throws GeneralSecurityException {
        this.setSharedPreference(key, String.valueOf(value));
    }

    public void setSharedPreference(final String key, final int value) throws GeneralSecurityException {
        this.setSharedPreference(key, String.valueOf(value));
    }

    public String setSharedPreference(final String key, final String value) throws GeneralSecurityException {
        // Null or empty values are stored as "" without encryption, which decrypt maps back to "".
        final String encrypted = TextUtils.isEmpty(value) ? "" : this.encrypt(value);
        this.sharedPreferences.edit().putString(key, encrypted).apply();
        // Returning the stored text lets the getters decrypt it without a second read.
        return encrypted;
    }

    private String getLogEncryptionEnd(final String key) {
        return String.format("Encryption, migrating '%s', end", key);
    }

    private String getLogEncryptionStart(final String key) {
        return String.format("Encryption, migrating '%s', start", key);
    }
}
