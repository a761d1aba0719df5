/*
 * Keeps FaxStationId as an Object, so Jackson stores whatever JSON type arrives (a String, a
 * Number, a Map or a List), and callers must check the type with instanceof before using it.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaxConfigurationDto {
    @JsonProperty("FaxStationId")
    private Object mFaxStationId = null;

    public Object getFaxStationId() {
        return this.mFaxStationId;
    }

    public void setFaxStationId(Object faxStationId) {
        this.mFaxStationId = faxStationId;
    }
}
