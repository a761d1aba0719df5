/*
 * Maps one Swyx phonebook contact from JSON and exposes it through the ContactDto interface.
 * Jackson fills the raw fields, including a nested bitmap and a list of numbers. The interface
 * methods then derive values on demand: the contact id from the employee id, first and last names
 * by splitting the single Name, image details from the bitmap, the image time by parsing its
 * string, and a domain presence value through ContactPresenceStateEntityDataMapper. The contact
 * source never comes from JSON and must be set through setContactSource.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.data.entity.mapper.ContactPresenceStateEntityDataMapper;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * All the fields of the Swyx phonebook contact are containing by this DTO.
 * It is used to map from JSON to entity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SwyxContactDto implements ContactDto {

    private static final AppLog LOGGER = AppLog.forClass(SwyxContactDto.class);

    /**
     * Starts as an empty list, so a contact without AllEmployeeNumbers returns an empty list
     * rather than null. A JSON null would still replace it with null.
     */
    @JsonProperty("AllEmployeeNumbers")
    private List<SwyxContactNumberDto> numbers = new ArrayList<>();

    @JsonProperty("Bitmap")
    private SwyxContactBitmapDto bitmap;

    @JsonProperty("EmployeeId")
    private Long employeeId;

    @JsonProperty("Name")
    private String name;

    @JsonProperty("Number")
    private String number;

    private ContactPresenceStateDto presenceState;

    @JsonProperty("SiteId")
    private Integer siteId;

    @JsonProperty("ChatUserId")
    private String chatUserId;

    /**
     * Excluded from JSON, so it stays null until setContactSource is called.
     */
    @JsonIgnore
    private ContactSource contactSource;

    public SwyxContactBitmapDto getBitmap() {
        return bitmap;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    @Override
    public String getContactId() {
        // Null when EmployeeId was absent; otherwise its decimal text, so 42 gives "42".
        return getEmployeeId() != null ? getEmployeeId().toString() : null;
    }

    @Override
    public ContactSource getContactSource() {
        return contactSource;
    }

    public Long getEmployeeId() {
        return employeeId;
    }

    @Override
    public String getFirstname() {
        // Splitting of the full Name is left to ContactNameFormatter, and getLastname takes the
        // other part the same way.
        return ContactNameFormatter.extractFirstName(getName());
    }

    @Override
    public String getImageId() {
        return getBitmap() != null ? getBitmap().getFileId() : null;
    }

    @Override
    public Date getImageLastModified() {
        // Without a bitmap or a time string there is nothing to parse, so null is returned.
        if (getBitmap() != null && getBitmap().getLastModification() != null) {
            SimpleDateFormat sdf;
            String lastModification = getBitmap().getLastModification();
            try {
                // The /Date(millis+offset)/ form is handled by jsonDateToDate, and every other
                // string is tried as an ISO-style UTC timestamp.
                if (lastModification.startsWith("/Date(")) {
                    return jsonDateToDate(lastModification);
                } else {
                    // The Z is quoted, so it is matched as a literal letter, and the UTC zone set
                    // next makes the clock fields read as UTC. A new formatter is built on each
                    // call.
                    sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return sdf.parse(lastModification);
                }
            } catch (ParseException | NumberFormatException e) {
                LOGGER.errorWithThrowable("fromJSON Exception: ", e);
                return null;
            }
        }
        return null;
    }

    @Override
    public String getImageName() {
        return getBitmap() != null ? getBitmap().getFileName() : null;
    }

    @Override
    public String getLastname() {
        return ContactNameFormatter.extractLastName(getName());
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public List<SwyxContactNumberDto> getNumbers() {
        return numbers;
    }

    @Override
    public String getUserMessage() {
        // Always null for this contact type.
        return null;
    }

    @Override
    public ContactPresence getPresenceState() {
        // A contact without a Presence value is reported as UNKNOWN instead of null.
        if (presenceState != null) {
            return ContactPresenceStateEntityDataMapper.transform(presenceState);
        } else {
            return ContactPresence.UNKNOWN;
        }
    }

    @JsonGetter("Presence")
    public ContactPresenceStateDto getPresenceStateEntity() {
        return presenceState;
    }

    public Integer getSiteID() {
        return siteId;
    }

    public void setBitmap(SwyxContactBitmapDto bitmap) {
        this.bitmap = bitmap;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public void setContactSource(ContactSource contactSource) {
        this.contactSource = contactSource;
    }

    public void setEmployeeId(Long employeeId) {
        this.employeeId = employeeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumbers(List<SwyxContactNumberDto> numbers) {
        this.numbers = numbers;
    }

    @JsonSetter("Presence")
    public void setPresenceState(ContactPresenceStateDto presenceState) {
        this.presenceState = presenceState;
    }

    public void setSiteID(Integer siteId) {
        this.siteId = siteId;
    }

    /**
     * Takes the text from just after the opening parenthesis up to five characters before the
     * closing one, which drops the offset. For example, /Date(1508319341627+0200)/ yields
     * 1508319341627, which is used as epoch milliseconds, so the +0200 is not applied. A
     * non-numeric slice throws NumberFormatException, which getImageLastModified catches.
     */
    private Date jsonDateToDate(String jsonDate) {
        // expected format: "/Date(1508319341627+0200)/"
        long l = Long.parseLong(jsonDate.substring(jsonDate.indexOf("(") + 1, jsonDate.indexOf(")") - 5));
        return new Date(l);
    }

    @Override
    public String toString() {
        // The nested numbers and bitmap print through their own toString.
        return "SwyxContactDto{" +
                "numbers=" + numbers +
                ", bitmap=" + bitmap +
                ", employeeId=" + employeeId +
                ", name='" + name + '\'' +
                ", number='" + number + '\'' +
                ", presenceState=" + presenceState +
                ", siteId=" + siteId +
                ", chatUserId='" + chatUserId + '\'' +
                ", contactSource=" + contactSource +
                '}';
    }
}
