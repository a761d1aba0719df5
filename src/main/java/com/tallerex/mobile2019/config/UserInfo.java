package com.tallerex.mobile2019.config;

import com.tallerex.mobile2019.config.favorites.Favorite;
import java.util.List;

/**
 * base information for contact/caller
 */
public class UserInfo {
    /**
     * The id to show in chat
     */
    private String chatId;
    /**
     * The CallConfiguration includes call rules, internal and external prefix and their priorities and so few settings
     */
    private CallConfiguration callConfiguration = null;
    /**
     * Variable for user-comments
     */
    private String comment = null;
    /**
     * Includes all information for the DS-based information
     */
    private CtiConfiguration ctiConfiguration = null;
    /**
     * Contains the email-address of a user
     */
    private String emailAddress = null;
    /**
     * List of enabled permissions
     */
    private List<Integer> enabledPermissions = null;
    /**
     * List of favorites
     */
    private List<Favorite> favorites = null;
    /**
     * Includes all settings for the fax-functionality
     */
    private FaxConfiguration faxConfiguration = null;
    /**
     * Set of features a tenant is entitled to
     */
    private FeatureProfile featureProfile = null;
    /**
     * Call-Forwarding settings
     */
    private ForwardingConfiguration forwardingConfiguration = null;
    /**
     * List of groups - needed to search for groups
     */
    private List<Group> groups = null;
    /**
     * Indicates whether an account is locked
     */
    private Boolean locked = null;
    /**
     * Firstname and Lastname of the contact
     */
    private String name = null;
    /**
     * List of numbers of the contact
     */
    private List<Numbers> numbers = null;
    /**
     * Location of the user
     */
    private Location location;
    /**
     * Internal user ID which is used in remoting interface
     */
    private Integer loginUserId = null;
    /**
     * Presence settings of the user
     */
    private PresenceConfiguration presenceConfiguration = null;
    /**
     * Remote inquiry settings of the user
     */
    private PresenceCallbacks remoteInquiryConfiguration;
    /**
     * Tenant of the user
     */
    private Tenant tenant;
    /**
     * Variable for unique principal name
     */
    private String uniquePrincipalName = null;
    /**
     * Messaging system of the user
     */
    private Integer messagingSystem;

    /**
     * Every field starts null, including chatId, location, remoteInquiryConfiguration, tenant and
     * messagingSystem, which have no initializer.
     */
    public UserInfo() {

    }

    public String getChatId() {
        return chatId;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    /**
     * Returns the stored object itself, so changes made through it alter this user.
     */
    public ForwardingConfiguration getForwardingConfiguration() {
        return forwardingConfiguration;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Boxed id that is null until set.
     */
    public Integer getLoginUserId() {
        return loginUserId;
    }

    public Integer getMessagingSystem() {
        return messagingSystem;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, or null; no copy is made.
     */
    public List<Numbers> getNumbers() {
        return numbers;
    }

    public PresenceConfiguration getPresenceConfiguration() {
        return presenceConfiguration;
    }

    public Tenant getTenant() {
        return tenant;
    }


    /**
     * Setters store references as given, with no null check or copy.
     */
    public void setCallConfiguration(CallConfiguration callConfiguration) {
        this.callConfiguration = callConfiguration;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * comment has no getter and surfaces only in toString.
     */
    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCtiConfiguration(CtiConfiguration ctiConfiguration) {
        this.ctiConfiguration = ctiConfiguration;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEnabledPermissions(List<Integer> enabledPermissions) {
        this.enabledPermissions = enabledPermissions;
    }

    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    public void setFaxConfiguration(FaxConfiguration faxConfiguration) {
        this.faxConfiguration = faxConfiguration;
    }

    public void setFeatureProfile(FeatureProfile featureProfile) {
        this.featureProfile = featureProfile;
    }

    public void setForwardingConfiguration(ForwardingConfiguration forwardingConfiguration) {
        this.forwardingConfiguration = forwardingConfiguration;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLoginUserId(Integer loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setMessagingSystem(Integer messagingSystem) {
        this.messagingSystem = messagingSystem;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public void setNumbers(List<Numbers> numbers) {
        this.numbers = numbers;
    }

    public void setPresenceConfiguration(PresenceConfiguration presenceConfiguration) {
        this.presenceConfiguration = presenceConfiguration;
    }

    public void setRemoteInquiryConfiguration(PresenceCallbacks remoteInquiryConfiguration) {
        this.remoteInquiryConfiguration = remoteInquiryConfiguration;
    }

    public void setTenant(Tenant tenant) {
        this.tenant = tenant;
    }

    public void setUniquePrincipalName(String uniquePrincipalName) {
        this.uniquePrincipalName = uniquePrincipalName;
    }

    @Override
    public String toString() {
        // Builds one string from every field, calling toString on each nested object; null fields
        // print as "null", and chatId and messagingSystem come last.
        return "UserInfo{" +
                "mCallConfiguration=" + callConfiguration +
                ", mComment='" + comment + '\'' +
                ", mCtiConfiguration=" + ctiConfiguration +
                ", mEmailAddress='" + emailAddress + '\'' +
                ", mEnabledPermissions=" + enabledPermissions +
                ", mFavorites=" + favorites +
                ", mFaxConfiguration=" + faxConfiguration +
                ", mFeatureProfile=" + featureProfile +
                ", mForwardingConfiguration=" + forwardingConfiguration +
                ", mGroups=" + groups +
                ", mIsLocked=" + locked +
                ", mName='" + name + '\'' +
                ", mNumbers=" + numbers +
                ", mLocation=" + location +
                ", mPresenceConfiguration=" + presenceConfiguration +
                ", mRemoteInquiryConfiguration=" + remoteInquiryConfiguration +
                ", mTenant=" + tenant +
                ", mUniquePrincipalName='" + uniquePrincipalName + '\'' +
                ", mLoginUserId=" + loginUserId +
                ", messagingSystem=" + messagingSystem +
                ", chatId='" + chatId + '\'' +
                '}';
    }
}
