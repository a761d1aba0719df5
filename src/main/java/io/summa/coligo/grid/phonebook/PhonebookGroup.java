/*
 * Models a phonebook group as a flat map of string fields keyed by names such as group_id, order,
 * type and name, stored and restored through a GridEntityDTO. instantiate writes the map under
 * PHONEBOOK_GROUP_FIELDS, and populateWithData reads it back from the same key, replacing the
 * current map rather than merging, so values set earlier are lost.
 */
package io.summa.coligo.grid.phonebook;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.MapperPair;

import java.util.HashMap;
import java.util.Map;

final public class PhonebookGroup extends PersistableModel {

    public static final String ID;
    public static final String USER_ID;
    public static final String ORDER;
    public static final String TYPE;
    public static final String NAME;

    public static final String PHONEBOOK_GROUP_DB_NAME;
    public static final String PHONEBOOK_GROUP_FIELDS;

    /**
     * Every value is a String, order included. getFields returns this live map, so changes made
     * through it are what instantiate later stores.
     */
    private Map<String, String> fields;

    static {
        ID = "group_id";
        USER_ID = "user_id";
        ORDER = "order";
        TYPE = "type";
        NAME = "name";
        PHONEBOOK_GROUP_DB_NAME = "phonebook_group_db";
        PHONEBOOK_GROUP_FIELDS = "phonebook_group_fields";
    }

    public PhonebookGroup() {
        fields = new HashMap<>();
    }

    public void clearValue(String key) {
        fields.remove(key);
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String getIdentifier() {
        return PHONEBOOK_GROUP_DB_NAME;
    }

    public String getValue(String key) {
        return fields.get(key);
    }

    @Override
    public GridEntityDTO instantiate() {

        GridEntityDTO persistableModelDto = super.instantiate();

        persistableModelDto.putDataStringMap(PHONEBOOK_GROUP_FIELDS, fields);

        return persistableModelDto;
    }

    public void setValue(String key, String value) {
        fields.put(key, value);
    }

    public void setValue(MapperPair mapperPair) {
        // Stores the pair's key exactly as given; unlike PhonebookContact data, no prefix is
        // added.
        fields.put(mapperPair.getKey(), mapperPair.getValue());
    }

    @Override
    public PhonebookGroup populateWithData(GridEntityDTO persistableModelDto) {

        super.populateWithData(persistableModelDto);

        fields = persistableModelDto.getDataStringMap(PHONEBOOK_GROUP_FIELDS);

        return this;
    }
}
