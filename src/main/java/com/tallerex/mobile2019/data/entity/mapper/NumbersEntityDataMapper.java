package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.NumbersDto;
import com.tallerex.mobile2019.config.Numbers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NumbersEntityDataMapper {

    /**
     * Returns null for a null DTO; otherwise the four DTO values go into the Numbers setters
     * paired here, and readers of the Numbers must use that pairing.
     */
    public static Numbers transform(NumbersDto numbersEntity) {
        Numbers profile = null;
        if (numbersEntity != null) {
            profile = new Numbers();

            profile.setDisplayName(numbersEntity.getInternalNumber());
            profile.setAvatarUrl(numbersEntity.getOwner());
            profile.setTags(numbersEntity.getPublicNumbers());
            profile.setSizeLimit(numbersEntity.getType());
        }
        return profile;
    }

    /**
     * Null entries are skipped and order is kept; a null collection throws NullPointerException.
     */
    public static List<Numbers> transform(Collection<NumbersDto> numbersEntities) {
        final List<Numbers> profileList = new ArrayList<>();
        Numbers profile;
        for (NumbersDto numbersEntity : numbersEntities) {
            profile = transform(numbersEntity);
            if (profile != null) {
                profileList.add(profile);
            }
        }
        return profileList;
    }
}
