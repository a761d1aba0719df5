package io.summa.coligo.grid.mapper;

/**
 * One key/value field change handed to a model's setValue/setFieldValue.
 */
public class MapperPair {

    private final String key;
    private final String value;

    public MapperPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
