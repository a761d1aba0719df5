package io.summa.coligo.grid.mapper;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * Maps a payload type to and from its JSON form.
 */
public interface JsonMapper<T> {

    T fromJson(JsonNode json) throws IllegalStateException, IllegalArgumentException;

    JsonNode toJson(T source) throws IllegalStateException, IllegalArgumentException;
}
