package io.summa.coligo.grid.database;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;

import io.summa.coligo.grid.security.AES;
import io.summa.coligo.grid.security.LightAES;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * <h2>GridEntityDTO</h2>
 *
 * Object notation for string maps that can hold the fundamental data types of java {@link String},
 * {@link Integer}, {@link Float}, {@link Double}, {@link Byte}, {@link Long}, {@link Boolean}, and
 * their respective lists and maps.
 * This class implements encryption to keep the data safe.
 */
public final class GridEntityDTO {

    /**
     * Tag for logging
     */
    private static final String tag = GridEntityDTO.class.getSimpleName();

    /**
     * Key for the key generation for encryption
     */
    private static final String hawkKey = "GRID_DTO_S_KEY";

    /**
     * Key for the salt generation for encryption
     */
    private static final String hawkSalt = "GRID_DTO_S_SALT";

    /**
     * Encryption salt
     */
    private static String encryptionSalt;

    /**
     * Encryption aes instance
     */
    private static final AtomicReference<AES> encryption = new AtomicReference<>();

    /**
     * A sync boolean switch for initializing the AES key, salt and instance
     */
    private static final AtomicBoolean initializing = new AtomicBoolean();

    static {
        // Runs once when the class loads. A SecurityException thrown here surfaces to callers as
        // an ExceptionInInitializerError, and the class cannot be used afterwards.
        initializeEncryption();
    }

    /**
     * Initialize AES encryption, KEY, SALT and instance
     *
     * @throws SecurityException when we cannot configure AES salt or key
     */
    private synchronized static void initializeEncryption() throws SecurityException {
        // The method is synchronized, so concurrent callers run one at a time. The flag makes a
        // nested call made while setup is in progress return at once.
        if(initializing.get()) { return; }
        initializing.set(true);
        Log.v(tag, "Initializing encryption");
        // A null result is treated as "no stored key yet", meaning this is the first run.
        String key = (String) Hawk.get(hawkKey);

        if(key == null) {
            Log.v(tag, "Encryption parameters will be generated");
            // On the first run the key and salt are generated together and both must be stored.
            // The key is stored before the salt.
            key = randomString();
            encryptionSalt = randomString();
            Log.i(tag, "Encryption, parameters generated");
            if(!Hawk.put(hawkKey, key)) {
                throw new SecurityException("Could not initialize encryption key");
            }
            if(!Hawk.put(hawkSalt, encryptionSalt)) {
                throw new SecurityException("Could not initialize encryption salt (1)");
            }
        } else {
            Log.v(tag, "Encryption parameters are available");
            // If a key is found but no salt is stored, setup fails instead of generating a salt
            // that would not match the stored key.
            encryptionSalt = (String) Hawk.get(hawkSalt);
            if(encryptionSalt == null) {
                throw new SecurityException("Could not initialize encryption salt (2)");
            }
        }

        // An existing instance is kept, so only the first successful setup decides which AES
        // instance is used.
        if(encryption.get() == null) {
            encryption.set(new LightAES(key, encryptionSalt));
        }
        Log.i(tag, "Encryption initialized");
        initializing.set(false);
    }

    /**
     * Generate a random hexadecimal string of 32 characters, from 16 random bytes
     *
     * @return the random generated string
     */
    private static String randomString() {
        // Sixteen bytes from SecureRandom are encoded as hexadecimal text.
        byte [] keyBytes = new byte[16];
        new SecureRandom().nextBytes(keyBytes);
        StringBuilder builder = new StringBuilder(keyBytes.length * 2);
        for(byte b : keyBytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16));
            builder.append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    /**
     * UUID of the Entity
     */
    private String uuid;

    /**
     * Entity name
     */
    private String entity;

    /**
     * Single primitive items
     */
    private Map<String,String> longs = new LinkedHashMap<>();
    private Map<String,String> bytes = new LinkedHashMap<>();
    private Map<String,String> floats = new LinkedHashMap<>();
    private Map<String,String> doubles = new LinkedHashMap<>();
    private Map<String,String> strings = new LinkedHashMap<>();
    private Map<String,String> booleans = new LinkedHashMap<>();
    private Map<String,String> integers = new LinkedHashMap<>();

