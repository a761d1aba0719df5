/*
 * A holder for an added contact's ids and data, filled by Gson. The SerializedName keys
 * contact_id, main_group_id and user_id match PhonebookContact.ID, MAIN_GROUP_ID and USER_ID.
 */
package io.summa.coligo.grid.phonebook;

import com.google.gson.annotations.SerializedName;

public class PhonebookContactDiffOperationAddValue {

    @SerializedName("contact_id")
    private String contactId;
    /**
     * This field has no annotation, so Gson uses its field name "data" as the key, which matches
     * PhonebookContact.DATA.
     */
    private PhonebookContactDataDiffOperationAddValue data;

    @SerializedName("main_group_id")
    private String groupId;

    @SerializedName("user_id")
    private String userId;

    public String getContactId() {
        return contactId;
    }

    public PhonebookContactDataDiffOperationAddValue getData() {
        return data;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setData(PhonebookContactDataDiffOperationAddValue data) {
        this.data = data;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
