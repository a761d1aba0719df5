/*
 * Pairs a group's integer id with its name, both parsed from the JSON keys GroupId and Name and
 * null when missing.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GroupsDto {
    @JsonProperty("GroupId")
    private Integer mGroupId = null;
    @JsonProperty("Name")
    private String mName = null;

    /**
     * A nullable Integer, so unboxing it to an int throws when GroupId was absent.
     */
    public Integer getGroupId() {
        return this.mGroupId;
    }

    public String getName() {
        return this.mName;
    }

    public void setGroupId(Integer groupId) {
        this.mGroupId = groupId;
    }

    public void setName(String name) {
        this.mName = name;
    }
}
