/*
 * Keeps the user's settings as a flat string-to-string map that is persisted as a single
 * GridEntityDTO record. instantiate and populateWithData carry the map into and out of the entity
 * under SETTINGS_FIELDS. Every instance reports the same identifier, SETTINGS_DB_NAME.
 * hasAccountWithSopho reads one of these fields, with a build-config override.
 */
package io.summa.coligo.grid.settings;

import android.text.TextUtils;

import io.summa.coligo.grid.BuildConfigGridExtensions;
import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.MapperPair;

import java.util.HashMap;
import java.util.Map;

public final class SettingsState extends PersistableModel {

    public static final String EXTENSION = "extension";

    public static final String AVATAR = "avatar";
    public static final String DISPLAY_NAME = "displayname";
    public static final String COUNTRY_ID = "country_id";
    public static final String AREA_CODE = "areacode";
    public static final String SOFTPHONE_ENDPOINT = "softphone_endpoint";
    public static final String COLIGO_MOBILE = "coligo_mobile";
    public static final String COLIGO_MOBILE_PAID = "with_softphone";
    public static final String COLIGO_MOBILE_FREE = "without_softphone";
    public static final String PRESENCE_HIDE = "presence_hide";
    public static final String NOT_VISIBLE = "no";
    public static final String VISIBLE = "yes";

    /**
     * Used as name with {@link GridEntityDTO}
     */
    public static final String SETTINGS_DB_NAME = "settings_state_db";

    /**
     * Used as name with {@link GridEntityDTO}
     */
    public static final String SETTINGS_FIELDS = "settings_fields";

    /**
     * Keys follow the constants above; a repeated put replaces the earlier value, and HashMap also
     * accepts null keys and values.
     */
    private Map<String, String> fields = new HashMap<>();

    @Override
    public String getIdentifier() {
        return SETTINGS_DB_NAME;
    }

    public void setValue(MapperPair mapperPair) {
        fields.put(mapperPair.getKey(), mapperPair.getValue());
    }

    public void setValue(String key, String value) {
        fields.put(key, value);
    }

    /**
     * Removing an absent key does nothing.
     */
    public void clearValue(String key) {
        fields.remove(key);
    }

    public String getValue(String key) {
        return fields.get(key);
    }

    /**
     * Returns the live map, so changes made through it alter this state directly.
     */
    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public GridEntityDTO instantiate() {
        GridEntityDTO entity = super.instantiate();
        entity.putDataStringMap(SETTINGS_FIELDS, fields);
        return entity;
    }

    @Override
    public SettingsState populateWithData(GridEntityDTO entity) {
        super.populateWithData(entity);
        // Replaces the whole map with the one read from the entity, dropping any values set
        // before.
        this.fields = entity.getDataStringMap(SETTINGS_FIELDS);
        return this;
    }

    /**
     * True whenever the build config enables it by default; otherwise only when coligo_mobile is
     * "with_softphone", so "without_softphone" or an absent value gives false.
     */
    public boolean hasAccountWithSopho() {
        if(BuildConfigGridExtensions.isSophoEnabledByDefault()) {
            return true;
        }

        return !TextUtils.isEmpty(fields.get(COLIGO_MOBILE)) &&
                COLIGO_MOBILE_PAID.equals(fields.get(COLIGO_MOBILE));
    }

}
