/*
 * Identifies an employee by a numeric employee id and site id, both nullable, parsed from JSON
 * with unknown keys skipped.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteEmployeeDto {

    @JsonProperty("EmployeeId")
    public Integer employeeId;

    @JsonProperty("SiteId")
    public Integer siteId;
}
