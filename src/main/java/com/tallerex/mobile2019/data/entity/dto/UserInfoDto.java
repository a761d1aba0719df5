/*
 * Jackson fills this bean from a JSON user-info object: contact data, permission IDs, favorites,
 * groups, numbers and a set of nested configuration DTOs for call, CTI, fax, forwarding, presence,
 * remote inquiry and chat. Getters return the stored values directly, null for any key that was
 * missing. getChatId is the one derived value: it reads through the chat configuration and falls
 * back to an empty string.
 */
package com.tallerex.mobile2019.data.entity.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown keys are ignored, so extra fields in the user-info response don't stop deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoDto {
    @JsonProperty("CallConfiguration")
    private CallConfigurationDto mCallConfiguration = null;
    @JsonProperty("Comment")
    private String mComment = null;
    @JsonProperty("CtiConfiguration")
    private CtiConfigurationDto mCtiConfiguration = null;
    @JsonProperty("EmailAddress")
    private String mEmailAddress = null;
    @JsonProperty("EnabledPermissions")
    private List<Integer> mEnabledPermissions = null;
    @JsonProperty("Favorites")
    private List<FavoriteDto> mFavorites = null;
    @JsonProperty("FaxConfiguration")
    private FaxConfigurationDto mFaxConfiguration = null;
    @JsonProperty("FeatureProfile")
    private FeatureProfileDto mFeatureProfile = null;
    @JsonProperty("ForwardingConfiguration")
    private ForwardingConfigurationDto mForwardingConfiguration = null;
    @JsonProperty("Groups")
    private List<GroupsDto> mGroups = null;
    /**
     * Kept as a nullable Boolean, so an absent IsLocked stays null rather than false.
     */
    @JsonProperty("IsLocked")
    private Boolean mIsLocked = null;
    @JsonProperty("Name")
    private String mName = null;
    @JsonProperty("Numbers")
    private List<NumbersDto> mNumbers = null;
    @JsonProperty("Location")
    private LocationDto mLocation = null;
    @JsonProperty("MessagingSystem")
    private Integer mMessagingSystem = null;
    @JsonProperty("PresenceConfiguration")
    private PresenceConfigurationDto mPresenceConfiguration = null;
    @JsonProperty("RemoteInquiryConfiguration")
    private RemoteInquiryConfigurationDto mRemoteInquiryConfiguration = null;
    @JsonProperty("Tenant")
    private TenantDto mTenant = null;
    @JsonProperty("UniquePrincipalName")
    private String mUniquePrincipalName = null;
    /**
     * The JSON key UserId lands in mLoginUserId and is read back through getLoginUserId.
     */
    @JsonProperty("UserId")
    private Integer mLoginUserId = null;
    @JsonProperty("ChatConfiguration")
    private ChatConfigurationDto chatConfiguration = null;

    public CallConfigurationDto getCallConfiguration() {

        return mCallConfiguration;
    }

    public ChatConfigurationDto getChatConfiguration() {

        return chatConfiguration;
    }

    /**
     * Unlike the other fields, the chat configuration can be replaced after deserialization
     * through this setter.
     */
    public void setChatConfiguration(ChatConfigurationDto chatConfiguration) {

        this.chatConfiguration = chatConfiguration;
    }

    public String getChatId() {

        // The empty string is the fallback, so callers get "" rather than null. If
        // chatConfiguration is null, or its chat user ID is null, the result is ""; if the ID is
        // "abc", the result is "abc".
        String ret = "";
        if (chatConfiguration != null && chatConfiguration.getChatUserId() != null) {

            ret = chatConfiguration.getChatUserId();
        }

        return ret;
    }

    public String getComment() {

        return mComment;
    }

    public CtiConfigurationDto getCtiConfiguration() {

        return mCtiConfiguration;
    }

    public String getEmailAddress() {

        return mEmailAddress;
    }

    public List<Integer> getEnabledPermissions() {

        return mEnabledPermissions;
    }

    public List<FavoriteDto> getFavorites() {

        return mFavorites;
    }

    public FaxConfigurationDto getFaxConfiguration() {

        return mFaxConfiguration;
    }

    public FeatureProfileDto getFeatureProfile() {

        return mFeatureProfile;
    }

    public ForwardingConfigurationDto getForwardingConfiguration() {

        return mForwardingConfiguration;
    }

    public List<GroupsDto> getGroups() {

        return mGroups;
    }

    public LocationDto getLocation() {

        return mLocation;
    }

    public Integer getLoginUserId() {

        return mLoginUserId;
    }

    public Integer getMessagingSystem() {

        return mMessagingSystem;
    }

    public String getName() {

        return mName;
    }

    public List<NumbersDto> getNumbers() {

        return mNumbers;
    }

    public PresenceConfigurationDto getPresenceConfiguration() {

        return mPresenceConfiguration;
    }

    public RemoteInquiryConfigurationDto getRemoteInquiryConfiguration() {

        return mRemoteInquiryConfiguration;
    }

    public TenantDto getTenant() {

        return mTenant;
    }

    public String getUniquePrincipalName() {

        return mUniquePrincipalName;
    }

    /**
     * Returns the boxed value, which is null when IsLocked was absent; unboxing it straight into a
     * boolean would then throw a NullPointerException.
     */
    public Boolean isIsLocked() {

        return mIsLocked;
    }

}
