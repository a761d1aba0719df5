/*
 * Maps one presence record from JSON, linking an employee id and a site id to a nested presence
 * state that Jackson builds as a ContactPresenceStateDto; unknown keys are skipped.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactPresenceDto {

    @JsonProperty("EmployeeId")
    private String employeeId;

    /**
     * Filled from the Presence object and left null when that key is absent.
     */
    @JsonProperty("Presence")
    private ContactPresenceStateDto presenceState;

    @JsonProperty("SiteId")
    private String siteId;

    public String getEmployeeId() {
        return employeeId;
    }

    public ContactPresenceStateDto getPresenceState() {
        return presenceState;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setPresenceState(ContactPresenceStateDto presenceState) {
        this.presenceState = presenceState;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    @Override
    public String toString() {
        // Builds a debug string of the three fields with the ids quoted; null values print as
        // null, and the nested state prints through its own toString.
        return "ContactPresenceEntity{" +
                "employeeId='" + employeeId + '\'' +
                ", presenceState=" + presenceState +
                ", siteId='" + siteId + '\'' +
                '}';
    }
}
