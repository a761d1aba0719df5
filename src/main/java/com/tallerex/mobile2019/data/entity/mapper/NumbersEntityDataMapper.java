package com.tallerex.mobile2019.data.entity.mapper;

import com.tallerex.mobile2019.data.entity.dto.NumbersDto;
import com.tallerex.mobile2019.config.Profile2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NumbersEntityDataMapper {

    /**
     * Returns null for a null DTO; otherwise the four DTO values go into the Profile2 setters
     * paired here, and readers of the Profile2 must use that pairing.
     */
    public static Profile2 transform(NumbersDto numbersEntity) {
        Profile2 profile = null;
        if (numbersEntity != null) {
            profile = new Profile2();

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
    public static List<Profile2> transform(Collection<NumbersDto> numbersEntities) {
        final List<Profile2> profileList = new ArrayList<>();
        Profile2 profile;
        for (NumbersDto numbersEntity : numbersEntities) {
            profile = transform(numbersEntity);
            if (profile != null) {
                profileList.add(profile);
            }
        }
        return profileList;
    }
}
