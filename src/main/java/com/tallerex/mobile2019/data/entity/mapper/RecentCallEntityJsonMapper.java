package com.tallerex.mobile2019.data.entity.mapper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.tallerex.mobile2019.data.entity.dto.RecentCallDto;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class RecentCallEntityJsonMapper {

    /**
     * Parses a JSON array of recent calls into a list of {@link RecentCallDto}.
     */
    public static List<RecentCallDto> transformRecentCallEntityCollection(final String recentCallResponse) throws IOException {

        // Create an instance of Jackson JSON parser
        ObjectMapper mapper = new ObjectMapper();

        // The input must be a JSON array; malformed text or a value of another shape makes
        // readValue throw an IOException.
        RecentCallDto[] recentCallArray = mapper.readValue(recentCallResponse, RecentCallDto[].class);

        // The list is fixed-size and backed by the array: set works, but add and remove throw
        // UnsupportedOperationException.
        return Arrays.asList(recentCallArray);
    }
}
