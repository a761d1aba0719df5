/*
 * Maps line-key configuration DTOs onto generic ListItem objects, spreading the DTO's flags and
 * values across ListItem's display properties. The collection overload runs each element through
 * the single-item overload and drops nulls.
 */
package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.LineKeyConfigurationDto;
import com.tallerex.mobile2019.config.ListItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LineKeyConfigurationEntityDataMapper {

    public static ListItem transform(LineKeyConfigurationDto lineKeyConfigurationEntity) {
        ListItem lineKey = null;
        if (lineKeyConfigurationEntity != null) {
            lineKey = new ListItem();

            // Each boolean flag lands in the ListItem property paired here (disabled into visible,
            // default into selected, and so on), so code reading these ListItems must use this
            // pairing rather than the property names.
            lineKey.setVisible(lineKeyConfigurationEntity.isDisabled());
            lineKey.setTitle(lineKeyConfigurationEntity.getExtensionOutgoing());
            lineKey.setSubtitle(lineKeyConfigurationEntity.getExtensionsIncomming());
            lineKey.setPosition(lineKeyConfigurationEntity.getIndex());
            lineKey.setSelected(lineKeyConfigurationEntity.isDefault());
            lineKey.setEnabled(lineKeyConfigurationEntity.isDialNumberHidden());
            lineKey.setChecked(lineKeyConfigurationEntity.isOutgoingCallAllowed());
            lineKey.setExpanded(lineKeyConfigurationEntity.isWrapUpTimeEnabled());

            // The label becomes the hint, the configuration id becomes the index, and the wrap-up
            // timeout becomes the count.
            lineKey.setHint(lineKeyConfigurationEntity.getLabel());
            lineKey.setIndex(lineKeyConfigurationEntity.getLineKeyConfigurationId());
            lineKey.setCount(lineKeyConfigurationEntity.getWrapUpTimeout());
        }
        return lineKey;
    }

    /**
     * Requires a non-null collection, and the result follows the collection's iteration order.
     */
    public static List<ListItem> transform(Collection<LineKeyConfigurationDto> lineKeyConfigurationEntities) {
        final List<ListItem> lineKeyConfigurationList = new ArrayList<>();
        ListItem lineKeyConfigurationEntity;
        for (LineKeyConfigurationDto lineKeyConfigurationDto : lineKeyConfigurationEntities) {
            lineKeyConfigurationEntity = transform(lineKeyConfigurationDto);
            if (lineKeyConfigurationEntity != null) {
                lineKeyConfigurationList.add(lineKeyConfigurationEntity);
            }
        }
        return lineKeyConfigurationList;
    }
}
