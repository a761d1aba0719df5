/*
 * Describes one favorite entry as public fields bound to JSON keys; null fields are left out of
 * the output when it is serialized, and unknown keys are skipped when it is parsed.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FavoriteDto {

    /**
     * Nested object holding the employee and site ids; it is null when the favorite has no
     * Employee key.
     */
    @JsonProperty("Employee")
    public FavoriteEmployeeDto employeeDto;

    @JsonProperty("FavoriteId")
    public Integer favoriteId;

    @JsonProperty("Index")
    public Integer index;

    @JsonProperty("IsDialImmediatelyEnabled")
    public Boolean isDialImmediatelyEnabled;

    @JsonProperty("IsDirectCallEnabled")
    public Boolean isDirectCallEnabled;

    @JsonProperty("Label")
    public String label;

    @JsonProperty("Number")
    public String number;
}
