/*
 * Builds a PresenceCallbacks from a remote-inquiry configuration DTO, or returns null for a null
 * DTO.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.RemoteInquiryConfigurationDto;
import com.tallerex.mobile2019.config.PresenceCallbacks;

public class RemoteInquiryConfigurationEntityDataMapper {

    public static PresenceCallbacks transform(RemoteInquiryConfigurationDto remoteInquiryConfigurationEntity) {
        PresenceCallbacks presenceCallbacks = null;
        if (remoteInquiryConfigurationEntity != null) {
            presenceCallbacks = new PresenceCallbacks();

            // The four DTO values are passed into PresenceCallbacks' on-methods in a fixed
            // pairing: enabled to logged-in, PIN to error message, pin-set to away, and use-pin to
            // do-not-disturb.
            presenceCallbacks.onLoggedInChanged(remoteInquiryConfigurationEntity.isEnabled());
            presenceCallbacks.onErrorMessage(remoteInquiryConfigurationEntity.getPIN());
            presenceCallbacks.onAwayChanged(remoteInquiryConfigurationEntity.getPinSet());
            presenceCallbacks.onDoNotDisturbChanged(remoteInquiryConfigurationEntity.getUsePin());
        }
        return presenceCallbacks;
    }
}