    /**
     * List maps of primitives
     */
    private Map<String,List<String>> longLists = new LinkedHashMap<>();
    private Map<String,List<String>> byteLists = new LinkedHashMap<>();
    private Map<String,List<String>> floatLists = new LinkedHashMap<>();
    private Map<String,List<String>> doubleLists = new LinkedHashMap<>();
    private Map<String,List<String>> stringLists = new LinkedHashMap<>();
    private Map<String,List<String>> integerLists = new LinkedHashMap<>();
    private Map<String,List<String>> booleanLists = new LinkedHashMap<>();

    /**
     * String maps of primitives
     */
    private Map<String,Map<String,String>> longMaps = new LinkedHashMap<>();
    private Map<String,Map<String,String>> byteMaps = new LinkedHashMap<>();
    private Map<String,Map<String,String>> floatMaps = new LinkedHashMap<>();
    private Map<String,Map<String,String>> stringMaps = new LinkedHashMap<>();
    private Map<String,Map<String,String>> doubleMaps = new LinkedHashMap<>();
    private Map<String,Map<String,String>> integerMaps = new LinkedHashMap<>();
    private Map<String,Map<String,String>> booleanMaps = new LinkedHashMap<>();


    /**
     * Package-private. The UUID and entity start as empty strings, not null.
     */
    GridEntityDTO() {
        uuid = "";
        entity = "";
    }

    /**
     * Decrypt a text when it is encrypted, making it readable for the application.
     *
     * @param text the initial text that may be encrypted, and we want to decrypt, to read
     * @return if successful the decrypted, readable version of the string, an empty string for
     *          empty input, otherwise the {@param text} as given
     */
    protected String decrypt(String text) {
        // Null and empty input both give "", so callers reading a missing key never get null back.
        if(TextUtils.isEmpty(text)) { return ""; }
        // Only text ending with the salt is decrypted. Any other text is returned unchanged, so
        // values stored without encryption can still be read.
        if(isEncrypted(text)) {
            final AES encryption = GridEntityDTO.encryption.get();
            if(encryption != null) {
                try {
                    // The salt marker added by encrypt is removed before decrypting.
                    // String.replace removes every occurrence of the salt, not only the trailing
                    // one.
                    text = encryption.decrypt(text.replace(encryption.getSalt(), ""));
                } catch (GeneralSecurityException e) {
                    // If decryption fails, the error is logged and the input is returned as given,
                    // still carrying its marker.
                    Log.e(tag, e.getMessage(), e);
                }
            }
        }
        return text;
    }

    /**
     * Run basic security checks on a text attribute to determine whether it is encrypted or not.
     *
     * @param text the text attribute we want to inspect with encryption security checks
     * @return true if this field is deemed to be encrypted, otherwise false
     */
    protected boolean isEncrypted(String text) {
        // Before the salt is set this always returns false. The text must be non-null; decrypt
        // checks for that before calling.
        if(encryptionSalt != null) {
            return text.endsWith(encryptionSalt);
        }
        return false;
    }

    /**
     * Encrypt a text attribute and append the salt as an encryption marker.
     *
     * @param text the text attribute we want to encrypt with encryption security checks
     * @return if successful the encrypted version of the string, otherwise the {@param text}
     *          without encryption
     */
    protected String encrypt(String text) {
        // Null and empty input give "", matching what decrypt returns for the same input.
        if(TextUtils.isEmpty(text)) { return ""; }
        final AES encryption = GridEntityDTO.encryption.get();
        if(encryption != null) {
            try {
                final String salt = encryption.getSalt();
                // The salt is appended as a trailing marker; decrypt strips it before decrypting.
                text = encryption.encrypt(text) + salt;
            } catch (GeneralSecurityException e) {
                // If encryption fails, the plain text is returned. decrypt later reads it back
                // unchanged because it has no marker.
                Log.e(tag, e.getMessage(), e);
            }
        }
        return text;
    }

    /**
     * Getters return the live maps holding the stored strings, encrypted or not. Changes made
     * through them change this DTO.
     */
    public Map<String,List<String>> getBooleanLists() {
        return booleanLists;
    }

    public Map<String,Map<String,String>> getBooleanMaps() {
        return booleanMaps;
    }

    public Map<String,String> getBooleans() {
        return booleans;
    }

