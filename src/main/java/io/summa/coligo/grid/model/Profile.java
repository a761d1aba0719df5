/*
 * Holds a contact's profile and maps it to and from JSON through Jackson annotations. Phone and
 * email are plain strings written first, in that order, and null fields are left out of the
 * output, while the grouped phone and email lists live only in memory. Any JSON property that no
 * member binds is caught into a map on reading and written back out as a top-level property, so
 * unknown data survives a read and write. The constants at the end are int codes and string labels
 * for the contact fields.
 */
package io.summa.coligo.grid.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This Class contains Profile information for contacts.
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"phone", "email"})
public class Profile {

    @JsonProperty("phone")
    private String phone = null;
    @JsonProperty("email")
    private String email = null;

    // Excluded from JSON, so these lists are not written out and stay null after deserialization
    // unless set in code.
    @JsonIgnore
    private List<ProfileGroupData> phoneObject = null;
    @JsonIgnore
    private List<ProfileGroupData> emailObject = null;

    // Filled by setAdditionalProperty for each property Jackson cannot bind. It starts empty,
    // never null, and a repeated name keeps only the last value, since HashMap.put replaces.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // No annotations, so Jackson maps these through their getters and setters as jobTitle, company
    // and avatar, and leaves them out when null.
    private String jobTitle = null;
    private String company = null;
    private String avatar = null;

    /**
     * @return the additionalProperties
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the map itself, so a caller's changes alter what this profile later serializes.
        return this.additionalProperties;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCompany() {
        return company;
    }

    /**
     * @return the email
     */
    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    /**
     * @return the emailObject
     */
    public List<ProfileGroupData> getEmailObject() {
        return emailObject;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    /**
     * @return the phone
     */
    @JsonProperty("phone")
    public String getPhone() {
        return phone;
    }

    /**
     * @return the phoneObject
     */
    public List<ProfileGroupData> getPhoneObject() {
        return phoneObject;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * @param email
     *            the email to set
     */
    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @param emailObject
     *            the emailObject to set
     */
    public void setEmailObject(List<ProfileGroupData> emailObject) {
        this.emailObject = emailObject;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * @param phone
     *            the phone to set
     */
    @JsonProperty("phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @param phoneObject
     *            the phoneObject to set
     */
    public void setPhoneObject(List<ProfileGroupData> phoneObject) {
        this.phoneObject = phoneObject;
    }

    // Int codes 1 to 5, one distinct value each, so they can be switched on.
    public static final int GENERAL = 1;

    public static final int PHONE = 2;

    public static final int EMAIL = 3;

    public static final int OTHER = 4;

    public static final int EXTENSION = 5;

    public static final String CONTEXT_LINKABLE = "linkable";

    public static final String CONTEXT_TEXTUAL = "textual";

    public static final String CONTEXT_DIALIBLE = "dialable";

    public static final String JOB_TITLE = "job_title";

    public static final String LABEL_TITLE = "title";

    public static final String LABEL_COMPANY = "company";

    public static final String LABEL_NAME = "name";

    public static final String LABEL_WORK = "work";

    public static final String LABEL_NOTE = "note";

    public static final String LABEL_WEBSITE = "website";

    public static final String LABEL_MOBILE = "mobile";

    public static final String LABEL_OFFICE = "office";

    public static final String CONTEXT_PHONE = "phone";

    public static final String MOBILE_WORK = "mobile_work";

    public static final String MOBILE_PRIVATE = "mobile_private";

    public static final String FIX_WORK = "fix_work";

    public static final String FIX_PRIVATE = "fix_private";

    public static final String EMAIL_PRIVATE = "private";

    // Shares its value with LABEL_WORK, as GROUP_PHONE and GROUP_EMAIL share theirs with
    // CONTEXT_PHONE and CONTEXT_EMAIL, so a string compare cannot tell which of these constants a
    // value came from.
    public static final String EMAIL_WORK = "work";

    public static final String CONTEXT_EMAIL = "email";

    public static final String NUMBER = "number";

    public static final String CONTACT_NUMBER_TYPE = "contactNumberType";

    public static final String GROUP_PHONE = "phone";

    public static final String GROUP_EMAIL = "email";

    public static final String GROUP_OTHER = "other";

    public static final String GROUP_GENERAL = "general";

}
