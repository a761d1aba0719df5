/*
 * Avatar keeps its link settings as one string map, where each key is a prefix ("upload." or
 * "download.") joined to a field key such as "address". getUploadLink and getDownloadLink build
 * URLs by concatenating those entries. instantiate and populateWithData carry the whole map in and
 * out of a GridEntityDTO under AVATAR_FIELDS. Every instance reports the same identifier, so
 * stored avatars share one table name.
 */
package io.summa.coligo.grid.avatar;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;
import io.summa.coligo.grid.mapper.MapperPair;

import java.util.HashMap;
import java.util.Map;

public final class Avatar extends PersistableModel {

    // Field keys
    public static final String PROTOCOL = "protocol";
    public static final String ADDRESS = "address";
    public static final String PORT = "port";
    public static final String PATH = "path";
    /**
     * The prefixes are joined directly to the field keys, for example DOWNLOAD_PREFIX + ADDRESS
     * gives "download.address".
     */
    public static final String UPLOAD_PREFIX = "upload.";
    public static final String DOWNLOAD_PREFIX = "download.";
    public static final String TOKEN = "token";
    // Constants
    public static final String AVATAR_FIELDS = "avatar_fields";
    public static final String AVATAR_DB_NAME = "avatar_state_db";

    // Fields
    private Map<String, String> fields = new HashMap<>();

    public Avatar() {
    }

    public void clearValue(String key) {
        fields.remove(key);
    }

    public String getAvatarDownloadLink(String theme) {
        // The theme is appended right after the stored path with no separator, so path "/av/" and
        // theme "dark" end in "/av/dark".
        return getDownloadLink() + theme;
    }

    public String getDownloadLink() {
        return fields.get(DOWNLOAD_PREFIX + PROTOCOL)
                + "://"
                + fields.get(DOWNLOAD_PREFIX + ADDRESS)
                + ":"
                + fields.get(DOWNLOAD_PREFIX + PORT)
                + fields.get(DOWNLOAD_PREFIX + PATH);
    }

    public Map<String, String> getFields() {
        return fields;
    }

    @Override
    public String getIdentifier() {
        return AVATAR_DB_NAME;
    }

    public String getUploadLink() {
        return fields.get(UPLOAD_PREFIX + PROTOCOL)
                + "://"
                + fields.get(UPLOAD_PREFIX + ADDRESS)
                + ":"
                + fields.get(UPLOAD_PREFIX + PORT)
                + "/"
                + fields.get(UPLOAD_PREFIX + PATH)
                + "?token="
                + fields.get(UPLOAD_PREFIX + TOKEN);
    }

    public String getValue(String key) {
        return fields.get(key);
    }

    @Override
    public GridEntityDTO instantiate() {
        GridEntityDTO gridEntityDTO = super.instantiate();
        gridEntityDTO.putDataStringMap(AVATAR_FIELDS, fields);
        return gridEntityDTO;
    }

    public void setValue(String key, String value) {
        fields.put(key, value);
    }

    public void setValue(MapperPair mapperPair) {
        fields.put(mapperPair.getKey(), mapperPair.getValue());
    }

    @Override
    public Avatar populateWithData(GridEntityDTO gridEntityDTO) {
        super.populateWithData(gridEntityDTO);

        // Replaces the whole map with the stored one, so any entries set on this instance before
        // loading are dropped.
        this.fields = gridEntityDTO.getDataStringMap(AVATAR_FIELDS);
        return this;
    }
}