    public Map<String,List<String>> getByteLists() {
        return byteLists;
    }

    public Map<String,Map<String,String>> getByteMaps() {
        return byteMaps;
    }

    public Map<String,String> getBytes() {
        return bytes;
    }

    /**
     * A missing or empty entry gives 0. So does a value that is not numeric after decrypting,
     * which is also logged. A stored "42" gives 42.
     */
    public Integer getDataInteger(String key) {
        String dataInteger = integers.get(key);
        if(!TextUtils.isEmpty(dataInteger)) {
            try {
                return Integer.valueOf(decrypt(dataInteger));
            } catch (NumberFormatException e) {
                Log.e(tag, e.getMessage(), e);
            }
        }
        return 0;
    }

    public String getDataString(String key) {
        // A missing key gives "", because decrypt maps null to "".
        return decrypt(strings.get(key));
    }

    /**
     * Always returns a new list, which is empty when the key is missing. Changing it does not
     * affect the stored list.
     */
    public List<String> getDataStringList(String key) {
        List<String> source = stringLists.get(key);
        List<String> result = new LinkedList<>();
        if(source != null) {
            for(String encrypted : source) {
                try {
                    result.add(decrypt(encrypted));
                } catch (NumberFormatException e) {
                    Log.e(tag, e.getMessage(), e);
                }
            }
        }
        return result;
    }

    public Map<String,String> getDataStringMap(String key) {
        Map<String, String> source = stringMaps.get(key);
        // Map keys are stored without encryption by putDataStringMap, so only the values are
        // decrypted. Insertion order is kept.
        Map<String, String> result = new LinkedHashMap<>();
        if(source != null) {
            for(String encryptedKey : source.keySet()) {
                try {
                    result.put(encryptedKey, decrypt(source.get(encryptedKey)));
                } catch (NumberFormatException e) {
                    Log.e(tag, e.getMessage(), e);
                }
            }
        }
        return result;
    }

    public Map<String,List<String>> getDoubleLists() {
        return doubleLists;
    }

    public Map<String,Map<String,String>> getDoubleMaps() {
        return doubleMaps;
    }

    public Map<String,String> getDoubles() {
        return doubles;
    }

    public String getEntity() {
        return entity;
    }

    public Map<String,List<String>> getFloatLists() {
        return floatLists;
    }

    public Map<String,Map<String,String>> getFloatMaps() {
        return floatMaps;
    }

    public Map<String,String> getFloats() {
        return floats;
    }

    public Map<String,List<String>> getIntegerLists() {
        return integerLists;
    }

    public Map<String,Map<String,String>> getIntegerMaps() {
        return integerMaps;
    }

    public Map<String,String> getIntegers() {
        return integers;
    }

    public Map<String,List<String>> getLongLists() {
        return longLists;
    }

    public Map<String,Map<String,String>> getLongMaps() {
        return longMaps;
    }

    public Map<String,String> getLongs() {
        return longs;
    }

    public Map<String,List<String>> getStringLists() {
        return stringLists;
    }

    public Map<String,Map<String,String>> getStringMaps() {
        return stringMaps;
    }

