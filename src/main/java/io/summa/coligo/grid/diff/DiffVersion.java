/*
 * Keeps a persisted table of version strings, one per entity class and field, stored under a key
 * made of the class's simple name, a dot and the field name. For example, class Contact with field
 * "name" gives "Contact.name". instantiate writes the whole map into a GridEntityDTO under one
 * data key, and populateWithData replaces the map with the one read back. Unset keys read as "0".
 */
package io.summa.coligo.grid.diff;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.HashMap;
import java.util.Map;

public final class DiffVersion extends PersistableModel {

    public static final String DIFF_VERSION_DB_NAME = "diff_version";
    private static final String DIFF_VERSION_FIELDS = "diff_fields";

    /**
     * Replaced wholesale by populateWithData, so a reference kept from getVersions before a load
     * no longer reflects the loaded state.
     */
    private Map<String, String> versions = new HashMap<>();

    private String buildKey(Class<?> entity, String field) {
        return entity.getSimpleName() + "." + field;
    }

    @Override
    public String getIdentifier() {
        return DIFF_VERSION_DB_NAME;
    }

    public String getVersion(Class<?> entity, String field) {
        String version = versions.get(buildKey(entity, field));
        if (version == null) {
            version = "0";
        }
        return version;
    }

    public Map<String, String> getVersions() {
        // Returns the live map rather than a copy, so changes made through it are what the next
        // instantiate saves.
        return versions;
    }

    @Override
    public GridEntityDTO instantiate() {
        GridEntityDTO dto = super.instantiate();
        dto.putDataStringMap(DIFF_VERSION_FIELDS, versions);
        return dto;
    }

    public void setVersion(Class<?> entity, String field, String version) {
        versions.put(buildKey(entity, field), version);
    }

    @Override
    public PersistableModel populateWithData(GridEntityDTO gridEntityDTO) {
        super.populateWithData(gridEntityDTO);
        versions = gridEntityDTO.getDataStringMap(DIFF_VERSION_FIELDS);
        return this;
    }

    public boolean isValidIncrement(int oldVersion, int newVersion) {
        // Allows only the first version staying at zero or a step of exactly one; for example 0→0
        // and 3→4 pass, while 3→5 and 4→4 fail.
        return (oldVersion == 0 && newVersion == 0) || (newVersion == oldVersion + 1);
    }
}
