package com.tallerex.mobile2019.config;

/**
 * Group information, among other user & contact
 */
public class Group {
    /**
     * GroupId - The group ID helps to get other users according to their group, if we need to search only for users from one group
     */
    private Integer groupId = null;
    /**
     * GroupName - Name of the group
     */
    private String groupName = null;

    public Group() {
    }

    /**
     * Getter for property 'groupId'.
     */
    public Integer getGroupId() {
        return this.groupId;
    }

    /**
     * The boxed id may be null until set, and == on two Integer objects compares references, not
     * values.
     */
    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }

    /**
     * Getter for property 'groupName'.
     */
    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
