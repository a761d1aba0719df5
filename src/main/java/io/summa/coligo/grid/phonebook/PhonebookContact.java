/*
 * Models a phonebook contact as a flat map of string fields plus a list of group ids, stored and
 * restored through a GridEntityDTO. Plain keys such as contact_id sit beside contact data, whose
 * keys carry a "data." prefix: addData("firstName", "Ann") writes the key "data.firstName", the
 * same key as FIRST_NAME. instantiate writes the fields and groups under two fixed keys, and
 * populateWithData reads them back from those keys, replacing the current map and list. equals and
 * hashCode depend only on the contact_id field.
 */
package io.summa.coligo.grid.phonebook;

import android.text.TextUtils;
import android.util.Log;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.MapperPair;
import io.summa.coligo.grid.phonebook.local.LocalContact;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PhonebookContact extends PersistableModel {

    public static final String AVATAR;
    public static final String DATA;
    public static final String DATA_COMPANY_NAME;
    public static final String DATA_FIRST_NAME;
    public static final String DATA_LAST_NAME;
    public static final String DATA_NUMBERS;
    public static final String DATA_PHONE_NUMBER;
    public static final String EXTENSION = "extension";
    public static final String JOB_TITLE = "job_title";
    public static final String ID;
    public static final String MAIN_GROUP_ID;
    public static final String USER_ID;


    /**
     * The full field key "data.firstName", built from DATA and DATA_FIRST_NAME; pass it to
     * getFieldValue, while getData takes only the bare "firstName".
     */
    public static final String FIRST_NAME;


    public static final String PHONEBOOK_CONTACT_DB_NAME;
    public static final String PHONEBOOK_CONTACT_GROUPS;
    public static final String PHONEBOOK_CONTACT_FIELDS;

    public static final String BROADCAST_ACTION_FAVORITES;
    public static final String BROADCAST_ACTION_FAVORITES_ID;
    public static final String BROADCAST_ACTION_FAVORITES_IS_FAVORITE;

    /**
     * Created once and never replaced; neither instantiate nor populateWithData touches it, so
     * emails held here exist only in this object.
     */
    private final PhonebookContactAppendices appendices;
    /**
     * setFields and populateWithData replace this reference outright, so a map passed to setFields
     * is the one later puts and removes change.
     */
    private Map<String, String> fields;
    private List<String> groups;

    private final String tag = PhonebookContact.class.getSimpleName();

    static {
        ID = "contact_id";
        USER_ID = "user_id";
        MAIN_GROUP_ID = "main_group_id";
        AVATAR = "avatar";
        DATA_NUMBERS = "numbers";
        DATA_PHONE_NUMBER = "phoneNumber";
        DATA = "data";
        DATA_FIRST_NAME = "firstName";
        DATA_LAST_NAME = "lastName";
        DATA_COMPANY_NAME = "companyName";
        PHONEBOOK_CONTACT_DB_NAME = "phonebook_contact_db";
        PHONEBOOK_CONTACT_GROUPS = "phonebook_contact_groups";
        PHONEBOOK_CONTACT_FIELDS = "phonebook_contact_fields";

        BROADCAST_ACTION_FAVORITES = "broadcast_action_favorites";
        BROADCAST_ACTION_FAVORITES_ID = "broadcast_action_favorites_id";
        BROADCAST_ACTION_FAVORITES_IS_FAVORITE = "broadcast_action_favorites_is_favorite";

        FIRST_NAME = DATA + "." + DATA_FIRST_NAME;
    }

    public PhonebookContact() {
        fields = new HashMap<>();
        groups = new LinkedList<>();
        appendices = new PhonebookContactAppendices();
    }

    public void addData(String datumId, String datumValue) {
        // Each data key is "data." plus the datum id, so getData, removeData and setData must use
        // the same format to find it.
        fields.put(String.format("%s.%s", DATA, datumId), datumValue);
    }

    public void addGroup(String groupId) {
        // The contains check keeps addGroup from adding an id twice, but setGroups and
        // populateWithData can still bring in a list that holds duplicates.
        if(!groups.contains(groupId)) {
            groups.add(groupId);
        }
    }

    /**
     * Removes the raw key with no "data." prefix; to drop a datum by its bare id, use removeData.
     */
    public void clearFieldValue(String key) {
        fields.remove(key);
    }

    public void clearGroups() {
        groups.clear();
    }

    public void clearValue(String key) {
        fields.remove(key);
    }

    @Override
    public boolean equals(Object o) {

        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain PhonebookContact.
        if(o == null || getClass() != o.getClass()) {
            return false;
        }

        final PhonebookContact otherContact = (PhonebookContact) o;

        // Two contacts that both lack a contact_id count as equal, since Objects.equals(null,
        // null) is true.
        return Objects.equals(otherContact.getFieldValue(ID), getFieldValue(ID));
    }

    public PhonebookContactAppendices getAppendices() {
        return appendices;
    }

    public String getData(String datumId) {
        return fields.get(String.format("%s.%s", DATA, datumId));
    }

    /**
     * For example, first "Ann" and last "Lee" give "Ann Lee", first absent and last "Lee" give
     * "Lee", no names with company "Example Ltd" give "Example Ltd", and nothing at all gives "".
     */
    public String getDisplayName() {

        StringBuilder builder = new StringBuilder();

        if (getData(DATA_FIRST_NAME) != null) {
            builder.append(getData(DATA_FIRST_NAME));
        }

        String lastName = getData(DATA_LAST_NAME);
        // Only the last name is checked for empty; an empty first name appends nothing, so it
        // needs no check.
        if (lastName != null && !lastName.isEmpty()) {

            // Adds the space only when a first name was written, so a contact with only a last
            // name gets no leading space.
            if (!builder.toString().isEmpty()) {
                builder.append(" ");
            }

            builder.append(lastName);
        }

        // The company name is a fallback, used only when both names gave an empty result.
        if (builder.toString().isEmpty() && getData(DATA_COMPANY_NAME) != null) {
            builder.append(getData(DATA_COMPANY_NAME));
        }

        return builder.toString();
    }

    public String getFieldValue(String key) {
        return fields.get(key);
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public List<String> getGroups() {
        return groups;
    }

    @Override
    public String getIdentifier() {
        return PHONEBOOK_CONTACT_DB_NAME;
    }

    /**
     * Returns the LocalContact.LOCAL_CONTACT_ID field as a positive long and throws
     * IllegalStateException in every other case: "42" returns 42, while a missing value, "0", or a
     * value too large for a long all throw. Call isLocalContact first to avoid the exception.
     */
    public long getLocalContactId() throws IllegalStateException {

        long id = -1;

        try {

            final String localContactIdString = getFieldValue(LocalContact.LOCAL_CONTACT_ID);

            // isDigitsOnly rejects a sign, so a negative value is never parsed. More than 19
            // digits can still overflow and throw NumberFormatException.
            if (localContactIdString != null && !TextUtils.isEmpty(localContactIdString) && TextUtils.isDigitsOnly(localContactIdString)) {

                id = Long.parseLong(localContactIdString);

                if (id > 0) {
                    return id;
                }
            }
        }

        catch (final NumberFormatException numberFormatException) {
            // After logging, control falls through to the throw below instead of returning -1.
            Log.e(tag, numberFormatException.getMessage(), numberFormatException);
        }

        throw new IllegalStateException("Not a local contact");
    }

    public String getValue(String key) {
        return fields.get(key);
    }

    @Override
    public int hashCode() {

        // Hashes the contact_id field as stored, matching equals. A null id hashes to 0.
        return Objects.hashCode(getFieldValue(ID));
    }

    @Override
    public GridEntityDTO instantiate() {

        GridEntityDTO persistableModelDto = super.instantiate();

        // These keys must match the ones populateWithData reads, or a stored contact comes back
        // without its fields or groups.
        persistableModelDto.putDataStringMap(PHONEBOOK_CONTACT_FIELDS, fields);
        persistableModelDto.putDataStringList(PHONEBOOK_CONTACT_GROUPS, groups);

        return persistableModelDto;
    }

    /**
     * Applies the same checks as getLocalContactId, so it returns true exactly when that method
     * would return a value instead of throwing.
     */
    public boolean isLocalContact() {

        try {

            final String localContactIdString = getFieldValue(LocalContact.LOCAL_CONTACT_ID);

            if (localContactIdString != null && !TextUtils.isEmpty(localContactIdString) && TextUtils.isDigitsOnly(localContactIdString)) {

                long id = Long.parseLong(localContactIdString);

                if (id > 0) {
                    return true;
                }
            }
        }

        catch (final NumberFormatException numberFormatException) {
            Log.e(tag, numberFormatException.getMessage(), numberFormatException);
        }

        return false;
    }

    public void removeData(String datumId) {
        fields.remove(String.format("%s.%s", DATA, datumId));
    }

    public void removeGroup(String groupId) {
        groups.remove(groupId);
    }

    /**
     * Each entry goes through addData, so keys gain the "data." prefix. Existing fields stay, keys
     * of the same name are overwritten, and a null map throws NullPointerException.
     */
    public void setData(Map<String, String> data) {

        final Set<String> names = data.keySet();
        final Iterator<String> namesIterator = names.iterator();

        String datumName;

        while (namesIterator.hasNext()) {

            datumName = namesIterator.next();
            addData(datumName, data.get(datumName));
        }
    }

    public void setFieldValue(String key, String value) {
        fields.put(key, value);
    }

    public void setFields(Map<String, String> fields) {
        this.fields = fields;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public void setValue(String key, String value) {
        fields.put(key, value);
    }

    public void setFieldValue(MapperPair mapperPair) {
        fields.put(mapperPair.getKey(), mapperPair.getValue());
    }

    public void setValue(MapperPair mapperPair) {
        fields.put(mapperPair.getKey(), mapperPair.getValue());
    }

    @Override
    public PhonebookContact populateWithData(GridEntityDTO persistableModelDto) {

        super.populateWithData(persistableModelDto);

        // The map and list returned by the DTO replace the current ones instead of being merged
        // into them, so values set before this call are lost.
        this.fields = persistableModelDto.getDataStringMap(PHONEBOOK_CONTACT_FIELDS);
        this.groups = persistableModelDto.getDataStringList(PHONEBOOK_CONTACT_GROUPS);

        return this;
    }
}
