/*
 * Converts between the forwarding-mode DTO and ForwardDestination in both directions, with one
 * static overload per direction, copying three values field by field. Each overload returns null
 * for null input and a new object otherwise, so callers must check the result.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.ForwardingModeDto;
import com.tallerex.mobile2019.config.ForwardDestination;

public class ForwardingModeEntityDataMapper {

    public static ForwardDestination transform(ForwardingModeDto forwardingModeEntity) {
        ForwardDestination forwardingConfig = null;
        if (forwardingModeEntity != null) {
            forwardingConfig = new ForwardDestination();

            forwardingConfig.setNumber(forwardingModeEntity.getNumber());
            // The DTO state value feeds the priority setter, and the reverse overload reads
            // priority back into state, so a round trip keeps the value.
            forwardingConfig.setPriority(forwardingModeEntity.getState());
            forwardingConfig.setTimeout(forwardingModeEntity.getTimeout());
        }
        return forwardingConfig;
    }

    public static ForwardingModeDto transform(ForwardDestination forwardDestination) {
        ForwardingModeDto forwardingMode = null;
        if (forwardDestination != null) {
            forwardingMode = new ForwardingModeDto();

            forwardingMode.setNumber(forwardDestination.getNumber());
            forwardingMode.setState(forwardDestination.getPriority());
            forwardingMode.setTimeout(forwardDestination.getTimeout());
        }
        return forwardingMode;
    }
}
