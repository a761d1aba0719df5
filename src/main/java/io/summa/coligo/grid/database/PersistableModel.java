/*
 * Base model for persistable entities: each instance gets a random UUID that decides equality and
 * hash, and serializes to a GridEntityDTO holding just that UUID and the identifier. A class-wide
 * AES instance, built once in the static block from a key and salt kept in Hawk, backs the
 * protected encrypt, decrypt and isEncrypted helpers, which mark ciphertext by appending the salt.
 * populateWithData reads the UUID back from a DTO, so a round trip keeps identity.
 */
package io.summa.coligo.grid.database;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.security.AES;

import java.security.GeneralSecurityException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PersistableModel implements Persistable<PersistableModel> {
    private static final String tag = PersistableModel.class.getSimpleName();
    private final static String hawkKey = "PERSISTABLE_MODEL_KEY";
    private final static String hawkSalt = "PERSISTABLE_MODEL_SALT";
    private static volatile AES encryption;

    private static final AtomicBoolean initializing = new AtomicBoolean();
    static {
        // Runs at class load, so encryption is set before any subclass instance can encrypt or
        // decrypt; a SecurityException thrown here fails class initialization.
        initializeEncryption();
    }

    /**
     * Initialize AES encryption, KEY, SALT and instance
     *
     * @throws SecurityException when we cannot configure AES salt or key
     */
    private synchronized static void initializeEncryption() throws SecurityException {
        if(initializing.get()) { return; }
        initializing.set(true);
        Log.v(tag, "Initializing encryption");
        UUID key = (UUID) Hawk.get(hawkKey);
        UUID salt;
        // On first run a fresh key and salt are generated and saved; the key is saved first, so if
        // the salt write fails, later runs find a key with no salt and throw in the else branch.
        if(key == null) {
            Log.v(tag, "Encryption parameters will be generated");
            key = UUID.randomUUID();
            salt = UUID.randomUUID();
            if(!Hawk.put(hawkKey, key)) {
                throw new SecurityException("Could not initialize encryption key");
            }
            if(!Hawk.put(hawkSalt, salt)) {
                throw new SecurityException("Could not initialize encryption salt (1)");
            }
        } else {
            Log.v(tag, "Encryption parameters are available");
            salt = (UUID) Hawk.get(hawkSalt);
            if(salt == null) {
                throw new SecurityException("Could not initialize encryption salt (2)");
            }
        }
        encryption = new AES(key.toString(), salt.toString());
        Log.i(tag, "Encryption initialized");
        initializing.set(false);
    }

    private UUID uuid = UUID.randomUUID();

    /**
     * Takes the upper 32 bits of the UUID's most significant half as an int.
     */
    private int parseIntFromUUID(String uuid) {
        // Keeps the top 32 bits of the first 64; for 12345678-9abc-def0-... the result is
        // 0x12345678, that is 305419896, and a leading hex digit of 8 to f gives a negative int.
        long value = UUID.fromString(uuid).getMostSignificantBits();
        value = value >> 32;
        return (int) value;
    }

    protected String decrypt(String text) throws GeneralSecurityException {
        // Every occurrence of the salt is removed, not only the trailing marker that encrypt
        // appends, before the rest is decrypted.
        return encryption.decrypt(text.replace(encryption.getSalt(), ""));
    }

    protected String encrypt(final String text) throws GeneralSecurityException {
        return encryption.encrypt(text) + encryption.getSalt();
    }

    @Override
    public boolean equals(Object o) {
        // Objects of different subclasses never compare equal, even with the same UUID.
        if (o == null || getClass() != o.getClass()) return false;
        PersistableModel that = (PersistableModel) o;
        return getUuid().equals(that.getUuid());
    }

    @Override
    public String getUuid() {
        return uuid.toString();
    }

    @Override
    public int hashCode() {
        if(uuid != null) {
            // Uses the same UUID as equals, so equal models always share a hash.
            return parseIntFromUUID(uuid.toString());
        }
        return super.hashCode();
    }

    @Override
    public GridEntityDTO instantiate() {
        return new GridEntityDTO(this);
    }

    protected boolean isEncrypted(String text) {
        if(!TextUtils.isEmpty(text)) {
            // Null or empty text counts as not encrypted; otherwise the trailing salt is the only
            // marker checked.
            return text.endsWith(encryption.getSalt());
        }
        return false;
    }

    @Override
    public GridEntityDTO serialize() {
        // The DTO carries only the UUID and identifier; its typed maps start empty.
        return instantiate();
    }

    @Override
    public PersistableModel populateWithData(final GridEntityDTO dtoData) {
        // Replaces the random UUID so the model keeps the stored identity; a malformed string
        // makes UUID.fromString throw.
        uuid = UUID.fromString(dtoData.getUuid());
        return this;
    }
}
