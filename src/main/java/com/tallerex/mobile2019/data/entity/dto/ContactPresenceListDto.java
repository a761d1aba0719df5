/*
 * Wraps a JSON reply that holds a list of presence records, a process reference and a timestamp,
 * skipping unknown keys.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactPresenceListDto {

    /**
     * Starts as an empty list, so a reply without List can still be iterated; an explicit JSON
     * null replaces it with null.
     */
    @JsonProperty("List")
    private List<ContactPresenceDto> list = new ArrayList<>();

    @JsonProperty("ServerProcessRef")
    private String serverprocessref;

    @JsonProperty("Timstamp")
    private Long timestamp;

    public List<ContactPresenceDto> getList() {
        return list;
    }

    public String getServerprocessref() {
        return serverprocessref;
    }

    public long getTimestamp() {
        // Returns 0 when no timestamp was set: a reply lacking the Timstamp key yields 0L instead
        // of throwing on unboxing.
        return timestamp != null ? timestamp : 0L;
    }

    public void setList(List<ContactPresenceDto> list) {
        this.list = list;
    }

    public void setServerprocessref(String serverprocessref) {
        this.serverprocessref = serverprocessref;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
