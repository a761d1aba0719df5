/*
 * Holds the fields of one group added by a group_diff, read by Gson from snake_case keys.
 * PhonebookMapper copies each non-null field into a new PhonebookGroup; every field is kept as a
 * String.
 */
package io.summa.coligo.grid.phonebook;

import com.google.gson.annotations.SerializedName;

/**
 * A group added by a phonebook group_diff.
 */
public class PhonebookGroupDiffOperationAddValue {

    @SerializedName("group_id")
    private String groupId;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("order")
    private String order;

    @SerializedName("type")
    private String type;

    @SerializedName("name")
    private String name;

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrder() {
        return order;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
