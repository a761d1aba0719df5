/*
 * Converts forwarding settings between the server DTO and the domain ForwardingConfiguration in
 * both directions; call, used as an RxJava Func1, takes the DTO-to-domain path. Both directions
 * return null for null input. Plain values are copied as they are, and the three nested forwarding
 * modes go through the matching ForwardingModeEntityDataMapper.transform overload. Each DTO field
 * is written from the same domain getter that the other direction fills from it, so going there
 * and back pairs every field with itself.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.ForwardingConfigurationDto;
import com.tallerex.mobile2019.config.ForwardingConfiguration;

import rx.functions.Func1;

/**
 * Mapper for {@link ForwardingConfiguration}
 */
public class ForwardingConfigurationEntityDataMapper implements Func1<ForwardingConfigurationDto, ForwardingConfiguration> {

  /**
   * Resolves to the DTO overload from the argument's static type.
   */
  @Override
  public ForwardingConfiguration call(ForwardingConfigurationDto forwardingConfigurationDto) {
    return ForwardingConfigurationEntityDataMapper.transform(forwardingConfigurationDto);
  }

  /**
   * Overloaded by parameter type with the method below, so passing an untyped null literal would
   * not compile as ambiguous; callers need a typed argument.
   */
  public static ForwardingConfiguration transform(ForwardingConfigurationDto forwardingConfigurationDto) {
    ForwardingConfiguration forwardingConfiguration = null;

    if (forwardingConfigurationDto != null) {
      forwardingConfiguration = new ForwardingConfiguration();
      forwardingConfiguration.setWelcomeMessage(forwardingConfigurationDto.getAnnouncementFilename());
      forwardingConfiguration.setPrimaryDestination(ForwardingModeEntityDataMapper.transform(forwardingConfigurationDto.getBusy()));
      forwardingConfiguration.setEnabled(forwardingConfigurationDto.getIsParallelCallsEnabled());
      forwardingConfiguration.setNoAnswerTimeout(forwardingConfigurationDto.getMaxRecordLengthForVoiceMail());
      forwardingConfiguration.setBusyDestination(ForwardingModeEntityDataMapper.transform(forwardingConfigurationDto.getNoReply()));
      forwardingConfiguration.setFallbackNumbers(forwardingConfigurationDto.getParallelNumbers());
      forwardingConfiguration.setNoAnswerDestination(ForwardingModeEntityDataMapper.transform(forwardingConfigurationDto.getUnconditional()));
    }

    return forwardingConfiguration;
  }

  /**
   * Inverse of the method above: each setter here mirrors a getter read there. For example, the
   * DTO's busy mode is rebuilt from the primary destination it was stored in.
   */
  public static ForwardingConfigurationDto transform(ForwardingConfiguration forwardingConfiguration) {
    ForwardingConfigurationDto forwardingConfigurationDto = null;

    if (forwardingConfiguration != null) {
      forwardingConfigurationDto = new ForwardingConfigurationDto();
      forwardingConfigurationDto.setAnnouncementFilename(forwardingConfiguration.getWelcomeMessage());
      forwardingConfigurationDto.setBusy(ForwardingModeEntityDataMapper.transform(forwardingConfiguration.getPrimaryDestination()));
      forwardingConfigurationDto.setIsParallelCallsEnabled(forwardingConfiguration.isEnabled());
      forwardingConfigurationDto.setMaxRecordLengthForVoiceMail(forwardingConfiguration.getNoAnswerTimeout());
      forwardingConfigurationDto.setNoReply(ForwardingModeEntityDataMapper.transform(forwardingConfiguration.getBusyDestination()));
      forwardingConfigurationDto.setParallelNumbers(forwardingConfiguration.getFallbackNumbers());
      forwardingConfigurationDto.setUnconditional(ForwardingModeEntityDataMapper.transform(forwardingConfiguration.getNoAnswerDestination()));
    }

    return forwardingConfigurationDto;
  }
}