    public Map<String,String> getStrings() {
        return strings;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Encrypt data integer, set it in schema, we do not care it is encrypted or not, as long as
     * we can decrypt it.
     *
     * @param key the reference key
     * @param data the integer data value to be set and encrypted in in schema
     */
    public void putDataInt(String key, Integer data) {
        // A null value still creates the key, stored as "". getDataInteger then reads it as 0. The
        // value 7 is stored as encrypt("7").
        String dataString = "";
        if(data != null) {
            dataString = data.toString();
        }
        if(!TextUtils.isEmpty(dataString)) {
            dataString = encrypt(dataString);
        }
        integers.put(key, dataString);
    }

    /**
     * Encrypt data string, set it in schema, we do not care it is encrypted or not, as long as
     * we can decrypt it.
     *
     * @param key the reference key
     * @param data the string data value to be set and encrypted in in schema
     */
    public void putDataString(String key, String data) {
        // Null or empty data is stored as "" under the key, so the key exists even though it holds
        // no value.
        String dataString = "";
        if(!TextUtils.isEmpty(data)) {
            dataString = encrypt(data);
        }
        strings.put(key, dataString);
    }

    /**
     * Encrypt data list strings, set it in schema, we do not care it is encrypted or not, as long
     * as we can decrypt it.
     *
     * @param key the reference key
     * @param data the list of strings data value to be set, and each one encrypted in in schema
     */
    public void putDataStringList(String key, List<String> data) {
        // A null list is stored as an empty list. Null or empty elements become "", so each
        // element keeps its position.
        List<String> dataList = new LinkedList<>();
        if(data != null) {
            for(String dataString : data) {
                if(TextUtils.isEmpty(dataString)) {
                    dataString = "";
                } else {
                    dataString = encrypt(dataString);
                }
                dataList.add(dataString);
            }
        }
        stringLists.put(key, dataList);
    }

    /**
     * Encrypt data map of strings, set it in schema, we do not care its values are encrypted or
     * not, as long as we can decrypt them. Entries with null values are skipped.
     *
     * @param key the reference key
     * @param data the map of strings data value to be set, and each one encrypted in in schema
     */
    public void putDataStringMap(String key, Map<String, String> data) {
        // LinkedHashMap keeps the iteration order of the given map. Only values are encrypted;
        // keys are stored as given.
        Map<String, String> dataMap = new LinkedHashMap<>();
        if(data != null) {
            for(String refKey : data.keySet()) {
                String value = data.get(refKey);
                if(value != null) {
                    if(TextUtils.isEmpty(value)) {
                        value = "";
                    } else {
                        value = encrypt(value);
                    }
                    dataMap.put(refKey, value);
                }
            }
        }
        stringMaps.put(key, dataMap);
    }

    /**
     * Setters store the given reference without copying it. Later changes by the caller show up in
     * this DTO.
     */
    public void setBooleanLists(Map<String,List<String>> booleanLists) {
        this.booleanLists = booleanLists;
    }

    public void setBooleanMaps(Map<String,Map<String,String>> booleanMaps) {
        this.booleanMaps = booleanMaps;
    }

    public void setBooleans(Map<String,String> booleans) {
        this.booleans = booleans;
    }

    public void setByteLists(Map<String,List<String>> byteLists) {
        this.byteLists = byteLists;
    }

    public void setByteMaps(Map<String,Map<String,String>> byteMaps) {
        this.byteMaps = byteMaps;
    }

    public void setBytes(Map<String,String> bytes) {
        this.bytes = bytes;
    }

    public void setDoubleLists(Map<String,List<String>> doubleLists) {
        this.doubleLists = doubleLists;
    }

    public void setDoubleMaps(Map<String,Map<String,String>> doubleMaps) {
        this.doubleMaps = doubleMaps;
    }

    public void setDoubles(Map<String,String> doubles) {
        this.doubles = doubles;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setFloatLists(Map<String,List<String>> floatLists) {
        this.floatLists = floatLists;
    }

    public void setFloatMaps(Map<String,Map<String,String>> floatMaps) {
        this.floatMaps = floatMaps;
    }

    public void setFloats(Map<String,String> floats) {
        this.floats = floats;
    }

    public void setIntegerLists(Map<String,List<String>> integerLists) {
        this.integerLists = integerLists;
    }

    public void setIntegerMaps(Map<String,Map<String,String>> integerMaps) {
        this.integerMaps = integerMaps;
    }

    public void setIntegers(Map<String,String> integers) {
        this.integers = integers;
    }

    public void setLongLists(Map<String,List<String>> longLists) {
        this.longLists = longLists;
    }

    public void setLongMaps(Map<String,Map<String,String>> longMaps) {
        this.longMaps = longMaps;
    }

    public void setLongs(Map<String,String> longs) {
        this.longs = longs;
    }

    public void setStringLists(Map<String,List<String>> stringLists) {
        this.stringLists = stringLists;
    }

    public void setStringMaps(Map<String,Map<String,String>> stringMaps) {
        this.stringMaps = stringMaps;
    }

    public void setStrings(Map<String,String> strings) {
        this.strings = strings;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Copies only the UUID and identifier. The value maps start empty.
     */
    public GridEntityDTO(Persistable<?> persistable) {
        uuid = persistable.getUuid();
        entity = persistable.getIdentifier();
    }
}
