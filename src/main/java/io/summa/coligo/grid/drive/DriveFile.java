/*
 * Stores one file's metadata as a flat string map in the "files" store, with FILE_ID, NAME, SIZE
 * and TYPE as the read keys. instantiate writes the whole map under FILE_FIELDS, and
 * populateWithData swaps in the map read back. The getters only read keys, so the size stays text.
 */
package io.summa.coligo.grid.drive;

import io.summa.coligo.grid.database.GridEntityDTO;
import io.summa.coligo.grid.database.PersistableModel;

import java.util.HashMap;
import java.util.Map;

public final class DriveFile extends PersistableModel {

    /**
     * Files Storage names
     */
    public static final String FILES_DB_NAME = "files";
    public static final String FILE_FIELDS = "fields";

    /**
     * Files Data/Keys names
     */
    public static final String FILE_ID = "file_id";
    public static final String NAME = "name";
    public static final String SIZE = "size";
    public static final String TYPE = "type";

    private Map<String, String> fields = new HashMap<>();

    /**
     * Returns the live map, so writes through it change what instantiate saves next and what the
     * getters return.
     */
    public Map<String, String> getFields() {
        return fields;
    }

    public String getFileId() {
        return fields.get(FILE_ID);
    }

    @Override
    public String getIdentifier() {
        return FILES_DB_NAME;
    }

    public String getName() {
        return fields.get(NAME);
    }

    public String getSize() {
        return fields.get(SIZE);
    }

    public String getType() {
        return fields.get(TYPE);
    }

    @Override
    public GridEntityDTO instantiate() {
        GridEntityDTO dto = super.instantiate();
        dto.putDataStringMap(FILE_FIELDS, fields);
        return dto;
    }

    @Override
    public DriveFile populateWithData(GridEntityDTO gridEntityDTO) {
        super.populateWithData(gridEntityDTO);
        fields = gridEntityDTO.getDataStringMap(FILE_FIELDS);
        return this;
    }
}
