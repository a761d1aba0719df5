/*
 * Assembles a UserInfo from a user-info DTO, copying plain values directly and handing each nested
 * DTO to its own mapper. It works as a static method or as an RxJava Func1 whose call delegates to
 * it, and a null DTO gives null.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.UserInfoDto;
import com.tallerex.mobile2019.config.UserInfo;

import rx.functions.Func1;

public class UserInfoEntityDataMapper implements Func1<UserInfoDto, UserInfo> {

    public static UserInfo transform(UserInfoDto userInfoEntity) {
        UserInfo userInfo = null;
        if (userInfoEntity != null) {
            userInfo = new UserInfo();

            // Nested parts are converted by their own mappers. For the single-object mappers in
            // this package, a missing nested DTO becomes null in the UserInfo instead of throwing.
            userInfo.setCallConfiguration(CallConfigurationEntityDataMapper.transform(userInfoEntity.getCallConfiguration()));

            userInfo.setComment(userInfoEntity.getComment());
            userInfo.setCtiConfiguration(CtiConfigurationEntityDataMapper.transform(userInfoEntity.getCtiConfiguration()));
            userInfo.setEmailAddress(userInfoEntity.getEmailAddress());
            userInfo.setEnabledPermissions(userInfoEntity.getEnabledPermissions());

            userInfo.setFavorites(FavoriteListEntityDataMapper.transform(userInfoEntity.getFavorites()));
            userInfo.setFaxConfiguration(FaxConfigurationEntityDataMapper.transform(userInfoEntity.getFaxConfiguration()));
            userInfo.setFeatureProfile(FeatureProfileEntityDataMapper.transform(userInfoEntity.getFeatureProfile()));
            userInfo.setForwardingConfiguration(ForwardingConfigurationEntityDataMapper.transform(userInfoEntity.getForwardingConfiguration()));
            // The groups and numbers collection overloads iterate without a null check, so
            // getGroups and getNumbers must return a collection, which may be empty. Null elements
            // inside are dropped.
            userInfo.setGroups(GroupsEntityDataMapper.transform(userInfoEntity.getGroups()));
            userInfo.setLocked(userInfoEntity.isIsLocked());
            userInfo.setName(userInfoEntity.getName());
            userInfo.setNumbers(NumbersEntityDataMapper.transform(userInfoEntity.getNumbers()));
            userInfo.setLocation(LocationEntityDataMapper.transform(userInfoEntity.getLocation()));
            userInfo.setMessagingSystem(userInfoEntity.getMessagingSystem());
            userInfo.setPresenceConfiguration(PresenceConfigurationEntityDataMapper.transform(userInfoEntity.getPresenceConfiguration()));
            userInfo.setRemoteInquiryConfiguration(RemoteInquiryConfigurationEntityDataMapper.transform(userInfoEntity.getRemoteInquiryConfiguration()));
            userInfo.setTenant(TenantEntityDataMapper.transform(userInfoEntity.getTenant()));
            userInfo.setUniquePrincipalName(userInfoEntity.getUniquePrincipalName());
            userInfo.setLoginUserId(userInfoEntity.getLoginUserId());
            userInfo.setChatId(userInfoEntity.getChatId());
        }
        return userInfo;
    }

    /**
     * Lets this mapper be passed where an RxJava Func1 is expected. It keeps no state, so one
     * instance can serve any number of calls.
     */
    @Override
    public UserInfo call(UserInfoDto userInfoDto) {
        return transform(userInfoDto);
    }
}
